package com.torletia.www.whiteboardlibrary.com.starc.log;

import com.torletia.app.ui.newui.whitebroad.MyPageParser;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.StrokeType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts strokes by kind for the whiteboard's usage records, and names a kind as the .wb files do.
 */
public class StrokeUtil {
    private final Map<StrokeType, Integer> counts = new LinkedHashMap<StrokeType, Integer>();

    /** The name of a kind in a .wb file, e.g. "WbCore_MT.FunTypePencil" or "FunTypeShape.Ellipse". */
    public static String getStrokeTypeString(StrokeType type) {
        return MyPageParser.getStrokeTypeString(type);
    }

    public void countStrokeType(StrokeType type) {
        Integer n = counts.get(type);
        counts.put(type, n == null ? 1 : n + 1);
    }

    /** The counts in the order first seen, e.g. "|FunTypePencil:2|Ellipse:1". */
    public String countStrokeTypeText() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<StrokeType, Integer> entry : counts.entrySet()) {
            text.append('|').append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.toString();
    }
}
