/*
 * Callback set a download reports through: start, progress as an integer, finished file path, or
 * failure.
 */
package com.torletia.app.utils.download;

public interface DownloadListener {

        void onStart();

        void onProgress(int current);

        void onFinish(String path);

        void onFailure(Throwable t);

}
