/*
 * Note-attachment helpers. uploadFile wraps the multipart upload call in an Observable.
 * createImageFile records a local image against a note under a file id generated on the client,
 * and returns the relative server URI where that image will be found.
 */
package com.torletia.app.service;

import android.net.Uri;

import com.torletia.app.model.NoteFile;
import com.torletia.app.network.NoteApiProvider;
import com.torletia.app.utils.RetrofitUtils;

import okhttp3.MultipartBody;

import org.bson.types.ObjectId;

import rx.Observable;

public class NoteFileService {

    public static Observable<String> uploadFile(String applicationCode, MultipartBody.Part file) {
        return RetrofitUtils.create(NoteApiProvider.getInstance().getFileApi().uploadFile(applicationCode, file));
    }

    public static Uri createImageFile(String localNoteId, String filePath) {
        // The server file id is generated locally as a new ObjectId, so the image URI is known
        // before any upload happens.
        String serverFileId = new ObjectId().toString();
        NoteFile obj = new NoteFile();
        // String concatenation turns a null argument into the text "null" instead of storing null.
        obj.setNewNoteId("" + localNoteId);
        obj.setFileId(serverFileId); // 预生成服务器文件id
        obj.setmLocalPath("" + filePath);
        obj.save();
        return getServerImageUriWidthDomin(serverFileId);
    }

    public static Uri getServerImageUriWidthDomin(String serverId) {

        Uri uri = Uri.parse("/");
        Uri.Builder b = uri.buildUpon();
        // Produces a relative URI with no scheme or host. For an id X the result is
        // /apps/notebook/api/file/getImage?fileId=X, with the id query-encoded.
        uri = b.appendEncodedPath("apps/notebook/api/file/getImage").appendQueryParameter("fileId", serverId).build();
        return uri;
    }
}
