package com.torletia.app.ui.imgsel.common;

import com.torletia.app.ui.imgsel.bean.Folder;

public interface OnFolderSelectListener {
    void onFolderSelect(int position, Folder folder);
}
