/*
 * Hosts ImageListFragment for picking one image and turns the pick into either an activity result
 * or a stored local file. When the config asks for cropping, onFileSelected hands the file to the
 * system crop screen, and onActivityResult returns the cropped path through finishWithResult.
 * Otherwise onSelectionChanged remembers the last path, and the confirm button compresses it with
 * Luban into the current account's local-file folder. It then saves a LocalFile record, posts
 * three EventBus events and closes. The static list SelectedImages.paths is shared with other
 * code, so every exit either fills it for the result or clears it.
 */
package com.torletia.app.ui.imgsel.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.ui.imgsel.common.PictureSelectCallback;
import com.torletia.app.ui.imgsel.common.SelectedImages;

import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.UploadLocalFileEvent;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.FileHelper2;
import com.torletia.starET.R;

import com.torletia.app.ui.imgsel.config.ISListConfig;

import org.greenrobot.eventbus.EventBus;

import com.torletia.commonlib.log.Mylog;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Receives the picker's PictureSelectCallback events; of these, only onFileSelected and
 * onSelectionChanged do any work here.
 */
public class MyPictureSelectActivity extends BaseActivity implements View.OnClickListener, PictureSelectCallback {

    @BindView(R.id.rlTitleBar)
    public RelativeLayout rlTitleBar;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnConfirm)
    public Button btnConfirm;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    /**
     * Kept so that a back press can be offered to the fragment before the activity clears the
     * selection and closes.
     */
    private ImageListFragment imageListFragment;

    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState, so it survives the
     * activity being recreated.
     */
    private ISListConfig config;

    /**
     * Result list that is refilled from SelectedImages.paths just before it is sent,
     * so it never builds up across calls.
     */
    private ArrayList<String> selectedPaths=new ArrayList<>();

    /**
     * Output file of the most recent crop request, which onActivityResult adds to the result once
     * the crop screen reports success.
     */
    private String cropPath;

    /**
     * Confirm stays hidden until onSelectionChanged reports a selection; a value of -1 in
     * backResId or statusBarColor keeps the default look.
     */
    private void initView() {
        btnConfirm.setOnClickListener(this);
        btnConfirm.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this);
        if (config != null) {
            if (config.backResId != -1) {
                ivBack.setImageResource(config.backResId);
            }
            if (config.statusBarColor != -1) {
                statusbar.StatusBarHelper.setStatusBarColor(this, config.statusBarColor);
            }
            tvTitle.setText(config.title);
        }
    }

    /**
     * Sends the config as a Serializable extra under the key "config", which onCreate reads; the
     * caller gets the chosen paths under "result" with the same requestCode.
     */
    public static void start(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, MyPictureSelectActivity.class);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    private void cropImage(String path) {
        // Each crop gets a fresh cache file named from the current millisecond count, so one crop
        // does not overwrite the output of an earlier one.
        File file = new File(FileHelper2.getCacheDirPath(this) + "/" + System.currentTimeMillis() + ".jpg");
        cropPath = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // getImageUri can return null when the file is neither indexed nor on disk, and the crop
        // intent then carries no data URI.
        intent.setDataAndType(getImageUri(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", config.aspectX);
        intent.putExtra("aspectY", config.aspectY);
        intent.putExtra("outputX", config.outputX);
        intent.putExtra("outputY", config.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false and an "output" URI, the crop screen writes its JPEG to cropPath
        // instead of returning a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request code 1 is the value onActivityResult checks for to recognise a finished crop.
        startActivityForResult(intent, 1);
    }

    public ISListConfig getConfig() {
        return config;
    }

    /**
     * Turns a file path into a MediaStore content URI, because the crop intent takes a content URI
     * rather than a raw path. It first looks for an existing row whose DATA column equals the
     * absolute path. If there is none, it indexes the file by inserting a new row. It returns null
     * only when no row matches and the file does not exist.
     */
    public Uri getImageUri(File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop (code 1, RESULT_OK) is handled here; a cancelled crop leaves the
        // activity open on the picker.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            SelectedImages.paths.add(cropPath);
            // Clearing keepSelection makes finishWithResult empty SelectedImages.paths after
            // copying it, so the cropped path does not stay behind for the next picker.
            config.keepSelection=false;
            finishWithResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the fragment handles the back press itself, the selection is kept and the activity
        // stays open.
        if (imageListFragment == null || !imageListFragment.handleBackPressed()) {
            SelectedImages.paths.clear();
            super.onBackPressed();
        }
    }

    /**
     * Last path reported by onSelectionChanged; it is overwritten even on a deselect, so onClick
     * checks that it is non-empty and still on disk.
     */
    String selectedPath;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnConfirm) {
            // The selection must name an existing file; anything else only shows a toast and
            // leaves the activity open.
            if(!TextUtils.isEmpty(selectedPath) && new File(selectedPath).exists()){
                LocalFile localFile=new LocalFile();
                selectedPaths.clear();
                SelectedImages.paths.clear();
                // The shared list is reduced to just this one path, because Luban below loads
                // SelectedImages.paths.
                SelectedImages.paths.add(selectedPath);
                selectedPaths.addAll(SelectedImages.paths);
                String localFilePath=Account.getCurrent().getLocalFilePath();
                if(!new File(localFilePath).exists()){
                    new File(localFilePath).mkdirs();
                }
                File sourceFile=new File(selectedPath);
                // The copy keeps the source's file name in the account folder, and a clash with an
                // existing file there is resolved through FileHelper2.uniqueFile, starting from
                // index 1.
                File outputFile=new File(localFilePath,sourceFile.getName());
                if(outputFile.exists()){
                    outputFile= FileHelper2.uniqueFile(Account.getCurrent().getLocalFilePath(), FileHelper2.getFileNameWithoutExtension(sourceFile.getPath()), FileHelper2.getFileExtension(sourceFile.getPath()), 1);
                }
                localFile.setType(3);
                if(!outputFile.getParentFile().exists()){
                    outputFile.getParentFile().mkdirs();
                }
                // Effectively final copy of outputFile so that the anonymous listener below can
                // capture it.
                File finalOutputFile = outputFile;
                Luban.with(this)
                        .load(SelectedImages.paths)                                   // 传人要压缩的图片列表
                        .ignoreBy(100)                                  // 忽略不压缩图片的大小
                        .setTargetDir(outputFile.getParentFile()+"")                        // 设置压缩后文件存储位置
                        .filter(new CompressionPredicate() {          // 设置压缩規則
                            @Override
                            public boolean apply(String path) {
                                // GIFs and empty paths are not compressed, so Luban hands back the
                                // original file for them, which onSuccess detects through
                                // isOriginal.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onSuccess(File file) {
                                try {
                                    Path sourceFilePath=null;
                                    Path targetFilePath=null;
                                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                        targetFilePath= Paths.get(file.getAbsolutePath());
                                    }

                                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                        sourceFilePath=Paths.get(finalOutputFile.getAbsolutePath());
                                    }

                                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                        // When Luban skipped compression, file is the user's
                                        // original, so it is copied rather than moved to avoid
                                        // taking it away from its source folder.
                                        boolean isOriginal=file.getAbsolutePath().equals(sourceFile.getAbsolutePath());
                                        if (isOriginal){
                                            // Files.copy and Files.move throw if finalOutputFile
                                            // already exists, and the catch below then records
                                            // Luban's file instead.
                                            Files.copy(targetFilePath, sourceFilePath);
                                        }else {
                                            Files.move(targetFilePath, sourceFilePath);
                                        }
                                        System.out.println("文件重命名成功");
                                        // 删除原文件
                                        if (!isOriginal){
                                            file.delete();
                                        }
                                        localFile.setFilePath(finalOutputFile+"");
                                        // The title is the name up to its last dot, so "photo.jpg"
                                        // gives "photo"; a name with no dot makes substring throw,
                                        // which also falls to the catch.
                                        String title=finalOutputFile.getName().substring(0,finalOutputFile.getName().lastIndexOf("."));
                                        localFile.setTitle(title);
                                        localFile.setFileName(finalOutputFile.getName());
                                        localFile.save();
                                        FileHelper2.addLocalFile(MyPictureSelectActivity.this,localFile);
                                        EventBus.getDefault().post(new UploadLocalFileEvent(3,localFile));
                                        EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(localFile.getFileName())));
                                        // Listeners get three events for the new record: an upload
                                        // event with the value 3 also used by setType, the file
                                        // type derived from the name, and a change event with 0
                                        // and that type.
                                        EventBus.getDefault().post(new LocalFileChangeEvent(0,FileHelper2.getFileType(localFile.getFileName()),localFile));
                                        Mylog.log("拍照上传压缩文件成功");
                                        finish();
                                    }else {
                                        Mylog.log("拍照上传修改文件名api不支持");
                                        String title=file.getName().substring(0,file.getName().lastIndexOf("."));
                                        localFile.setTitle(title);
                                        localFile.setFilePath(file+"");
                                        localFile.setFileName(file.getName());
                                        localFile.save();
                                        FileHelper2.addLocalFile(MyPictureSelectActivity.this,localFile);
                                        EventBus.getDefault().post(new UploadLocalFileEvent(3,localFile));
                                        EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(localFile.getFileName())));
                                        EventBus.getDefault().post(new LocalFileChangeEvent(0,FileHelper2.getFileType(localFile.getFileName()),localFile));
                                    }
                                }catch (Exception e){
                                    // On failure, the record uses whatever file Luban produced,
                                    // and only if that file is still on disk.
                                    if (file.exists()){
                                        String title=file.getName().substring(0,file.getName().lastIndexOf("."));
                                        localFile.setTitle(title);
                                        localFile.setFilePath(file+"");
                                        localFile.setFileName(file.getName());
                                        localFile.save();
                                        FileHelper2.addLocalFile(MyPictureSelectActivity.this,localFile);
                                        EventBus.getDefault().post(new UploadLocalFileEvent(3,localFile));
                                        EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(localFile.getFileName())));
                                        EventBus.getDefault().post(new LocalFileChangeEvent(0,FileHelper2.getFileType(localFile.getFileName()),localFile));
                                    }
                                    Mylog.log("拍照上传修改文件路径出错"+e.getMessage());
                                }
                                // Reached on every onSuccess path, whether the move succeeded, the
                                // device is older or an exception was caught.
                                finish();
                            }
                            @Override
                            public void onError(Throwable e) {
                                Mylog.log("拍照上传压缩文件出错"+ e.getMessage());
                                try {
                                    FileHelper2.copyFile(sourceFile,finalOutputFile);
                                    localFile.setFilePath(finalOutputFile+"");
                                    localFile.setFileName(finalOutputFile.getName());
                                    String title=sourceFile.getName().substring(0,sourceFile.getName().lastIndexOf("."));
                                    localFile.setTitle(title);
                                    localFile.save();
                                    FileHelper2.addLocalFile(MyPictureSelectActivity.this,localFile);
                                    EventBus.getDefault().post(new UploadLocalFileEvent(3,localFile));
                                    EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(localFile.getFileName())));
                                    EventBus.getDefault().post(new LocalFileChangeEvent(0,FileHelper2.getFileType(localFile.getFileName()),localFile));
                                    finish();
                                }catch (Exception exception){
                                    Mylog.log("拍照上传复制文件出错"+exception.getMessage());
                                }
                            }
                        }).launch();
            }else{
                Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ivBack) {
            onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_mysel);
        ButterKnife.bind(this);
        // Reads the config given by start. A null config would break cropImage, onFileSelected and
        // finishWithResult, which dereference it without checking. A launcher shortcut gives it as
        // Gson text, since a shortcut's intent carries plain extras only.
        Serializable extra = getIntent().getSerializableExtra("config");
        config = extra instanceof String ? new Gson().fromJson((String) extra, ISListConfig.class) : (ISListConfig) extra;
        // The fragment is kept in a field so that onBackPressed can ask it first.
        imageListFragment = ImageListFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fmImageList, imageListFragment, null).commit();
        initView();
        // A missing external storage only shows a toast; the picker still loads.
        if (!FileHelper2.isExternalStorageMounted()) {
            Toast.makeText(this, getString(R.string.sd_disable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 here belongs to the permission request, separate from the crop's request code 1
        // in onActivityResult. A grant adds a fresh list fragment, and commitAllowingStateLoss
        // lets that commit happen even after the state has been saved.
        if (requestCode == 1) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fmImageList, ImageListFragment.newInstance(), null)
                        .commitAllowingStateLoss();
            } else {
                Toast.makeText(this, getString(R.string.permission_storage_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * savedInstanceState is non-null when Android calls this method, and it holds the config
     * written by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 页面非正常杀死并重新启动时候
        config = (ISListConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("config", config);
    }

    /**
     * Copies SelectedImages.paths into the result under "result" before any clearing, so the
     * caller still gets the paths when keepSelection is false.
     */
    public void finishWithResult() {
        Intent intent = new Intent();

        selectedPaths.clear();
        selectedPaths.addAll(SelectedImages.paths);

        intent.putStringArrayListExtra("result", selectedPaths);
        setResult(RESULT_OK, intent);
        if (!config.keepSelection) {
            SelectedImages.paths.clear();
        }
        finish();
    }


    @Override
    public void onFileSelected(File file) {
        System.out.println("filefilefile"+file);
        if (file != null && config.needCrop) {
            cropImage(file.getAbsolutePath());
        }
    }

    @Override
    public void onSelectionChanged(int count, String path, boolean isSelect) {
        if(isSelect){
            btnConfirm.setVisibility(View.VISIBLE);
        }else {
            btnConfirm.setVisibility(View.INVISIBLE);
        }
        selectedPath=path;
    }

    @Override
    public void onPathChanged(String newPath) {

    }

    @Override
    public void onPathRemoved(String path) {

    }

}
