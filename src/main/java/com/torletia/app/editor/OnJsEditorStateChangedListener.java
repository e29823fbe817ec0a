/*
 * Callbacks for state that the JavaScript editor reports: DOM ready, selection style and
 * element-state maps, taps on links and media, and HTML returned on request.
 */
package com.torletia.app.editor;

import java.util.Map;

import org.json.JSONObject;

public interface OnJsEditorStateChangedListener {
    void onDomLoaded();

    void onSelectionStyleChanged(Map<String, Boolean> changesMap);

    void onLinkTapped(String url, String title);

    void onSelectionChanged(Map<String, String> elementStates);

    void onMediaTapped(String target, String url, JSONObject meta, String mediaId);

    void onGetHtmlResponse(Map<String, String> htmlMap);
}
