package app.connect;

import com.torletia.app.model.UploadFileData;

/**
 * Progress and result of a file upload. onError(Exception) and onFailure(int) (an HTTP status)
 * are both passed on to onFailure(Exception).
 */
public interface UploadCallback {

    /** The upload begins; fileLength in bytes. */
    default void onStart(long fileLength) {
    }

    /** Percent done, 0 to 100. */
    void onProgress(int progress);

    void onSuccess(UploadFileData data);

    default void onFailure(Exception e) {
    }

    default void onError(Exception e) {
        onFailure(e);
    }

    default void onFailure(int statusCode) {
        onFailure(new Exception("上传失败 " + statusCode));
    }
}
