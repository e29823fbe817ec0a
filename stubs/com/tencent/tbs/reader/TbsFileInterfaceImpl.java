// Stand-in for the Tencent TBS file reader (com.tencent.tbs.reader, a vendor AAR not on any registry). It renders
// no documents: openFileReader shows the file's name and size in a TextView added to the given ViewGroup.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

public class TbsFileInterfaceImpl {
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static boolean engineLoaded;
    private TextView shown;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static boolean isEngineLoaded() {
        return engineLoaded;
    }

    /** Returns 0 (success), as the real engine does once it is loaded. */
    public static int initEngine(Context context) {
        engineLoaded = true;
        return 0;
    }

    public int openFileReader(Context context, Bundle args, ITbsReaderCallback callback, ViewGroup parent) {
        closeFileReader();
        File file = new File(String.valueOf(args.getString("filePath")));
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(file.getName() + "\n" + Formatter.formatFileSize(context, file.length()));
        parent.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                args.getInt("set_content_view_height", 0) > 0 ? args.getInt("set_content_view_height")
                        : ViewGroup.LayoutParams.MATCH_PARENT));
        shown = text;
        return 0;
    }

    public void closeFileReader() {
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }
}
