package com.torletia.app.network.api;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Attachment uploads of the note host; the answer is an UploadFileResponseBean as JSON text (state
 * "0", attachmentId, attachmentName and fileMogilefsUrl on success).
 */
public interface FileApi {

    @Multipart
    @POST("apps/notebook/api/file/upload")
    Call<String> uploadFile(@Query("applicationCode") String applicationCode, @Part MultipartBody.Part file);
}
