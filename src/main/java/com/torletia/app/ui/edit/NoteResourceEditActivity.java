/*
 * Edits the title and HTML body of a Resource in a WebView-hosted RichTextEditor and saves it when
 * the user leaves. onCreate takes the resource handed over through the static Constant.resource,
 * or makes a new one. It then starts the editor page, and the editor calls back onPageLoaded to
 * fill in the text and turn on editing. Formatting comes from toolbar buttons and a popup panel
 * that both drive mEditor, and the editor's style callbacks keep the toggle buttons in step. Back,
 * the navigation arrow and the save item all end in updateNote. updateNote compares the editor's
 * text with the title/content snapshot fields before calling saveResource.
 */
package com.torletia.app.ui.edit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.editor.Editor;
import com.torletia.app.editor.RichTextEditor;
import com.torletia.app.model.Account;
import com.torletia.app.model.Resource;
import com.torletia.app.service.NoteFileService;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.app.ui.imgsel.common.ImageLoader;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.OpenUtils;
import com.torletia.app.utils.TimeUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.ToggleImageButton;
import com.torletia.commonlib.widget.ConfirmDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Receives the Editor.EditorListener callbacks from mEditor (page loaded, format and cursor
 * changes, link clicks, save success) and uses ButterKnife to bind the toolbar views.
 */
public class NoteResourceEditActivity extends BaseActivity implements Editor.EditorListener {

    /**
     * Written by getOpenIntent; onCreate itself reads only the "resource" extra.
     */
    public static final String EXT_NOTE_LOCAL_ID = "ext_note_local_id";
    public static final String EXT_IS_NEW_NOTE = "ext_is_new_note";
    public static final int RESULT_CONFLICT = 525;
    public static final int FRAG_EDITOR = 0;
    public static final int FRAG_SETTINGS = 1;
    public static final String TAG_EDITOR = "tag_editor_tag";
    public static final String TAG_SETTING = "tag_setting_tag";
    Elements img1 = null;
    /**
     * Request code passed with the CAMERA permission request in handleInsertImage.
     */
    private final static int REQ_CAMERA_PERMISSION = 59;
    /**
     * Created in onCreate; every toolbar action, popup action and editor callback goes through
     * this instance.
     */
    RichTextEditor mEditor;
    @BindView(R.id.btn_bold)
    ToggleImageButton mBoldBtn;
    /**
     * Not bound by ButterKnife: showEditLInkPanel assigns this and the other unannotated buttons
     * from the popup layout, and each rebuild of the panel replaces them.
     */
    ToggleImageButton mItalicBtn;

    ToggleImageButton mLinkBtn;
    ToggleImageButton mOrderListBtn;
    @BindView(R.id.btn_unorder_list)
    ToggleImageButton mUnorderListBtn;
    ToggleImageButton mQuoteBtn;
    ToggleImageButton mHeadingBtn;
    @BindView(R.id.web_rich_editor)
    WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_tools)
    LinearLayout fl_tools;
    @BindView(R.id.other)
    ToggleImageButton other;

    /**
     * Snapshot of the last loaded or saved title; updateNote and the save item compare the
     * editor's text with it to decide whether anything changed.
     */
    String content;
    String title;
    /**
     * Request code for the image picker; onActivityResult acts only on this code.
     */
    protected final int REQ_SELECT_IMAGE = 879;
    private PopupWindow popupWindow;
    /**
     * Vertical offset for showing the popup, recomputed each time showEditLInkPanel runs.
     */
    private int offsetY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_note);
        ButterKnife.bind(this);
        // Must run before any format callback arrives, because onCursorChanged calls setChecked on
        // mOrderListBtn and mHeadingBtn without a null check, and those are only assigned here.
        showEditLInkPanel(other);

        initToolBar(toolbar, true, getString(R.string.easy_write));
        setTitle("");

        // Looks up the same view as the bound toolbar field. Routing the navigation arrow to
        // updateNote(true) means leaving through the arrow saves before finishing.
        Toolbar toolbar = findViewById(R.id.toolbar);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNote(true);
            }
        });


        // The extra only gates the handoff: the resource object itself comes from the static
        // Constant.resource, which onDestroy clears.
        String unique_id = (String) getIntent().getSerializableExtra("resource");
        if (!TextUtils.isEmpty(unique_id)) {
            if (Constant.resource != null) {
                resource = Constant.resource;
            }
        }

        mEditor = new RichTextEditor(this);
        // A new resource gets the current account's user id, type 0 and a fresh ObjectId string.
        // That id later names the image files that onActivityResult creates through
        // NoteFileService.
        if (resource == null) {
            Account account = Account.getCurrent();
            resource = new Resource();
            resource.setUserId(account.getUserId());
            resource.setResourceType(0);
            resource.setResourceId(new ObjectId().toString());
        } else {
            // Shows a loading dialog while the page loads; onPageLoaded dismisses it through
            // progressDlg.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NoteResourceEditActivity.this.show("加载中");
                }
            });
            resource.setChange(true);
        }
        // Fills the title/content snapshot from the resource on a worker thread; updateNote later
        // compares against these fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                title = resource.getTitle();
                content = resource.getContent();
            }
        }).start();


        // Loads the editor page into the WebView. Editing stays disabled until the onPageLoaded
        // callback turns it on.
        mEditor.init(mWebView, this);
        fl_tools.setVisibility(View.VISIBLE);
        mEditor.setEditingEnabled(false);
    }

    /**
     * Puts the local id and the new-note flag into the intent under the two EXT_ keys.
     */
    public static Intent getOpenIntent(Context context, Long noteLocalId, boolean isNew) {
        Intent intent = new Intent(context, NoteResourceEditActivity.class);
        intent.putExtra(EXT_NOTE_LOCAL_ID, noteLocalId);
        intent.putExtra(EXT_IS_NEW_NOTE, isNew);

        return intent;
    }

    /**
     * Inflates the edit_note menu; its action_save item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.edit_note, menu);

        menu.findItem(R.id.action_save);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // handle item selections
        switch (menuItem.getItemId()) {
            // Home and settings are consumed without doing anything, so the toolbar's navigation
            // listener alone decides what the arrow does.
            case android.R.id.home:
                return true;
            case R.id.action_settings:
                return true;
            case R.id.action_save:
                // Reads the editor on a worker thread. If nothing changed and either the title or
                // the content is non-empty, it just finishes; if nothing changed and both are
                // empty, it asks before leaving. Any change goes through updateNote(true).
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String title = mEditor.getTitle();
                        String content = mEditor.getContent();

                        if (TextUtils.equals(title, NoteResourceEditActivity.this.title) && TextUtils.equals(content, NoteResourceEditActivity.this.content)) {
                            //无修改，或无作用
                            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) { //有内容
                                NoteResourceEditActivity.this.finish();
                            } else {
                                NoteResourceEditActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Code 1 (the first button) keeps the user in the editor;
                                        // any other code finishes the activity.
                                        NoteResourceEditActivity.this.ShowCommonDailog("请编辑内容后再保存", "取消", "退出", new ConfirmDialog.Callback() {
                                            @Override
                                            public void callback(int code) {
                                                if (code == 1) {
                                                } else {
                                                    NoteResourceEditActivity.this.finish();
                                                }
                                            }
                                        });

                                    }
                                });
                            }

                        } else {
                            NoteResourceEditActivity.this.updateNote(true);
                        }
                    }
                }).start();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Back triggers a save-then-finish. Returning true for every key code means the default back
     * handling never runs, so the activity closes only through finish in the save path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            updateNote(true);
        }
        return true;
    }

    /**
     * Builds the formatting popup afresh each call. Each panel row and its button fire the same
     * editor action, and both link entries open an empty link dialog and insert the result.
     */
    private void showEditLInkPanel(View view) {
        View content = LayoutInflater.from(view.getContext()).inflate(R.layout.pop_link, null);
        // measure(0, 0) measures with unspecified size, so getMeasuredHeight is known before the
        // popup has ever been shown.
        content.measure(0, 0);
        LinearLayout number_item_ll = (LinearLayout) content.findViewById(R.id.number_item_ll);
        LinearLayout row_item_ll = (LinearLayout) content.findViewById(R.id.row_item_ll);
        LinearLayout quoteitem_ll = (LinearLayout) content.findViewById(R.id.quoteitem_ll);
        LinearLayout italic_item_ll = (LinearLayout) content.findViewById(R.id.italic_item_ll);
        LinearLayout superlink_item_ll = (LinearLayout) content.findViewById(R.id.superlink_item_ll);

        mOrderListBtn = (ToggleImageButton) content.findViewById(R.id.btn_order_list);
        mLinkBtn = (ToggleImageButton) content.findViewById(R.id.btn_link);
        mHeadingBtn = (ToggleImageButton) content.findViewById(R.id.btn_heading);
        mItalicBtn = (ToggleImageButton) content.findViewById(R.id.btn_italic);
        mQuoteBtn = (ToggleImageButton) content.findViewById(R.id.btn_quote);


        popupWindow = new PopupWindow(content);
        // Focusable with a transparent background and outside touches enabled, so a tap outside
        // the panel dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.anim_pop_up);

        number_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleOrderList();
            }
        });

        mOrderListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleOrderList();
            }
        });

        row_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleHeading();
            }
        });

        mHeadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleHeading();
            }
        });

        quoteitem_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleQuote();
            }
        });

        mQuoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleQuote();
            }
        });


        italic_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleItalic();
            }
        });

        mItalicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.toggleItalic();
            }
        });

        // Link dialog starts with an empty title and URL; the entered pair is inserted as a new
        // link at the cursor.
        mLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.editLink(NoteResourceEditActivity.this, "", "",
                        new DialogUtils.ChangedListener() {
                            @Override
                            public void onChanged(String title, String link) {
                                mEditor.insertLink(title, link);
                            }
                        });
            }
        });


        superlink_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.editLink(NoteResourceEditActivity.this, "", "",
                        new DialogUtils.ChangedListener() {
                            @Override
                            public void onChanged(String title, String link) {
                                mEditor.insertLink(title, link);
                            }
                        });
            }
        });


        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int keyHeight = content.getMeasuredHeight();
        // Places the panel above the anchor: if the anchor's top is at screen y=1800 and the panel
        // measures 400 high, offsetY is 1400.
        offsetY = location[1] - keyHeight;

    }


    /**
     * Runs on a worker thread. If both title and content equal the snapshot, nothing is saved and
     * it only finishes when isfinish is true. Otherwise it writes the text into the resource,
     * stamps times and calls saveResource with the same flag.
     */
    private void updateNote(final boolean isfinish) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = mEditor.getTitle();
                String content = mEditor.getContent();
                if (TextUtils.equals(title, NoteResourceEditActivity.this.title) && TextUtils.equals(content, NoteResourceEditActivity.this.content)) {
                    if (isfinish) {
                        finish();
                    }
                    return;
                }

                if (TextUtils.isEmpty(title)) {
                    // An empty title is replaced with a fixed prefix plus TimeUtils.GetFileName(),
                    // so a saved resource always has a title.
                    title = "文本-" + TimeUtils.GetFileName();
                }
                resource.setTitle(title);
                resource.setContent(content);

                // A null id marks a resource not stored yet, so it gets both created and updated
                // times; a stored one only gets a new updated time.
                if (resource.getId() == null) {
                    resource.setCreatedTimeVal(System.currentTimeMillis());
                    resource.setUpdatedTimeVal(System.currentTimeMillis());
                } else {
                    resource.setUpdatedTimeVal(System.currentTimeMillis());
                }

                saveResource(resource, isfinish);
            }
        }).start();
    }

    /**
     * Despite its name, this opens the formatting panel. The panel is rebuilt on every tap, so
     * offsetY is measured against the anchor's current position before showAtLocation.
     */
    @OnClick(R.id.other)
    void toggleOrderList() {
        showEditLInkPanel(other);
        popupWindow.showAtLocation(other, Gravity.RIGHT | Gravity.TOP, 0, offsetY);
    }

    @OnClick(R.id.btn_unorder_list)
    void toggleUnorderList() {
        mEditor.toggleUnorderList();
    }

    @OnClick(R.id.btn_bold)
    @Optional
    void toggleBold() {
        mEditor.toggleBold();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image pick is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECT_IMAGE:

                    if (data == null) return;

                    // The picker returns its paths under "result"; only the first is used because
                    // the picker is set to a single image. NoteFileService then makes a file for
                    // it under this resource's id, and that URI is inserted with an empty alt
                    // text.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    Uri uri = NoteFileService.createImageFile(resource.getResourceId(), pathList.get(0));
                    mEditor.insertImage("", uri.toString());
                    break;
            }
        }
    }


    /**
     * Required by Editor.EditorListener; does nothing here, as do CreateMapFalse and
     * onClickedImage.
     */
    @Override
    public void getMapdate(String mapString) {

    }

    /**
     * Resolves a file or content URI to a File. A file URI takes its decoded path, so
     * "/sdcard/a%20b.jpg" becomes "/sdcard/a b.jpg", and that path is then looked up in the media
     * store. A content URI reads the media DATA column. Any other scheme gives null.
     */
    public File uriToFile(Uri uri, Context context) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                // Selects media rows whose DATA column equals the decoded path, passed as a bound
                // argument rather than pasted into the clause.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // If several rows match, the last one wins. index first holds a column index and
                // is then reused for that row's _ID value.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // An _ID of 0 means no row matched; otherwise a media content URI is built from
                // the id and only printed.
                if (index == 0) {
                    //do nothing
                } else {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // A cursor with no rows leaves path null.
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();


            return new File(path);
        }
        return null;
    }

    @OnClick(R.id.btn_undo)
    void undo() {
        mEditor.undo();
    }

    @OnClick(R.id.btn_image)
    void handleInsertImage() {
        // Without the CAMERA permission this tap only requests it and does not open the picker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String content = mEditor.getContent();
                    // Counts the img tags in the editor's current HTML. At 10 or more a toast
                    // blocks the insert; at 9 the picker still opens, so a tenth image can be
                    // added.
                    Elements img = Jsoup.parse(content).select("img");
                    if (img != null && img.size() > 9) {
                        ToastUtils.showToastOnUiThread(NoteResourceEditActivity.this, "图片数量已到达限制");
                        return;
                    }
                    // The picker is started on the main thread because the counting ran on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openImageSelector(true);
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Re-takes the snapshot from the resource so that a later updateNote treats the saved text as
     * unchanged, then pushes the same text back into the editor.
     */
    @Override
    public void onsuccess() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NoteResourceEditActivity.this.title = NoteResourceEditActivity.this.resource.getTitle();
                NoteResourceEditActivity.this.content = NoteResourceEditActivity.this.resource.getContent();

                mEditor.setContent(content);
                mEditor.setTitle(title);
            }
        }).start();
    }

    /**
     * Installs a Glide-backed image loader, then opens the picker for a single uncropped image
     * with a camera entry. The result comes back to onActivityResult under REQ_SELECT_IMAGE.
     */
    private void openImageSelector(boolean needCamera) {
        //设置图片加载器
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);//这里可自由选择图片加载器
            }
        });
        //配置
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                //确定按钮文字
                .btnText("确定")
                //状态栏颜色
                .statusBarColor(Color.parseColor("#ededed"))
                .backResId(R.drawable.ic_back_black)
                //标题
                .title("图片")
                //TitleBar背景色
                .titleBgColor(Color.parseColor("#ededed"))
                //全部图片文件夹的文字
                .allImagesText("全部图片")
                //不裁剪
                .needCrop(false)
                //裁剪功能需确保 isMultiSelect = false
                .cropSize(1, 1, 200, 200)
                .needCamera(true)
                .maxNum(1)
                .build();

        //跳转到图片选择器
        ISNav.getInstance().toListActivity(NoteResourceEditActivity.this, config, REQ_SELECT_IMAGE);
    }

    /**
     * Clears the static handoff so that the next editor opened with a "resource" extra does not
     * pick up this resource.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (Constant.resource != null) {
            Constant.resource = null;
        }
    }

    @OnClick(R.id.btn_redo)
    void redo() {
        mEditor.redo();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }

    /**
     * Called once the editor page is ready. It turns on editing, loads the resource's title and
     * content into the page, and closes the loading dialog shown in onCreate, if any.
     */
    @Override
    public void onPageLoaded() {
        mEditor.setEditingEnabled(true);
        mEditor.setTitle(resource.getTitle());
        mEditor.setContent(resource.getContent());


        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    /**
     * Opens the link dialog filled with the clicked link's title and URL; the edited values
     * replace that link through updateLink.
     */
    @Override
    public void onClickedLink(final String oldTitle, final String oldUrl) {
        DialogUtils.editLink(this, oldTitle, oldUrl, new DialogUtils.ChangedListener() {
            @Override
            public void onChanged(String title, String link) {
                mEditor.updateLink(title, link);
            }
        });
    }

    @Override
    public void CreateMapFalse(String returnString, int position) {

    }

    /**
     * Posts through mBoldBtn so the button changes run on the main thread, whatever thread the
     * editor calls back on. Only bold, italic and both list formats are reflected here; other
     * formats are ignored.
     */
    @Override
    public void onStyleChanged(final Editor.Format format, final boolean enabled) {
        mBoldBtn.post(new Runnable() {
            @Override
            public void run() {
                switch (format) {
                    case BOLD: {
                        mBoldBtn.setChecked(enabled);
                    }
                    break;
                    case ITALIC: {
                        mItalicBtn.setChecked(enabled);
                    }
                    break;
                    case ORDERED_LIST: {
                        mOrderListBtn.setChecked(enabled);
                    }
                    break;
                    case BULLET_LIST: {
                        mUnorderListBtn.setChecked(enabled);
                    }

                    break;
                }
            }
        });
    }


    /**
     * Applies the whole format map on the main thread without clearing first, so formats missing
     * from the map keep their current button state.
     */
    @Override
    public void onFormatChanged(final Map<Editor.Format, Object> formatStatus) {
        mBoldBtn.post(new Runnable() {
            @Override
            public void run() {
                refreshFormatStatus(formatStatus);
            }
        });
    }


    @Override
    public void onClickedImage(String imageUrl, String imgId) {

    }

    /**
     * Bound to btn_heading when the screen layout has one; it is optional, so it is skipped otherwise.
     */
    @OnClick(R.id.btn_heading)
    @Optional
    void toggleHeading() {
        mEditor.toggleHeading();
    }


    /**
     * Clears every toggle, then applies the map, so any format absent from the map shows as off.
     * For example, moving from bold text into plain text with no BOLD entry leaves bold unchecked.
     */
    @Override
    public void onCursorChanged(final Map<Editor.Format, Object> formatStatus) {
        mBoldBtn.post(new Runnable() {
            @Override
            public void run() {
                if (mBoldBtn != null) mBoldBtn.setChecked(false);
                if (mItalicBtn != null) mItalicBtn.setChecked(false);
                mOrderListBtn.setChecked(false);
                mUnorderListBtn.setChecked(false);
                if (mQuoteBtn != null) mQuoteBtn.setChecked(false);
                mHeadingBtn.setChecked(false);
                if (mLinkBtn != null) mLinkBtn.setChecked(false);

                refreshFormatStatus(formatStatus);
            }
        });
    }


    /**
     * A link the editor asks to follow is opened through OpenUtils.
     */
    @Override
    public void linkTo(String href) {
        OpenUtils.openUrl(this, href);
    }

    /**
     * Maps each Editor.Format entry to its toggle button; formats without a case are skipped.
     */
    private void refreshFormatStatus(Map<Editor.Format, Object> formatStatus) {


        for (Map.Entry<Editor.Format, Object> entrySet : formatStatus.entrySet()) {
            switch (entrySet.getKey()) {
                case BOLD: {
                    // The value must be a non-null Boolean for the boolean formats, because the
                    // cast unboxes it.
                    boolean enabled = (boolean) entrySet.getValue();
                    mBoldBtn.setChecked(enabled);
                }
                break;

                case ITALIC: {
                    boolean enabled = (boolean) entrySet.getValue();
                    mItalicBtn.setChecked(enabled);
                }
                break;
                case ORDERED_LIST: {
                    boolean enabled = (boolean) entrySet.getValue();
                    mOrderListBtn.setChecked(enabled);
                }
                break;

                case BULLET_LIST: {
                    boolean enabled = (boolean) entrySet.getValue();
                    mUnorderListBtn.setChecked(enabled);
                }
                break;

                case BLOCKQUOTE: {
                    boolean enabled = (boolean) entrySet.getValue();
                    mQuoteBtn.setChecked(enabled);
                }
                break;

                case HEADER: {
                    boolean enabled = (boolean) entrySet.getValue();
                    mHeadingBtn.setChecked(enabled);
                }
                break;

                case LINK: {
                    // A non-null LINK value means the cursor is inside a link. The value is kept
                    // as the button's tag, and null clears both the check and the tag.
                    Object value = entrySet.getValue();
                    mLinkBtn.setChecked(value != null);
                    mLinkBtn.setTag(value);
                }
                break;
            }

        }
    }
}
