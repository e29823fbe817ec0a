/*
 * Synchronizes the current account's notes with the note server. Downloading goes through
 * getNoteList, which pages through note summaries, fetches each note by uuid, maps it to a local
 * Resource and posts the list on the EventBus. Uploading starts at pushToServer and saveNote,
 * which send text notes through saveimage and other notes through saveResource, both ending in
 * AddNote. saveimage uploads embedded local images one at a time through uploadFile, which calls
 * saveimage again after each upload. AddNote adds or edits the note on the server and, on success,
 * deletes the local Resource and its cached file links and posts a SyncEvent.
 */
package com.torletia.app.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torletia.app.database.NoteFileDataStore;
import com.torletia.app.database.ResourceDataBase;
import com.torletia.app.model.Account;
import com.torletia.app.model.AttachmentBean;
import com.torletia.app.model.NoteBean;
import com.torletia.app.model.NoteContent;
import com.torletia.app.model.NoteFile;
import com.torletia.app.model.NoteRequestBean;
import com.torletia.app.model.NoteResponse;
import com.torletia.app.model.QueryRequestBean;
import com.torletia.app.model.QueryResonseBean;
import com.torletia.app.model.Resource;
import com.torletia.app.model.SyncEvent;
import com.torletia.app.model.UploadFileResponseBean;
import com.torletia.app.network.NoteApiProvider;
import com.torletia.app.utils.FileUtils;
import com.torletia.app.utils.MediaFile;
import com.torletia.app.utils.RetrofitUtils;
import com.torletia.app.utils.TimeUtils;
import com.torletia.commonlib.util.net.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static sync helpers and no fields; the sync methods read the user id from
 * Account.getCurrent(), so a current account must exist before they are called.
 */
public class NoteService {


    /**
     * Results reach callers only as SyncEvents, mostly after this returns, because the uploads
     * started by saveNote run on the io scheduler.
     */
    public static void pushToServer(Context context) {
        saveNote(context);
    }


    /**
     * Returns the server reply as a raw string, which AddNote subscribes to and parses as a
     * NoteResponse.
     */
    public static Observable<String> addNote(NoteRequestBean nrb) {
        return RetrofitUtils.create(NoteApiProvider.getInstance()
                .getNoteApi().addNote(nrb));
    }

    /**
     * AddNote uses this instead of addNote only for resources that are both uploaded and changed.
     */
    public static Observable<String> editNote(NoteRequestBean nrb) {
        return RetrofitUtils.create(NoteApiProvider.getInstance()
                .getNoteApi().editNote(nrb));
    }


    public static Observable<String> removeNote(String uuid) {
        return RetrofitUtils.create(NoteApiProvider.getInstance()
                .getNoteApi().removeNote(uuid));
    }

    public static Observable<QueryResonseBean> queryNote(QueryRequestBean qrb) {
        return RetrofitUtils.create(NoteApiProvider.getInstance()
                .getNoteApi().queryNote(qrb));
    }


    public static Observable<NoteContent> queryNoteByUuid(String uuid) {
        return RetrofitUtils.create(NoteApiProvider.getInstance()
                .getNoteApi().queryNoteByUuid(uuid));
    }

    /**
     * Dispatches each savable resource of the current user by type. Type 0 is a text note whose
     * embedded images must be uploaded first. Every other type may carry one file at its path.
     * Each resource starts its own asynchronous chain, so several uploads can be in flight at once
     * and can finish in any order.
     */
    public static void saveNote(Context context) {
        List<Resource> resources = ResourceDataBase.getAllCanSaveResourceByserIdAnduser(Account.getCurrent().getUserId());
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            if (resource.getResourceType() == 0) {
                saveimage(resource);
            } else {
                saveResource(resource,context);
            }
        }
    }



    /**
     * Calls excuteWithException, which returns results directly, so this runs its network calls
     * inline and belongs off the main thread. It fetches one page of 20 undeleted notes, then
     * makes one more request per note for its full content. A failed detail request drops only
     * that note, while a failed page request posts a single failure event. isloadmore is passed
     * through unchanged to the posted event.
     */
    public static void getNoteList(final int pager,final boolean isloadmore) {
        QueryRequestBean qrb = new QueryRequestBean();
        // The page number is sent as text, so pager 3 becomes "3".
        qrb.setPageNum(""+pager);
        qrb.setPageSize("20");
        qrb.setIsDeleted("0");
        qrb.setUserId(Account.getCurrent().getUserId());
        QueryResonseBean qrba = RetrofitUtils.excuteWithException(NoteApiProvider.getInstance()
                .getNoteApi().queryNote(qrb));
        if(qrba!=null){
            List<NoteBean> notes = qrba.getList();
            List<Resource> resources = new ArrayList<Resource>();
            for (int i = 0; i < notes.size(); i++) {
                NoteContent NC2 = RetrofitUtils.excuteWithException(NoteApiProvider.getInstance().getNoteApi()
                        .queryNoteByUuid(notes.get(i).getUuid()));
                if (NC2 != null && NC2.getNote() != null) {
                    NoteBean note = NC2.getNote();
                    // uploaded is set to true, so AddNote later chooses editNote for this resource
                    // once it is also marked changed.
                    Resource resource = new Resource();
                    resource.setResourceId(note.getUuid());
                    resource.setUserId(""+note.getUserId());
                    resource.setTitle(note.getTitle());
                    resource.setSource(note.getSource());
                    resource.setPosition(note.getPosition());
                    resource.setContent(note.getContent());
                    resource.setCreatedTimeVal(TimeUtils.dateToStamp(note.getCreateTime()));
                    resource.setUploaded(true);
                    resource.setUpdatedTimeVal(TimeUtils.dateToStamp(note.getUpdateTime()));
                    String content = note.getContent();
                    resource.setContent(content);
                    // These type numbers are the ones AddNote maps back. 0 is text, whose abstract
                    // is derived from its content. 5 is a link. Anything else is a file note whose
                    // kind comes from its attachments.
                    if (note.getNoteCode().equals("note_type_txt")) {
                        resource.setResourceType(0);
                        resource.translateNoteAbstract();
                    } else if (note.getNoteCode().equals("note_type_link")) {
                        resource.setResourceType(5);
                    } else {
                        // A file note with no attachment list, or an empty one, is still added
                        // with the type a new Resource has by default. A note whose first
                        // attachment has an empty id is skipped entirely by the continue.
                        List<AttachmentBean> attachmentBeen = note.getAttachmentList();
                        if (attachmentBeen != null && attachmentBeen.size() > 0) {
                            if (TextUtils.isEmpty(attachmentBeen.get(0).getId())) {
                                continue;
                            } else {
                                //wb笔记
                                if (attachmentBeen.size() > 1) {
                                    // With two or more attachments, only the first name is checked
                                    // for .wb. The .wb one becomes the path and the other becomes
                                    // the thumbnail. For example, [a.png, b.wb] gives path =
                                    // b.wb's URL and thumbnail = a.png's URL. Attachments past the
                                    // second are ignored.
                                    resource.setResourceType(3);
                                    if (attachmentBeen.get(0).getAttachmentName().toLowerCase().endsWith(".wb")) {
                                        resource.setPath(attachmentBeen.get(0).getFileMogilefsUrl());
                                        resource.setFilename(attachmentBeen.get(0).getAttachmentName());
                                        resource.setThumbnailPath(attachmentBeen.get(1).getFileMogilefsUrl());
                                    } else {
                                        resource.setPath(attachmentBeen.get(1).getFileMogilefsUrl());
                                        resource.setFilename(attachmentBeen.get(1).getAttachmentName());
                                        resource.setThumbnailPath(attachmentBeen.get(0).getFileMogilefsUrl());
                                    }
                                } else {
                                    // A single attachment is classified by its name, checking .wb
                                    // first, then audio, video and image through MediaFile. If
                                    // none matches, the type stays unset, but path and filename
                                    // are still filled in below.
                                    if (attachmentBeen.get(0).getAttachmentName().toLowerCase().endsWith(".wb")) {
                                        resource.setResourceType(3);
                                    } else if (MediaFile.isAudioFileType("" + attachmentBeen.get(0).getAttachmentName())) {
                                        resource.setResourceType(1);
                                    } else if (MediaFile.isVideoFileType("" + attachmentBeen.get(0).getAttachmentName())) {
                                        resource.setResourceType(4);
                                        // Only video notes keep the attachment's source URL and
                                        // source picture.
                                        resource.setVideosourceurl(attachmentBeen.get(0).getSourceUrl());
                                        resource.setVideoimage(attachmentBeen.get(0).getSourcePic());
                                    } else if (MediaFile.isImageFileType("" + attachmentBeen.get(0).getAttachmentName())) {
                                        resource.setResourceType(2);
                                    }

                                    resource.setPath(attachmentBeen.get(0).getFileMogilefsUrl());
                                    resource.setFilename(attachmentBeen.get(0).getAttachmentName());
                                }
                            }
                        }
                    }
                    resources.add(resource);

                }
            }
            // Notes skipped or dropped above are simply absent from the list. hasNextPage from the
            // page reply tells the receiver whether another page exists.
            EventBus.getDefault().post(new SyncEvent(true, "获取成功",resources,isloadmore,qrba.isHasNextPage()));
        }else{
            EventBus.getDefault().post(new SyncEvent(false, "获取失败",null,isloadmore,false));
        }
    }


    /**
     * Rewrites a text note's local image sources to server URLs, then sends the note, handling at
     * most one pending upload per call. When it finds an image whose cached NoteFile has no URL
     * yet, it saves the partly rewritten HTML into the resource, starts uploadFile and returns.
     * uploadFile stores the URL and calls saveimage again, so each pass resolves one more image.
     */
    static void saveimage(Resource resource) {
        if (resource.getResourceType() == 0) {
            Document doc = Jsoup.parse(resource.getContent());
            Elements elements = doc.select("img");
            // With no images, stale file links for this resource are cleared and the note is sent
            // unchanged.
            if (elements == null || elements.size() == 0) {
                //删除缓存关联
                NoteFileDataStore.deleteByResourceId(resource.getResourceId());
                AddNote(resource, null);
            } else {
                int size = elements.size();
                for (int i = 0; i < size; i++) {
                    Element element = elements.get(i);
                    if (element != null && element.attributes() != null) {
                        Attributes attributes = element.attributes();
                        String oldpath = attributes.get("src");
                        if (!TextUtils.isEmpty(oldpath)) {
                            // Only src values that FileUtils maps to a local path can need
                            // uploading; other images are left as they are.
                            Uri uri = Uri.parse(oldpath);
                            String localPath = FileUtils.getLocalImageUri(uri);
                            if (!TextUtils.isEmpty(localPath)) {
                                //直接从数据库获取数据
                                NoteFile notefile = NoteFileDataStore.getNoteFileById(localPath);
                                if (notefile != null) {
                                    if (TextUtils.isEmpty(notefile.getUrl())) {
                                        // Content is saved before the upload so that src rewrites
                                        // made for earlier images carry into the next pass, which
                                        // re-parses resource.getContent().
                                        resource.setContent(doc.toString());
                                        uploadFile(notefile, resource);
                                        return;
                                    } else {
                                        // This image is already uploaded, so it is pointed at the
                                        // server URL and its cache record is deleted, since the
                                        // rewritten HTML now carries the URL.
                                        attributes.put("src", notefile.getUrl());
                                        notefile.delete();
                                        // The note is sent only when the loop reaches its last
                                        // image. Every branch repeats this check, so a pass that
                                        // does not return early sends exactly once. For example,
                                        // with three images and none pending, AddNote runs at i ==
                                        // 2.
                                        if(i==elements.size()-1){
                                            resource.setContent(doc.toString());
                                            AddNote(resource, null);
                                        }
                                    }

                                }else{
                                    // With no cache record for this local path, the image keeps
                                    // its current src.
                                    if(i==elements.size()-1){
                                        resource.setContent(doc.toString());
                                        AddNote(resource, null);
                                    }

                                }
                            } else {
                                if(i==elements.size()-1){
                                    resource.setContent(doc.toString());
                                    AddNote(resource, null);
                                }
                            }
                        }else{
                            if(i==elements.size()-1){
                                resource.setContent(doc.toString());
                                AddNote(resource, null);
                            }
                        }
                    }else{
                        if(i==elements.size()-1){
                            resource.setContent(doc.toString());
                            AddNote(resource, null);
                        }
                    }

                }
            }
        } else {
            // Other resource types are sent directly with no attachment.
            AddNote(resource, null);
        }
    }

    /**
     * Uploads one cached image as a multipart part named "file" for the current user. When the
     * reply's state is "0", it stores the returned URL on the NoteFile and calls saveimage again
     * for the same resource. If noteFile is null or its local file is missing, nothing is sent and
     * no event is posted, so that resource's sync stops here.
     */
    static void uploadFile(final NoteFile noteFile, final Resource resource) {
        if (noteFile != null) {
            if (!TextUtils.isEmpty(noteFile.getmLocalPath())&&new File(noteFile.getmLocalPath()).exists()) {
                File file = new File(noteFile.getmLocalPath());
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                Observable<String> observable = NoteFileService.uploadFile(Account.getCurrent().getUserId(),body);
                // Network work runs on the io scheduler and the callbacks on the main thread, so
                // the follow-up saveimage pass, with its NoteFile reads and deletes, also runs on
                // the main thread.
                observable.subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<String>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                EventBus.getDefault().post(new SyncEvent(false, "获取失败",null,false,false));
                            }


                            @Override
                            public void onNext(String authentication) {
                                if (!TextUtils.isEmpty(authentication)) {
                                    Gson gson = new Gson();
                                    UploadFileResponseBean nrba = gson.fromJson(authentication, UploadFileResponseBean.class);
                                    // State "0" is the only success value. Any other state, an
                                    // empty reply, or an error ends the chain with a failure
                                    // event.
                                    if (nrba != null && nrba.getState().equals("0")) {
                                        noteFile.setUrl(nrba.getFileMogilefsUrl());
                                        noteFile.save();
                                        saveimage(resource);
                                    } else {
                                        EventBus.getDefault().post(new SyncEvent(false, "获取失败",null,false,false));
                                    }
                                }else{
                                    EventBus.getDefault().post(new SyncEvent(false, "获取失败",null,false,false));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Sends a non-text resource. When offline, it posts a network-error event and stops. With an
     * existing local file, it uploads the file first and attaches the returned metadata. With an
     * empty path or a missing file, it sends the note without an attachment. Upload errors and
     * non-"0" states are only logged or ignored here, so no event is posted for them.
     */
    public static void saveResource(final Resource resource,Context context) {
        boolean isConnecting = NetworkUtils.isNetworkAvailable(context);
        if(isConnecting) {
            if (!TextUtils.isEmpty(resource.getPath()) && (new File(resource.getPath()).exists())) {
                //需要上传文件
                File file = new File(resource.getPath());
                MediaFile.MediaFileType filetype = MediaFile.getFileType(resource.getPath());
                RequestBody requestFile = null;
                // Video files are sent with the MIME type MediaFile derives from the path; all
                // other files use multipart/form-data.
                if (MediaFile.isVideoFileType(resource.getPath())) {
                    requestFile = RequestBody.create(MediaType.parse(filetype.mimeType), file);
                }else{
                    requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                }
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                Observable<String> observable = NoteFileService.uploadFile(Account.getCurrent().getUserId(), body);
                observable.subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<String>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }


                            @Override
                            public void onNext(String authentication) {
                                if (!TextUtils.isEmpty(authentication)) {
                                    Gson gson = new Gson();
                                    UploadFileResponseBean nrba = gson.fromJson(authentication, UploadFileResponseBean.class);
                                    if (nrba != null && nrba.getState().equals("0")) {
                                        // The upload reply is copied into one AttachmentBean. The
                                        // source picture and source URL are set only when
                                        // non-empty; otherwise they are left unset.
                                        AttachmentBean attachmentBean = new AttachmentBean();
                                        attachmentBean.setAttachmentName(nrba.getAttachmentName());
                                        attachmentBean.setCfileMogilefsUrl(nrba.getFileMogilefsUrl());
                                        attachmentBean.setId(nrba.getAttachmentId());
                                        if (!TextUtils.isEmpty(nrba.getSourcePic())) {
                                            attachmentBean.setSourcePic(nrba.getSourcePic());
                                        }
                                        if (!TextUtils.isEmpty(nrba.getSourceUrl())) {
                                            attachmentBean.setSourceUrl(nrba.getSourceUrl());
                                        }
                                        AddNote(resource, attachmentBean);
                                    }
                                }
                            }
                        });

            } else {
                AddNote(resource, null);
            }
        }else{
            EventBus.getDefault().post(new SyncEvent(false,"网络异常",null,false,false));
        }
    }

    /**
     * Builds the note request from the resource. It sends an edit when the resource is both
     * uploaded and changed, and a new note otherwise, so an uploaded but unchanged resource also
     * goes through addNote. The note code follows the type: 0 gives note_type_txt, 5 gives
     * note_type_link, and every other type gives note_type_file. A non-null ab becomes a
     * one-element attachment list; a null ab sends no list.
     */
    public static void AddNote(final Resource resource, AttachmentBean ab) {
        NoteRequestBean nrb = new NoteRequestBean();
        nrb.setUuid(resource.getResourceId());
        nrb.setTitle(resource.getTitle());
        nrb.setUserId(Account.getCurrent().getUserId());
        nrb.setContent(resource.getContent());
        nrb.setCustomCode("");
        if (resource.getResourceType() == 0) {
            nrb.setNoteCode("note_type_txt");
        } else if (resource.getResourceType() == 5) {
            nrb.setNoteCode("note_type_link");
        } else {
            nrb.setNoteCode("note_type_file");
        }
        nrb.setIsDeleted("0");
        nrb.setPosition(resource.getPosition());
        nrb.setSource(resource.getSource());
        if (ab != null) {
            ArrayList<AttachmentBean> list = new ArrayList<>();
            list.add(ab);
            nrb.setAttachmentList(list);
        }
        Observable<String> observable = null;
        if (resource.isUploaded() && resource.isChange()) {
            observable = editNote(nrb);
        } else {
            observable = addNote(nrb);
        }

        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }


                    @Override
                    public void onNext(String authentication) {
                        if (!TextUtils.isEmpty(authentication)) {
                            Gson gson = new Gson();
                            NoteResponse nrba = gson.fromJson(authentication, NoteResponse.class);
                            // Code 0 marks success. The local copy is then looked up again by uuid
                            // and user, and if it no longer exists, nothing is posted.
                            if (nrba.getCode() == 0) {
                                Resource resource1 = ResourceDataBase.isExitByUUid(resource.getResourceId(), Account.getCurrent().getUserId());
                                if (resource1 != null) {
                                    List<Resource> resources = new ArrayList<Resource>();
                                    // Content is taken from the note the server returns. For text
                                    // notes, the abstract and path are cleared before
                                    // translateNoteAbstract recomputes the abstract.
                                    resource1.setContent(nrba.getNote().getContent());
                                    if (resource1.getResourceType() == 0) {
                                        resource1.setNoteAbstract("");
                                        resource1.setPath("");
                                        resource1.translateNoteAbstract();
                                    }
                                    //删除缓存关联
                                    NoteFileDataStore.deleteByResourceId(resource1.getResourceId());
                                    resource1.delete();
                                    resources.add(resource1);
                                    EventBus.getDefault().post(new SyncEvent(true, "",resources,false,false));
                                }
                            }
                        }
                    }
                });

    }


}
