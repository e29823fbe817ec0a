package com.torletia.app.ui.imgsel;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.torletia.app.ui.imgsel.common.ImageLoader;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.ui.imgsel.ui.MyPictureSelectActivity;

/**
 * Entry point of the image selector: holds the image loader the caller sets with init() (used by
 * the selector's lists to show pictures) and opens the selection screen.
 */
public class ISNav {
    private static ISNav instance;

    private ImageLoader loader;

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }

    /** Shows the picture at path with the loader set by init(); nothing without one. */
    public void displayImage(Context context, String path, ImageView imageView) {
        if (loader != null) {
            loader.displayImage(context, path, imageView);
        }
    }

    /** Opens the selection screen (the only one of the selector) for a result. */
    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        MyPictureSelectActivity.start(activity, config, requestCode);
    }

    public void toMyPictureSelectActivity(Activity activity, ISListConfig config, int requestCode) {
        MyPictureSelectActivity.start(activity, config, requestCode);
    }
}
