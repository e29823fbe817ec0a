package com.torletia.app.ui.imgsel.ui;

import android.Manifest;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.app.ui.imgsel.adapter.FolderListAdapter;
import com.torletia.app.ui.imgsel.bean.Folder;
import com.torletia.app.ui.imgsel.bean.Image;
import com.torletia.app.ui.imgsel.common.OnFolderSelectListener;
import com.torletia.app.ui.imgsel.common.PictureSelectCallback;
import com.torletia.app.ui.imgsel.common.SelectedImages;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.starET.R;

import app.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of the device's picture storage (MediaStore), newest first, in a grid with a folder
 * list; tapping a picture selects or unselects it and tells the hosting screen
 * (MyPictureSelectActivity, a PictureSelectCallback) through its callbacks. Without the permission
 * to read pictures it asks for it (request code 1; the screen adds a new list when granted).
 */
public class ImageListFragment extends Fragment {
    private ISListConfig config;
    private PictureSelectCallback callback;
    private final List<Image> allImages = new ArrayList<>();
    private final List<Image> shownImages = new ArrayList<>();
    private final List<Folder> folders = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private ListView folderListView;
    private TextView folderText;

    public static ImageListFragment newInstance() {
        return new ImageListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_img_sel_list, container, false);
        config = ((MyPictureSelectActivity) getActivity()).getConfig();
        callback = (PictureSelectCallback) getActivity();
        RecyclerView imageList = root.findViewById(R.id.rvImageList);
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        imageAdapter = new ImageAdapter();
        imageList.setAdapter(imageAdapter);
        folderListView = root.findViewById(R.id.lvFolderList);
        folderText = root.findViewById(R.id.tvFolder);
        if (config != null && config.allImagesText != null) {
            folderText.setText(config.allImagesText);
        }
        folderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderListView.setVisibility(folderListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (!PermissionUtils.hasPermission(getActivity(), permission)) {
            PermissionUtils.requestPermission(getActivity(), permission, 1);
        } else {
            loadImages();
        }
        return root;
    }

    /** Reads the pictures and groups them by folder; GIFs are left out when the config says so. */
    private void loadImages() {
        Map<String, Folder> byFolder = new LinkedHashMap<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                if (path == null || !new File(path).exists()
                        || (config != null && !config.showGif && path.toLowerCase().endsWith(".gif"))) {
                    continue;
                }
                Image image = new Image(path, name);
                allImages.add(image);
                File parent = new File(path).getParentFile();
                Folder folder = byFolder.get(parent.getAbsolutePath());
                if (folder == null) {
                    folder = new Folder();
                    folder.name = parent.getName();
                    folder.path = parent.getAbsolutePath();
                    folder.cover = image;
                    byFolder.put(folder.path, folder);
                }
                folder.images.add(image);
            }
            cursor.close();
        }
        folders.addAll(byFolder.values());
        shownImages.addAll(allImages);
        imageAdapter.notifyDataSetChanged();

        FolderListAdapter folderAdapter = new FolderListAdapter(getActivity(), folders, config);
        folderAdapter.setOnFolderSelectListener(new OnFolderSelectListener() {
            @Override
            public void onFolderSelect(int position, Folder folder) {
                // Row 0 of the folder list stands for all pictures.
                shownImages.clear();
                shownImages.addAll(position == 0 ? allImages : folder.images);
                folderText.setText(position == 0 ? (config != null && config.allImagesText != null ? config.allImagesText : "所有图片") : folder.name);
                folderListView.setVisibility(View.GONE);
                imageAdapter.notifyDataSetChanged();
                callback.onPathChanged(position == 0 ? null : folder.path);
            }
        });
        folderListView.setAdapter(folderAdapter);
    }

    private void onImageClick(Image image) {
        boolean select;
        if (SelectedImages.paths.contains(image.path)) {
            SelectedImages.paths.remove(image.path);
            select = false;
            callback.onPathRemoved(image.path);
        } else {
            if (config != null && !config.multiSelect) {
                SelectedImages.paths.clear();
            } else if (config != null && SelectedImages.paths.size() >= config.maxNum) {
                Toast.makeText(getActivity(), "最多选择" + config.maxNum + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            SelectedImages.paths.add(image.path);
            select = true;
        }
        imageAdapter.notifyDataSetChanged();
        callback.onSelectionChanged(SelectedImages.paths.size(), image.path, select);
        if (select) {
            callback.onFileSelected(new File(image.path));
        }
    }

    /** Closes the folder list if it is open; false when there was nothing to close. */
    public boolean handleBackPressed() {
        if (folderListView != null && folderListView.getVisibility() == View.VISIBLE) {
            folderListView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_sel, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Image image = shownImages.get(position);
            ISNav.getInstance().displayImage(getActivity(), image.path, holder.imageView);
            holder.checkView.setVisibility(SelectedImages.paths.contains(image.path) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownImages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView checkView;

            Holder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivImage);
                checkView = itemView.findViewById(R.id.ivCheck);
            }
        }
    }
}
