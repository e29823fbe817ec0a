/*
 * Binds the image picker's folder list. Each row shows a folder's name, its image count and a
 * cover loaded through ISNav. Row 0 is labelled as all images, with the count summed over every
 * folder. Tapping a row calls selectFolder, which notifies the OnFolderSelectListener, records the
 * index and rebinds the list so only the selected row shows its indicator.
 */
package com.torletia.app.ui.imgsel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torletia.app.ui.imgsel.bean.Folder;

import com.torletia.app.ui.imgsel.common.OnFolderSelectListener;

import com.torletia.starET.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;

import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.app.ui.imgsel.config.ISListConfig;

import java.util.List;

/**
 * 图片文件夹列表适配器
 */
public class FolderListAdapter extends EasyLVAdapter<Folder> {

    private Context context;
    private List<Folder> folders;

    private ISListConfig callback;

    private int selectedIndex = 0; // 默认选中“所有图片”
    private OnFolderSelectListener folderSelectListener;

    public FolderListAdapter(Context context, List<Folder> folders, ISListConfig callback) {
        super(context, folders, R.layout.item_img_sel_folder);
        this.context = context;
        this.folders = folders;
        this.callback = callback;
    }

    /**
     * 统计所有图片的个数
     */
    private int getTotalImageCount() {
        // Adds up images.size() of each folder; for example, folders of 3 and 5 images give 8. A
        // null or empty list gives 0.
        int count = 0;
        if (this.folders != null && this.folders.size() > 0) {
            for (Folder folder : this.folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    @Override
    public void convert(com.yuyh.easyadapter.abslistview.EasyLVHolder holder, final int position, Folder imageFolder) {
        // Row 0 uses its own label and the total count, but still takes its cover from the first
        // folder in the list.
        if (position == 0) {
            holder.setText(R.id.tvFolderName, "所有图片")
                    .setText(R.id.tvImageNum, "共" + getTotalImageCount() + "张");
            ImageView ivFolder = holder.getView(R.id.ivFolder);
            if (folders.size() > 0) {
                ISNav.getInstance().displayImage(context, imageFolder.cover.path, ivFolder);
            }
        } else {
            holder.setText(R.id.tvFolderName, imageFolder.name)
                    .setText(R.id.tvImageNum, "共" + imageFolder.images.size() + "张");
            ImageView ivFolder = holder.getView(R.id.ivFolder);
            if (folders.size() > 0) {
                ISNav.getInstance().displayImage(context, imageFolder.cover.path, ivFolder);
            }
        }

        if (selectedIndex == position) {
            // 高亮
            holder.setVisible(R.id.indicator, true);
        } else {
            holder.setVisible(R.id.indicator, false);
        }

        // The listener captures this row's position, so it is set again on every bind as recycled
        // views move between positions.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFolder(position);
            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.folderSelectListener = listener;
    }

    /**
     * 选中文件夹
     */
    public void selectFolder(int pos) {
        // Selecting the current row again does nothing, so the listener is not called twice for
        // the same folder.
        if (selectedIndex == pos) {
            return;
        }
        // The listener gets the new index and folder before selectedIndex changes.
        // notifyDataSetChanged then rebinds the rows so the indicator moves.
        if (folderSelectListener != null) {
            folderSelectListener.onFolderSelect(pos, folders.get(pos));
        }
        selectedIndex = pos;
        notifyDataSetChanged();
    }
}
