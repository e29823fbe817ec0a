package com.torletia.app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * The note editor on a WebView: the page assets/RichTextEditor/editor.html holds a title field and
 * an editable body. Commands run in the page (document.execCommand at the cursor); the page reports
 * every change of title and body through the "NoteEditor" JavaScript interface, so getTitle and
 * getContent give the text as last reported and may be called from any thread. Tapped links and
 * the formats at the cursor go to the EditorListener.
 */
public class RichTextEditor extends Editor {
    static final String PAGE = "file:///android_asset/RichTextEditor/editor.html";
    static final String JS_INTERFACE = "NoteEditor";

    private WebView mWebView;
    private volatile String title = "";
    private volatile String content = "";
    private volatile String selection = "";
    private volatile boolean editingEnabled;

    public RichTextEditor(EditorListener listener) {
        super(listener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(WebView webview, Context context) {
        mWebView = webview;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new EditorClient(context));
        mWebView.setWebChromeClient(new EditorChromeClient());
        mWebView.addJavascriptInterface(new PageCallbacks(), JS_INTERFACE);
        mWebView.loadUrl(PAGE);
    }

    /** Runs a statement of the page on the UI thread. */
    private void exec(final String js) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(js, null);
            }
        });
    }

    private static String quote(String s) {
        return JSONObject.quote(s == null ? "" : s);
    }

    @Override
    public void toggleBold() {
        exec("RE.exec('bold')");
    }

    @Override
    public void toggleItalic() {
        exec("RE.exec('italic')");
    }

    @Override
    public void undo() {
        exec("RE.exec('undo')");
    }

    @Override
    public void redo() {
        exec("RE.exec('redo')");
    }

    @Override
    public void toggleUnorderList() {
        exec("RE.exec('insertUnorderedList')");
    }

    @Override
    public void toggleOrderList() {
        exec("RE.exec('insertOrderedList')");
    }

    @Override
    public void toggleQuote() {
        exec("RE.toggleBlock('blockquote')");
    }

    @Override
    public void toggleHeading() {
        exec("RE.toggleBlock('h2')");
    }

    /** Inserts a link showing title (the address when it is empty) at the cursor. */
    @Override
    public void insertLink(String title, String url) {
        exec("RE.insertLink(" + quote(title) + "," + quote(url) + ")");
    }

    /** Changes the text and address of the link at the cursor. */
    @Override
    public void updateLink(String title, String url) {
        exec("RE.updateLink(" + quote(title) + "," + quote(url) + ")");
    }

    /** Inserts the image at url (e.g. a note file URI of NoteFileService) at the cursor. */
    @Override
    public void insertImage(String alt, String url) {
        exec("RE.insertImage(" + quote(alt) + "," + quote(url) + ")");
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        exec("RE.setTitle(" + quote(title) + ")");
    }

    @Override
    public String getContent() {
        return content;
    }

    /** The note as a whole HTML document, with the title as document title. */
    @Override
    public String gethtmlContent() {
        return "<html><head><meta charset=\"utf-8\"><title>" + TextUtils.htmlEncode(title)
                + "</title></head><body>" + content + "</body></html>";
    }

    @Override
    public void setContent(String html) {
        this.content = html == null ? "" : html;
        exec("RE.setContent(" + quote(html) + ")");
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        editingEnabled = enabled;
        exec("RE.setEditingEnabled(" + enabled + ")");
    }

    @Override
    public String getSelectedContent() {
        return selection;
    }

    // The note editor has no mind maps or attachments in its body.
    @Override
    public void insertMap(String mapId) {
    }

    @Override
    public void insertAttach(String name, String id) {
    }

    @Override
    public void updateMap(String mapId, String title, String content) {
    }

    /** What the page reports (called on the WebView's JavaScript thread). */
    public class PageCallbacks {

        /** The title field or the body changed (typing, a command, undo...). */
        @JavascriptInterface
        public void onChange(String title, String html) {
            RichTextEditor.this.title = title == null ? "" : title;
            RichTextEditor.this.content = html == null ? "" : html;
        }

        /**
         * The cursor moved: json holds the booleans bold, italic, orderedList, bulletList,
         * blockquote and header, link (the address of the link at the cursor or null) and text
         * (the selected text).
         */
        @JavascriptInterface
        public void onSelectionChange(String json) {
            try {
                JSONObject state = new JSONObject(json);
                selection = state.optString("text", "");
                Map<Format, Object> formats = new EnumMap<Format, Object>(Format.class);
                formats.put(Format.BOLD, state.optBoolean("bold"));
                formats.put(Format.ITALIC, state.optBoolean("italic"));
                formats.put(Format.ORDERED_LIST, state.optBoolean("orderedList"));
                formats.put(Format.BULLET_LIST, state.optBoolean("bulletList"));
                formats.put(Format.BLOCKQUOTE, state.optBoolean("blockquote"));
                formats.put(Format.HEADER, state.optBoolean("header"));
                formats.put(Format.LINK, state.isNull("link") ? null : state.optString("link"));
                mListener.onCursorChanged(formats);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /** A link was tapped: edited while editing is on, opened otherwise. */
        @JavascriptInterface
        public void onLinkClicked(String title, String url) {
            if (editingEnabled) {
                mListener.onClickedLink(title, url);
            } else {
                mListener.linkTo(url);
            }
        }

        @JavascriptInterface
        public void onImageClicked(String url, String alt) {
            mListener.onClickedImage(url, alt);
        }
    }
}
