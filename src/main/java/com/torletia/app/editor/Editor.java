/*
 * Abstract base for a rich-text note editor that runs inside an Android WebView. Subclasses
 * implement the formatting, content and insert commands and report back through the EditorListener
 * passed to the constructor. The nested EditorClient serves note images from local storage when a
 * request carries a fileId found in NoteFileDataStore. It also substitutes a bundled error image
 * for remote images while offline, holds network images back until the page finishes, and then
 * tells the listener the page has loaded. EditorChromeClient consumes console messages.
 */
package com.torletia.app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.database.NoteFileDataStore;
import com.torletia.app.model.NoteFile;
import com.torletia.app.utils.FileUtils;
import com.torletia.commonlib.util.net.NetworkUtils;

import java.io.InputStream;
import java.util.Map;

public abstract class Editor {
    int mIndex = 0;
    /**
     * Set once in the constructor. EditorClient calls onPageLoaded on it, so it must be non-null
     * before a page finishes loading.
     */
    protected EditorListener mListener;

    public enum Format {
        BOLD,
        ITALIC,
        BULLET_LIST,
        ORDERED_LIST,
        BLOCKQUOTE,
        HEADER,
        LINK
    }

    public interface EditorListener {
        void onPageLoaded();

        void onStyleChanged(Format style, boolean value);

        void onClickedImage(String url, String alt);

        void onClickedLink(String url, String text);

        void linkTo(String context);

        void onFormatChanged(Map<Format, Object> formatMap);

        void onCursorChanged(Map<Format, Object> formatMap);

        void getMapdate(String data);

        void CreateMapFalse(String msg, int code);
    }

    public Editor(EditorListener listener) {
        mListener = listener;
    }

    public abstract void init(WebView webview, Context context);

    public abstract void toggleBold();

    public abstract void toggleItalic();

    public abstract void undo();

    public abstract void redo();

    public abstract void toggleUnorderList();

    public abstract void toggleOrderList();

    public abstract void toggleQuote();

    public abstract void toggleHeading();

    public abstract void insertLink(String url, String title);

    public abstract void updateLink(String url, String title);

    /**
     * A no-op by default, unlike the abstract commands, so subclasses need not implement it.
     */
    public void removeLink() {
    }

    public abstract void insertImage(String imageUrl, String alt);

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract String getContent();

    public abstract String gethtmlContent();

    public abstract void setContent(String html);

    public abstract void setEditingEnabled(boolean enabled);

    /**
     * Returns an empty string by default, so no selection text is reported unless a subclass
     * overrides this.
     */
    public String getSelection() {
        return "";
    }

    public abstract void insertMap(String mapId);

    public abstract void insertAttach(String name, String id);

    public abstract String getSelectedContent();

    public abstract void updateMap(String mapId, String title, String content);

    protected class EditorClient extends WebViewClient {
        private static final String TAG = "WebViewClient:";

        Context context;

        public EditorClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Blocks network image loads while the page loads. onPageFinished lifts the block, so
            // images are fetched after the document.
            view.getSettings().setBlockNetworkImage(true);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Uri uri = Uri.parse(url);
           // Only URIs that FileUtils.getLocalImageUri recognises as local images take this
           // branch. If there is no fileId, or the id is not in NoteFileDataStore, the request
           // goes to the default WebView handling.
           if(!TextUtils.isEmpty(FileUtils.getLocalImageUri(uri))){
               if (TextUtils.isEmpty(uri.getQueryParameter("fileId"))) {
                   return super.shouldInterceptRequest(view, url);
               } else {
                   String id = uri.getQueryParameter("fileId");
                   NoteFile resourceLocal = NoteFileDataStore.getNoteFileById(id);
                   if (resourceLocal != null) {
                       InputStream localImage = FileUtils.getImage(resourceLocal);
                       // The stream is always labelled image/jpeg, whatever the stored file's
                       // format.
                       WebResourceResponse response = new WebResourceResponse("image/jpeg", "utf-8", localImage);
                       return response;
                   } else {
                       return super.shouldInterceptRequest(view, url);
                   }

               }
            }

            // Remote image URLs, those containing Constant.imageUrlFilter, get the bundled neterr
            // raw image while the network is unavailable, so they show a placeholder. When online
            // they load normally.
            if (url.contains(Constant.imageUrlFilter) && !NetworkUtils.isNetworkAvailable(context)) {
                InputStream localImage = context.getResources().openRawResource(R.raw.neterr);
                WebResourceResponse response = new WebResourceResponse("image/jpeg", "utf-8", localImage);
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setBlockNetworkImage(false);

            // Fires only after the block on network images has been lifted.
            mListener.onPageLoaded();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    protected class EditorChromeClient extends WebChromeClient {
        private static final String TAG = "ChromeClient:";

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Returning true marks each console message as handled, so WebView does not log it.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning false leaves alerts to WebView's default handling.
            return false;
        }
    }
}
