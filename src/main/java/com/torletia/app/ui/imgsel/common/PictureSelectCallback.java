package com.torletia.app.ui.imgsel.common;

import java.io.File;

/**
 * What the image list tells its screen: a picture picked (for cropping), the selection changed,
 * the shown folder changed, a picture taken out of the selection.
 */
public interface PictureSelectCallback {
    void onFileSelected(File file);

    void onSelectionChanged(int count, String path, boolean isSelect);

    void onPathChanged(String newPath);

    void onPathRemoved(String path);
}
