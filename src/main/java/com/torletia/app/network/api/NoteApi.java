package com.torletia.app.network.api;

import com.torletia.app.model.NoteContent;
import com.torletia.app.model.NoteRequestBean;
import com.torletia.app.model.QueryRequestBean;
import com.torletia.app.model.QueryResonseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Notes of the note host (AppConfig.noteHost), through NoteApiProvider. add/edit/remove answer a
 * NoteResponse as JSON text ({"code":0,"note":{...}} on success).
 */
public interface NoteApi {

    @POST("apps/notebook/api/note/add")
    Call<String> addNote(@Body NoteRequestBean note);

    @POST("apps/notebook/api/note/edit")
    Call<String> editNote(@Body NoteRequestBean note);

    @POST("apps/notebook/api/note/remove")
    Call<String> removeNote(@Query("uuid") String uuid);

    /** One page of the user's notes, newest update first. */
    @POST("apps/notebook/api/note/query")
    Call<QueryResonseBean> queryNote(@Body QueryRequestBean query);

    @GET("apps/notebook/api/note/get")
    Call<NoteContent> queryNoteByUuid(@Query("uuid") String uuid);
}
