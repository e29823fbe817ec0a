/*
 * Runs a whiteboard: touches on the root layout become freehand strokes, erasures, scrolls, or
 * lasso selections that are moved or copied, kept as Stroke objects on the pages of a WbData. Each
 * edit is pushed on an undo stack as a one-key map tied to its page. Undo, redo and page switches
 * end in drawPage, which repaints the page into the offscreen bitmap bmp and posts it to the
 * drawing view. Strokes keep page coordinates: touch position plus the scroll offset initx/inity.
 * Boards load through StrokenTask off the UI thread and save as gb2312 XML plus a thumbnail.
 */
package com.torletia.app.ui.newui.whitebroad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.R;
import com.torletia.app.model.Account;
import com.torletia.app.model.Resource;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.TimeUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.utils.download.DownloadListener;
import com.torletia.app.utils.download.DownloadUtil;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.www.whiteboardlibrary.com.pgp.client.DrawableView;
import com.torletia.www.whiteboardlibrary.com.pgp.client.MoveAction;
import com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog.ColorPickerDialog;
import com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog.ColorPickerlistener;
import com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog.LinePickerDialog;
import com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog.LinePickerlistener;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.DrawShape;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Page;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Stroke;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.StrokeType;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.WbData;
import com.torletia.www.whiteboardlibrary.com.starc.log.DateUtil;
import com.torletia.www.whiteboardlibrary.com.starc.log.RecordJson;
import com.torletia.www.whiteboardlibrary.com.starc.log.StrokeUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

/**
 * 白板
 */

public class WhiteBoardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode toggles; picking pen or eraser unchecks the others, so only one mode shows as active.
     */
    private ToggleButton penButton, eraseButton, move, copy, screenmove;
    private ToggleButton redoButton, undoButton;
    private ImageView pageDown, pageUp;
    private TextView pageCurrent;
    /**
     * Index of the shown page in wbdata's page list. Being static, it is shared by every instance,
     * so HandIntent resets it to 0 at each onCreate; drawstroken and the page arrows change it.
     */
    public static int currentPagePosition = 0; //当前页，从 0 开始
    /**
     * Set to this at the end of onCreate; being static, it refers to the most recent instance that
     * ran onCreate.
     */
    public static Activity context;
    private DrawableView dview;
    private LinearLayout pagemanage;
    private ProgressDialog _progressDialog;
    /**
     * Static reference to the drawing container; onCreate puts dview in it at index 0, stores
     * dview as its tag, and routes all touches through onTouchListener.
     */
    public static RelativeLayout root;
    /**
     * True in pen mode, false after the eraser is chosen.
     */
    boolean pencheck = true;
    /**
     * Screen-space path of the stroke or lasso being drawn; the matching Stroke keeps page-space
     * points instead, so the two differ by initx/inity.
     */
    private Path path = new Path(); //当前的操作路径
    /**
     * Paint for the live freehand stroke; each pen DOWN copies strokeColor and strokeWidth into
     * it, so picker choices take effect from the next stroke.
     */
    Paint paint = getNewPanit();
    /**
     * Offscreen copy of the rendered page. cvs draws into bmp, canvas is the view's canvas only
     * while locked, and every repaint ends by drawing bmp onto it.
     */
    private Bitmap bmp;
    private Canvas canvas, cvs;
    /**
     * Scroll offset of the screen over the page. Page point = touch point + offset, e.g. a touch
     * at x=200 with initx=150 hits page x=350; drawing subtracts the offset back.
     */
    private float initx = 0, inity = 0;
    /**
     * Chooses which branch of the touch listener handles an event; the pen and eraser buttons set
     * DRAW and ERASE.
     */
    private MoveAction moveAction = MoveAction.DRAW;

    /**
     * References to the current page's strokes taken after loading; the save menu compares them
     * with the page's strokes to decide whether anything changed.
     */
    public List<Stroke> originstrokes = null;


    private WbData wbdata;
    /**
     * Freehand stroke being built between DOWN and UP; set to null when a lift finds it too short.
     */
    protected Stroke stroke1;
    /**
     * Defaults are opaque black and width 3; the picker dialogs overwrite them.
     */
    private Integer strokeColor = 0xFF000000, strokeWidth = 3;

    /**
     * 撤销与重做栈，每项以操作类型（add/delete）为键存放相关笔画
     */
    public Stack<Map<String, ArrayList<Stroke>>> undostack = new Stack<Map<String, ArrayList<Stroke>>>();  //存储用户的操作
    /**
     * Every new edit clears redostack, so redo only replays operations undone since the last
     * edit.
     */
    public Stack<Map<String, ArrayList<Stroke>>> redostack = new Stack<Map<String, ArrayList<Stroke>>>();
    /**
     * The page each undo/redo entry was recorded on.
     */
    private final Map<Map<String, ArrayList<Stroke>>, Page> undoPages = new IdentityHashMap<Map<String, ArrayList<Stroke>>, Page>();

    // 分别存储DOWN和MOVE事件发生时的位置
    float[] touchPos = new float[]{0f, 0f, 0f, 0f};
    /**
     * Display size read in onCreate; it sizes new pages and bounds scrolling.
     */
    private int screenwidth;
    private int screenheight;
    /**
     * Page count shown as "current/total"; only drawstroken updates it.
     */
    private int totalPages = 1; //总页数，默认 1
    /**
     * Random id made at each onCreate and put into every RecordJson built here, grouping them as
     * one session.
     */
    private String lessoneventguid;
    private long currentTimeMillis;
    /**
     * Last stroke hit while dragging a lasso.
     */
    private Stroke movestroke;
    /**
     * Every finished freehand stroke is appended here; the list is created on the first touch.
     */
    private ArrayList<Stroke> addstrokes;
    long start;
    /**
     * Dirty flag: set by drawing, erasing, moving, copying, undo and redo, cleared by onsuccess.
     * SaveToFile exits without a prompt while it is false.
     */
    boolean ischange;

    /**
     * Handles the pen, eraser, line-style, color, undo and redo buttons, which onCreate wires to
     * it.
     */
    View.OnClickListener onDrawButtonsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.penButton:
                    // Both branches do the same thing: pen mode is forced on, re-checking the
                    // toggle if the tap just unchecked it, so moveAction always ends as DRAW.
                    if (penButton.isChecked()) {
                        pencheck = true;
                        penT = 0;
                        move.setChecked(false);
                        copy.setChecked(false);
                        penButton.setChecked(true);
                        eraseButton.setChecked(false);
                        screenmove.setChecked(false);
                        moveAction = penButton.isChecked() ? MoveAction.DRAW : null;
                    } else {
                        pencheck = true;
                        penT = 0;
                        move.setChecked(false);
                        copy.setChecked(false);
                        penButton.setChecked(true);
                        eraseButton.setChecked(false);
                        screenmove.setChecked(false);
                        moveAction = penButton.isChecked() ? MoveAction.DRAW : null;
                    }
                    break;
                case R.id.eraseButton:
                    // The eraser toggle is forced checked, so moveAction becomes ERASE; the pen
                    // button gets the pen_button_eff background.
                    eraseButton.setChecked(true);
                    penButton.setBackgroundResource(R.drawable.pen_button_eff);
                    penButton.setChecked(false);
                    pencheck = false;
                    move.setChecked(false);
                    copy.setChecked(false);
                    screenmove.setChecked(false);
                    moveAction = eraseButton.isChecked() ? MoveAction.ERASE : null;
                    break;
                case R.id.linestyleButton:
                    // Line-width chooser; tapping outside closes it without a choice.
                    LinePickerDialog cpLine = new LinePickerDialog(view.getContext(), R.style.dialog);
                    cpLine.setTitle("选择线条");
                    cpLine.setCanceledOnTouchOutside(true);

                    //设置窗口位置
                    Window win = cpLine.getWindow();
                    WindowManager.LayoutParams penparams = new WindowManager.LayoutParams();
                    // The dialog window is moved vertically by setting y in fresh layout params
                    // before show.
                    penparams.y = 90;
                    win.setAttributes(penparams);
                    cpLine.show();

                    // The listener is attached after show; the choice only updates strokeWidth,
                    // which the next pen DOWN applies.
                    cpLine.setLinePickerlistener(new LinePickerlistener() {

                        @Override
                        public void pickLine(Integer strokeWidth) {
                            WhiteBoardActivity.this.strokeWidth = strokeWidth;
                        }
                    });

                    break;
                case R.id.colorpickerButton:
                    ColorPickerDialog cpDialog = new ColorPickerDialog(view.getContext(), R.style.dialog);
                    cpDialog.setTitle("选择颜色");
                    cpDialog.setCanceledOnTouchOutside(true);

                    Window win2 = cpDialog.getWindow();
                    WindowManager.LayoutParams params1 = new WindowManager.LayoutParams();
                    params1.y = 90;
                    win2.setAttributes(params1);
                    cpDialog.show();

                    cpDialog.setColorPickerlistener(new ColorPickerlistener() {

                        @Override
                        public void pickColor(String paramString) {
                            // Color.parseColor turns the picked string into an ARGB int, e.g.
                            // "#FF0000" becomes 0xFFFF0000; it is applied at the next pen DOWN.
                            WhiteBoardActivity.this.strokeColor = Color.parseColor(paramString);
                        }

                    });

                    break;
                case R.id.undoButton:
                    // Undo and redo also repaint the current page, which refreshes the enabled
                    // state of both buttons.
                    undo(); //撤销
                    break;
                case R.id.redoButton:  //恢复
                    redo();
                    break;
            }
        }
    };

    /**
     * Time a copy selection was pressed; the copy and move record texts use it for both their
     * start and end times.
     */
    protected long startselecttime;
    /**
     * Tile counts of the page image (iwCount, ihCount) and page bitmap (wCount, hCount), computed
     * by drawPage; scroll clamping reads them, so a page must be drawn before it is scrolled.
     */
    private int iwCount;
    private int ihCount;
    private int wCount;
    private int hCount;

    /**
     * Single entry point for board touches. Every mode test requires exactly one pointer, so
     * multi-finger events edit nothing. Selection modes keep a per-page flag: 1 while a lasso is
     * drawn, 2 when the press landed on a selected stroke and a drag is under way, 3 when the
     * press missed the selection; each selection-mode lift resets it to 0.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private long moveSelectstart;
        DrawShape drawshape = new DrawShape();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every branch works on this page, looked up afresh on each event so page switches
            // apply at once.
            Page page = wbdata.getPageList().get(currentPagePosition);
            try {
                // Erasing runs on any single-finger action, down, move or up, so sweeping a finger
                // removes strokes it passes near, at most one per event.
                if (moveAction == MoveAction.ERASE && event.getPointerCount() == 1)  //橡皮，单指
                {
                    // The touch is converted to page coordinates and looked up with the tolerance
                    // argument 20; null means nothing was near.
                    Stroke stroke = page.getNearStroke(event.getX() + initx, event.getY() + inity, 20);
                    if (stroke != null) {
                        ischange = true;
                        Map<String, ArrayList<Stroke>> map = new HashMap<String, ArrayList<Stroke>>(); //每擦除一根 就存储 在这个集合里面
                        ArrayList<Stroke> operatestrokes = new ArrayList<Stroke>();
                        operatestrokes.add(stroke);
                        map.put("delete", operatestrokes);//删除标志
                        // The undo entry is pushed before removal and holds the stroke itself, so
                        // undo can put that same object back.
                        pushUndo(map, page);
                        page.getStrokes().remove(stroke);//从笔画中移除
                        drawPage(page);//重画
                    }
                }
                // The anchor is stored in page coordinates (touch plus offset) so each move can
                // derive the new offset directly.
                if (moveAction == MoveAction.ScreenMove && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                    touchPos[0] = event.getX() + initx;
                    touchPos[1] = event.getY() + inity;
                }
                // A scroll lift only repaints.
                if (moveAction == MoveAction.ScreenMove && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
                    //执行屏幕移动
                    drawPage(page);
                }
                if (moveAction == MoveAction.ScreenMove && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    // Dragging moves the page with the finger. Example: DOWN at x=300 with
                    // initx=100 stores 400; a move to x=250 gives initx=150, so a 50 px drag left
                    // scrolls 50 px right.
                    initx = touchPos[0] - event.getX();
                    // Clamps the scroll so the window stays inside the page. The vertical bound
                    // uses screenheight.
                    inity = touchPos[1] - event.getY();

                    // Upper bounds depend on how the background image is laid out; pages without
                    // an image skip this block.
                    if (page.getImageBitmap() != null) {
                        if (page.getBgLayoutType().equals("Stretch")) {
                            if (initx + screenwidth >= page.getWidth()) {
                                initx = page.getWidth() - screenwidth;
                            }
                            if (inity + screenheight >= page.getHeight()) {
                                inity = page.getHeight() - screenheight;
                            }
                        } else if (page.getBgLayoutType().equals("Tile")) {
                            // Tile bounds use the tile counts from the last drawPage, e.g. 3 tiles
                            // of 500 px on a 1080 px screen allow initx up to 420.
                            if (initx + screenwidth >= iwCount * page.getImageBitmap().getWidth()) {
                                initx = iwCount * page.getImageBitmap().getWidth() - screenwidth;
                            }
                            if (inity + screenheight >= ihCount * page.getImageBitmap().getHeight()) {
                                inity = ihCount * page.getImageBitmap().getHeight() - screenheight;
                            }
                        } else if (page.getBgLayoutType().equals("Original")) {
                            if (initx + screenwidth > page.getWidth()) {
                                initx = page.getWidth() - screenwidth;
                            }
                            if (inity + screenheight > page.getHeight()) {
                                inity = page.getHeight() - screenheight;
                            }
                        } else if (page.getBgLayoutType().equals("Adaptive")) {
                            if (initx + screenwidth > page.getWidth()) {
                                initx = page.getWidth() - screenwidth;
                            }
                            if (inity + screenheight > page.getHeight()) {
                                inity = page.getHeight() - screenheight;
                            }
                        }
                    }

                    // A page with a background color is bounded by its own size and, when it has a
                    // page bitmap, by that bitmap's tile span.
                    if (page.Color != null) {
                        if (initx + screenwidth > page.getWidth()) {
                            initx = page.getWidth() - screenwidth;
                        }
                        if (inity + screenheight > page.getHeight()) {
                            inity = page.getHeight() - screenheight;
                        }
                        if (page.getBitmap() != null) {
                            if (initx + screenwidth >= wCount * page.getBitmap().getWidth()) {
                                initx = wCount * page.getBitmap().getWidth() - screenwidth;
                            }
                            if (inity + screenheight >= hCount * page.getBitmap().getHeight()) {
                                inity = hCount * page.getBitmap().getHeight() - screenheight;
                            }
                        }
                    }
                    // Applied after the upper bounds: these three tests turn any negative
                    // component into 0 and leave positive ones alone, e.g. (-5, 40) becomes (0,
                    // 40). When an upper bound comes out negative, as for a page smaller than the
                    // screen, the offset ends at 0.
                    if (initx <= 0 && inity <= 0) {
                        initx = 0;
                        inity = 0;
                    }
                    if (initx <= 0 && inity >= 0) {
                        initx = 0;
                    }
                    if (initx >= 0 && inity <= 0) {
                        inity = 0;
                    }

                    // Each move repaints the whole page at the new offset.
                    drawPage(page);


                }
                // A lift in move-select mode finishes whichever phase the DOWN started, as
                // recorded in the page flag.
                if (moveAction == MoveAction.MoveSelect && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) //抬起
                {
                    //清除划过的路径
                    canvas = dview.getHolder().lockCanvas();
                    // Reposting bmp wipes the lasso path, which was only drawn on the view and
                    // never into bmp.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);  // 清除画布
                    canvas.drawBitmap(bmp, 0, 0, null);
                    dview.getHolder().unlockCanvasAndPost(canvas);//更新画布

                    dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                    dview.getHolder().unlockCanvasAndPost(canvas); //更新画布

                    // The press missed the selection: the page is repainted without boxes and the
                    // selection dropped.
                    if (page.getflag() == 3) {
                        drawPage(page); // 重画
                        page.getTempStrokes().clear(); //临时笔画 清理掉
                    }
                    // Lasso finished: dashed boxes are drawn around each gathered stroke, using
                    // its getRec bounds shifted back to screen space.
                    if (page.getflag() == 1) {
                        if (page.getTempStrokes().size() > 0) { //选取图形的 数量 大于0
                            Paint p = getNewPanit();
                            PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0); // 虚线部分
                            p.setPathEffect(effects);

                            canvas = dview.getHolder().lockCanvas();
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //清除画布
                            canvas.drawBitmap(bmp, 0, 0, null);
                            // Record text for the selection: 1-based page number, time and count,
                            // followed by per-type counts from StrokeUtil.
                            String paintdatas = "页:_" + (currentPagePosition + 1) + "|开始于:" + DateUtil.stampToDate(startselecttime) + "|结束于:" + DateUtil.stampToDate(startselecttime) + "|总数" + page.getTempStrokes().size() + ")"; //本次选框多少图形
                            StrokeUtil su = new StrokeUtil();
                            for (int i = 0; i < page.getTempStrokes().size(); i++) {
                                su.countStrokeType(page.getTempStrokes().get(i).strokeType);

                                // 画出所有选中的图形周围的框
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx,
                                        page.getTempStrokes().get(i).getRec().get(1) - inity,
                                        page.getTempStrokes().get(i).getRec().get(2) - initx,
                                        page.getTempStrokes().get(i).getRec().get(3) - inity,
                                        p);
                            }
                            String strokes = su.countStrokeTypeText();
                            RecordJson rj = new RecordJson("电子白板-复制", lessoneventguid, paintdatas + strokes,
                                    2, 13);
                            new Gson().toJson(rj);
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                        } else {
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                        }
                    } else if (page.getflag() == 2) {
                        // Drag finished: the displacement runs from press to lift in screen space,
                        // which equals the page-space displacement because the offset cancels.
                        if (page.getTempStrokes().size() > 0) {
                            String paintdatas = "页:_" + (currentPagePosition + 1) + "|开始于:" + DateUtil.stampToDate(startselecttime) + "|结束于:" + DateUtil.stampToDate(startselecttime) + "|总数" + page.getTempStrokes().size() + "|移动(" + (event.getX() - touchPos[0]) + "," + (event.getY() - touchPos[1]) + ")";
                            StrokeUtil su = new StrokeUtil();
                            for (int i = 0; i < page.getTempStrokes().size(); i++) {
                                su.countStrokeType(page.getTempStrokes().get(i).strokeType);
                                // A point-only copy is taken before shifting, so undo can swap the
                                // old points back.
                                Stroke origin = copyStroke(page.getTempStrokes().get(i));
                                // Strokes with more than one point keep x,y pairs in getPath and
                                // each pair is shifted, e.g. touchPos[0]=100 and lift x=130 move
                                // (200, 50) to (230, 50) when the lift y equals touchPos[1].
                                if (page.getTempStrokes().get(i).getPath().size() > 2) {
                                    for (int j = 0; j < page.getTempStrokes().get(i).getPath().size(); j += 2) {
                                        // The stroke objects are also in page.getStrokes(), so
                                        // this moves them on the page. An undo entry is pushed below.
                                        page.getTempStrokes().get(i).getPath().set(j, page.getTempStrokes().get(i).getPath().get(j) + (event.getX() - touchPos[0]));
                                        page.getTempStrokes().get(i).getPath().set(j + 1, page.getTempStrokes().get(i).getPath().get(j + 1) + (event.getY() - touchPos[1]));
                                    }
                                } else if (page.getTempStrokes().get(i).gettemp().size() == 4) {
                                    // Otherwise a four-value temp list is shifted as two x,y
                                    // pairs; strokes matching neither layout keep their points.
                                    for (int j = 0; j < page.getTempStrokes().get(i).gettemp().size(); j += 2) {
                                        page.getTempStrokes().get(i).gettemp().set(j, page.getTempStrokes().get(i).gettemp().get(j) + (event.getX() - touchPos[0]));
                                        page.getTempStrokes().get(i).gettemp().set(j + 1, page.getTempStrokes().get(i).gettemp().get(j + 1) + (event.getY() - touchPos[1]));
                                    }
                                }
                                // 更新临时图形的边框
                                page.getTempStrokes().get(i).setRec();
                                // Each moved stroke gets its own "move" entry holding it and its
                                // old points, so undoing a three-stroke move takes three undos.
                                Map<String, ArrayList<Stroke>> map = new HashMap<String, ArrayList<Stroke>>();
                                ArrayList<Stroke> moved = new ArrayList<Stroke>();
                                moved.add(page.getTempStrokes().get(i));
                                moved.add(origin);
                                map.put("move", moved);
                                pushUndo(map, page);
                            }
                            String strokes = su.countStrokeTypeText();
                            RecordJson rj = new RecordJson("电子白板-粘贴", lessoneventguid, paintdatas + strokes,
                                    2, 13);
                            new Gson().toJson(rj);
                            // The page is repainted and the boxes drawn at the new bounds; the
                            // selection stays, so another drag can follow.
                            drawPage(page);
                            Paint p = getNewPanit();
                            PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                            p.setPathEffect(effects);

                            canvas = dview.getHolder().lockCanvas();
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawBitmap(bmp, 0, 0, null);
                            for (int i = 0; i < page.getTempStrokes().size(); i++) {
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx, page.getTempStrokes().get(i).getRec().get(1) - inity, page.getTempStrokes().get(i).getRec().get(2) - initx, page.getTempStrokes().get(i).getRec().get(3) - inity, p);
                            }
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            // Clears the drag anchor and the last move position.
                            touchPos[0] = 0;
                            touchPos[1] = 0;
                            touchPos[2] = 0;
                            touchPos[3] = 0;

                        }
                    }
                    // The flag returns to 0 at every lift; the selection list is kept except in
                    // the flag-3 case.
                    page.setflag(0);
                }
                // A press in move-select mode either starts a lasso or tests whether it hits the
                // selection.
                if (moveAction == MoveAction.MoveSelect && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                    System.out.println("Moveselct DOWN!");
                    Paint p = getNewPanit();
                    PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                    p.setPathEffect(effects);
                    // No selection yet: a lasso path starts at the touch, in screen coordinates.
                    if (page.getTempStrokes().size() == 0) {
                        //之前没有选择过！
                        page.setflag(1);
                        path = new Path();
                        path.moveTo(event.getX(), event.getY());
                    } else {
                        moveSelectstart = System.currentTimeMillis();
                        // Flag 3 is the default; it is raised to 2 only if the stroke nearest the
                        // press is one of the selected ones. Boxes are redrawn for the strokes
                        // tested before a hit.
                        page.setflag(3);
                        for (int i = 0; i < page.getTempStrokes().size(); i++) {
                            if (page.getTempStrokes().get(i) == page.getNearStroke(event.getX() + initx, event.getY() + inity, 20)) {
                                page.setflag(2);
                                System.out.println(" in ");
                                break;
                            }
                            canvas = dview.getHolder().lockCanvas();
                            if (page.getTempStrokes().get(i).getRec().size() > 0) {
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx,
                                        page.getTempStrokes().get(i).getRec().get(1) - inity,
                                        page.getTempStrokes().get(i).getRec().get(2) - initx,
                                        page.getTempStrokes().get(i).getRec().get(3) - inity,
                                        p);
                            }
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                        }
                        // The anchor is kept in screen coordinates, unlike the scroll anchor, so
                        // the drag delta needs no offset.
                        touchPos[0] = event.getX();
                        touchPos[1] = event.getY();
                    }
                }
                if (moveAction == MoveAction.MoveSelect && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    Paint p = getNewPanit();
                    PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                    p.setPathEffect(effects);
                    if (page.getflag() == 1) //多选
                    {
                        // Only batched history samples are hit-tested; a stroke joins the
                        // selection when the lasso passes within range of it, not when the lasso
                        // encloses it. The contains test keeps each stroke once.
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            float tempx = event.getHistoricalX(i) + initx;
                            float tempy = event.getHistoricalY(i) + inity;
                            path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                            movestroke = page.getNearStroke(tempx, tempy, 20);
                            // Strokes without bounds are skipped, since the boxes and the drag
                            // preview are drawn from getRec.
                            if (movestroke != null && movestroke.getRec().size() > 0) {
                                if (page.getTempStrokes().size() == 0) {
                                    page.getTempStrokes().add(movestroke);
                                } else {
                                    if (!page.getTempStrokes().contains(movestroke)) {
                                        page.getTempStrokes().add(movestroke);
                                    }
                                }
                            }
                        }
                        // The path is drawn over bmp on the view only, so bmp stays clean and the
                        // lift can erase the lasso by reposting bmp.
                        path.lineTo(event.getX(), event.getY());
                        canvas = dview.getHolder().lockCanvas();
                        canvas.drawBitmap(bmp, 0, 0, null);
                        canvas.drawPath(path, p);
                        dview.getHolder().unlockCanvasAndPost(canvas);
                        dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                        dview.getHolder().unlockCanvasAndPost(canvas);
                    } else if (page.getflag() == 2) {
                        System.out.println(" page.getflag() == 2");//移动
                        // Drag preview: each box is drawn at its old place and again shifted by
                        // the drag. Example: left bound 300, initx 100, touchPos[0] 150 and finger
                        // at 180 give 200 for the old box and 300 + (180 - 100 - 150) = 230 for
                        // the shifted one, 30 px to the right.
                        canvas = dview.getHolder().lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(bmp, 0, 0, null);
                        for (int i = 0; i < page.getTempStrokes().size(); i++) {
                            if (page.getTempStrokes().get(i).getRec().size() > 0) {
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx,
                                        page.getTempStrokes().get(i).getRec().get(1) - inity,
                                        page.getTempStrokes().get(i).getRec().get(2) - initx,
                                        page.getTempStrokes().get(i).getRec().get(3) - inity,
                                        p);
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) + (event.getX() - initx - touchPos[0]),
                                        page.getTempStrokes().get(i).getRec().get(1) + (event.getY() - inity - touchPos[1]),
                                        page.getTempStrokes().get(i).getRec().get(2) + (event.getX() - initx - touchPos[0]),
                                        page.getTempStrokes().get(i).getRec().get(3) + (event.getY() - inity - touchPos[1]),
                                        p);
                            }
                        }
                        dview.getHolder().unlockCanvasAndPost(canvas);
                        // Last move position, cleared again at the lift.
                        touchPos[2] = event.getX();
                        touchPos[3] = event.getY();
                    }
                }

// 在屏幕执行了复制选框选择功能之后
                if (moveAction == MoveAction.CopySelect && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
                    // 清除划过的路径
                    canvas = dview.getHolder().lockCanvas();
                    // Same lift handling as move-select, except that a finished drag adds shifted
                    // copies instead of moving the originals.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(bmp, 0, 0, null);
                    dview.getHolder().unlockCanvasAndPost(canvas);

                    dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                    dview.getHolder().unlockCanvasAndPost(canvas);

                    // The press missed the selection: repaint and drop it.
                    if (page.getflag() == 3) {
                        drawPage(page);
                        page.getTempStrokes().clear();
                    }
                    // 画了一个新的选框
                    if (page.getflag() == 1) {
                        if (page.getTempStrokes().size() > 0) {
                            Paint p = getNewPanit();
                            // 设定选框为虚线
                            PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                            p.setPathEffect(effects);

                            canvas = dview.getHolder().lockCanvas();
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawBitmap(bmp, 0, 0, null);
                            for (int i = 0; i < page.getTempStrokes().size(); i++) {
                                // 画出所有选中的图形周围的框
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx,
                                        page.getTempStrokes().get(i).getRec().get(1) - inity,
                                        page.getTempStrokes().get(i).getRec().get(2) - initx,
                                        page.getTempStrokes().get(i).getRec().get(3) - inity,
                                        p);
                            }
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                        } else {
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                        }
                    }
                    // 执行了复制选框的移动操作，将复制的图形保留到当前图形列表中
                    else if (page.getflag() == 2) {
                        //判断临时队列中是否存在数据
                        if (page.getTempStrokes().size() > 0) {
                            // Copy record text: page, time and count, then per-type counts.
                            String paintdatas = "页:_" + (currentPagePosition + 1) + "|开始于:" + DateUtil.stampToDate(startselecttime) + "|结束于:" + DateUtil.stampToDate(startselecttime) + "|总数" + page.getTempStrokes().size();
                            StrokeUtil su = new StrokeUtil();
                            for (int i = 0; i < page.getTempStrokes().size(); i++) {
                                // Each copy is a new stroke made by addStroke and reached through
                                // getLastStroke, so the two calls must stay paired; it takes the
                                // source's thickness, color, type and line type.
                                page.addStroke();  // 在页面中添加一个图形元素
                                su.countStrokeType(page.getTempStrokes().get(i).getStrokeType());
                                // 保存图形的属性：线条
                                page.getLastStroke().setThinkness(page.getTempStrokes().get(i).getThinkness());
                                // 图形的颜色值
                                page.getLastStroke().setColor(page.getTempStrokes().get(i).getColor());
                                // 图形类型
                                page.getLastStroke().setStrokeType(page.getTempStrokes().get(i).getStrokeType());
                                // 笔画和形状的类型属性
                                page.getLastStroke().setLineType(page.getTempStrokes().get(i).getLineType());
                                // Shifted points go into the copy while the source keeps its own,
                                // so the copy lands at the lift position and the original stays
                                // put.
                                if (page.getTempStrokes().get(i).getPath().size() > 2) {
                                    for (int j = 0; j < page.getTempStrokes().get(i).getPath().size(); j += 2) {
                                        // Indices j and j+1 equal the copy's current list size, so
                                        // these adds append the pairs in order.
                                        page.getLastStroke().getPath().add(j, page.getTempStrokes().get(i).getPath().get(j) + (event.getX() - touchPos[0]));
                                        page.getLastStroke().getPath().add(j + 1, page.getTempStrokes().get(i).getPath().get(j + 1) + (event.getY() - touchPos[1]));
                                    }
                                } else if (page.getTempStrokes().get(i).gettemp().size() == 4) {
                                    for (int j = 0; j < page.getTempStrokes().get(i).gettemp().size(); j += 2) {
                                        page.getLastStroke().gettemp().add(j, page.getTempStrokes().get(i).gettemp().get(j) + (event.getX() - touchPos[0]));
                                        page.getLastStroke().gettemp().add(j + 1, page.getTempStrokes().get(i).gettemp().get(j + 1) + (event.getY() - touchPos[1]));
                                    }
                                }
                                // 更新新图形的边框
                                page.getLastStroke().setRec();
                                // Each copy gets its own "add" entry, so undo removes copies one
                                // at a time.
                                Map<String, ArrayList<Stroke>> map = new HashMap<String, ArrayList<Stroke>>();
                                ArrayList<Stroke> operatestrokes = new ArrayList<Stroke>();
                                operatestrokes.add(page.getLastStroke());
                                map.put("add", operatestrokes);
                                pushUndo(map, page);
                            }
                            String strokes = su.countStrokeTypeText();
                            RecordJson rj = new RecordJson("电子白板-复制", lessoneventguid, paintdatas + strokes,
                                    2, 13);
                            new Gson().toJson(rj);
                            // Repaint with the copies; the view then shows bmp without boxes,
                            // while the selection still lists the originals for the next press.
                            drawPage(page);

                            Paint p = getNewPanit();
                            // 设定选框为虚线
                            PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                            p.setPathEffect(effects);

                            canvas = dview.getHolder().lockCanvas();
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawBitmap(bmp, 0, 0, null);
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            touchPos[0] = 0;
                            touchPos[1] = 0;
                            touchPos[2] = 0;
                            touchPos[3] = 0;
                        }
                    }
                    page.setflag(0);
                }

                // Same press logic as move-select, plus the selection time used in the copy
                // record.
                if (moveAction == MoveAction.CopySelect && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                    Paint p = getNewPanit();
                    PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                    p.setPathEffect(effects);
                    // 有选框，则判断当前点击是否在框内；
                    if (page.getTempStrokes().size() != 0) {
                        // Default flag 3 means the press missed; a hit on a selected stroke raises
                        // it to 2.
                        page.setflag(3);
                        for (int i = 0; i < page.getTempStrokes().size(); i++) {
                            // 点击框内，执行复制操作
                            if (page.getTempStrokes().get(i) == page.getNearStroke(event.getX() + initx, event.getY() + inity, 20)) {
                                page.setflag(2);
                                break;
                            }
                            canvas = dview.getHolder().lockCanvas();
                            // 点击框外，取消并重新选框
                            if (page.getTempStrokes().get(i).getRec().size() > 0) {
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx,
                                        page.getTempStrokes().get(i).getRec().get(1) - inity,
                                        page.getTempStrokes().get(i).getRec().get(2) - initx,
                                        page.getTempStrokes().get(i).getRec().get(3) - inity,
                                        p);
                            }
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                            dview.getHolder().unlockCanvasAndPost(canvas);
                        }
                        // 将选中框的时间标为当前时间
                        startselecttime = System.currentTimeMillis();//标记移动的选框起始时间
                        // Screen-space anchor for the copy drag.
                        touchPos[0] = event.getX();
                        touchPos[1] = event.getY();
                    } else {
                        // 没有选框，则开始画选框
                        page.setflag(1);
                        path = new Path();
                        path.moveTo(event.getX(), event.getY());
                    }
                }
// 执行屏幕复制过程中的选框MOVE事件
                if (moveAction == MoveAction.CopySelect && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    Paint p = getNewPanit();
                    // 设定选框为虚线
                    PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                    p.setPathEffect(effects);

                    // flag 1：新画的选框
                    if (page.getflag() == 1) {
                        // Lasso gathering follows the move-select rules: only history samples are
                        // tested and each stroke is added once.
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            float tempx = event.getHistoricalX(i) + initx;
                            float tempy = event.getHistoricalY(i) + inity;
                            path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                            movestroke = page.getNearStroke(tempx, tempy, 20);
                            if (movestroke != null && movestroke.getRec().size() > 0) {
                                if (page.getTempStrokes().size() == 0) {
                                    page.getTempStrokes().add(movestroke);
                                } else {
                                    if (!page.getTempStrokes().contains(movestroke))  // 图形元素添加到临时集合中
                                        page.getTempStrokes().add(movestroke);
                                }
                            }
                        }
                        path.lineTo(event.getX(), event.getY());
                        canvas = dview.getHolder().lockCanvas();
                        canvas.drawBitmap(bmp, 0, 0, null);
                        canvas.drawPath(path, p);
                        dview.getHolder().unlockCanvasAndPost(canvas);
                        dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                        dview.getHolder().unlockCanvasAndPost(canvas);
                    }
                    // 执行复制选框的移动事件
                    else if (page.getflag() == 2) {
                        // The preview draws each selected box at its source place and shifted by
                        // the drag, showing where the copies will go.
                        canvas = dview.getHolder().lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(bmp, 0, 0, null);
                        for (int i = 0; i < page.getTempStrokes().size(); i++) {
                            if (page.getTempStrokes().get(i).getRec().size() > 0) {

                                // 画出原始复制位置的框
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) - initx,
                                        page.getTempStrokes().get(i).getRec().get(1) - inity,
                                        page.getTempStrokes().get(i).getRec().get(2) - initx,
                                        page.getTempStrokes().get(i).getRec().get(3) - inity,
                                        p);

                                // 画出当前的选框范围
                                canvas.drawRect(page.getTempStrokes().get(i).getRec().get(0) + (event.getX() - initx - touchPos[0]),
                                        page.getTempStrokes().get(i).getRec().get(1) + (event.getY() - inity - touchPos[1]),
                                        page.getTempStrokes().get(i).getRec().get(2) + (event.getX() - initx - touchPos[0]),
                                        page.getTempStrokes().get(i).getRec().get(3) + (event.getY() - inity - touchPos[1]),
                                        p);
                            }
                        }
                        dview.getHolder().unlockCanvasAndPost(canvas);
                        dview.getHolder().lockCanvas(new Rect(0, 0, 0, 0));
                        dview.getHolder().unlockCanvasAndPost(canvas);
                        // Last drag position.
                        touchPos[2] = event.getX();
                        touchPos[3] = event.getY();
                    }
                }

                // root's tag is dview, set in onCreate, so this reassigns the same view.
                dview = (DrawableView) view.getTag();
                if (addstrokes == null)
                    addstrokes = new ArrayList<Stroke>();
                if (moveAction == MoveAction.DRAW) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        event.getPointerCount();
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        event.getPointerCount();
                    }
                }

                // penT is only ever 0 in this class, so this branch sees every event; each test
                // inside still requires DRAW mode and one pointer.
                switch (penT) {
                    case 0://绘图
                        if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {

                            // The point list holds x,y values, so fewer than 3 means a single
                            // pair: a tap without movement is dropped. A null stroke1 means no
                            // single-finger DOWN started one.
                            if ((stroke1 == null || stroke1.getPath().size() < 3)) {
                                stroke1 = null;
                                break;
                            }
                            // The lift point ends the stroke.
                            path.lineTo(event.getX(), event.getY());
                            // The lift point is stored in page coordinates, matching the earlier
                            // points.
                            stroke1.addPoint(event.getX() + initx, event.getY() + inity);
                            // The stroke goes onto the page and is recorded as an "add" entry,
                            // which also clears redo.
                            page.addStroke(stroke1);
                            Map<String, ArrayList<Stroke>> map = new HashMap<String, ArrayList<Stroke>>();
                            ArrayList<Stroke> operatestrokes = new ArrayList<Stroke>();
                            operatestrokes.add(stroke1);
                            map.put("add", operatestrokes);
                            pushUndo(map, page);//绘制的添加操作 就存储起来
                            addstrokes.add(stroke1);
                            ischange = true;
                            // Enables the undo button now that the stack has an entry.
                            judestatus();
                            canvas = dview.getHolder().lockCanvas();
                            // Shows bmp plus the finished path on the view.
                            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
                            canvas.drawBitmap(bmp, 0, 0, null);
                            canvas.drawPath(path, paint);
                            dview.getHolder().unlockCanvasAndPost(canvas);
                            paint.setPathEffect(null);
                            cvs.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
                            // Drawing the path into bmp keeps the stroke visible until the next
                            // full repaint, without redrawing the page.
                            cvs.drawPath(path, paint);
                            // Bounds are computed once the stroke is complete; selection and hit
                            // boxes need them.
                            if (stroke1 != null) {
                                stroke1.setRec();
                            }
                        } else {
                            if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                                // New pencil stroke starting at the touch in page coordinates,
                                // with the current width and color.
                                stroke1 = new Stroke();
                                stroke1.setStrokeType(StrokeType.FunTypePencil);
                                stroke1.addPoint(event.getX() + initx, event.getY() + inity);
                                stroke1.setThinkness(strokeWidth);
                                // The color is stored as hex text, e.g. 0xFF000000 becomes
                                // "#ff000000".
                                stroke1.setColor("#" + Integer.toHexString(strokeColor));
                                // Rewinding reuses the path object for the new stroke.
                                path.rewind();
                                path.moveTo(event.getX(), event.getY());
                                paint.setColor(strokeColor);
                                paint.setStrokeWidth(strokeWidth);
                            }
                            if (moveAction == MoveAction.DRAW && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) { //动态动作
                                // Batched history points are appended first so fast strokes keep
                                // every sample, then the current point.
                                for (int i = 0; i < event.getHistorySize(); i++) {
                                    float tempx = event.getHistoricalX(i) + initx;
                                    float tempy = event.getHistoricalY(i) + inity;
                                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                                    stroke1.addPoint(tempx, tempy);
                                }
                                path.lineTo(event.getX(), event.getY());
                                stroke1.addPoint(event.getX() + initx, event.getY() + inity);
                                // View preview of bmp plus the path.
                                canvas = dview.getHolder().lockCanvas();
                                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
                                canvas.drawBitmap(bmp, 0, 0, null);
                                canvas.drawPath(path, paint); //绘制活动轨迹
                                dview.getHolder().unlockCanvasAndPost(canvas);

                                paint.setPathEffect(null);
                                cvs.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
                                // The path is also drawn into bmp at each move, so bmp always
                                // contains the partial stroke.
                                cvs.drawPath(path, paint);
                            }
                        }
                        break;
                }
            } catch (Exception ee) {
                // Any exception is printed and swallowed; the event is still consumed.
                System.out.println("Err OnToche" + ee.getMessage());
            }
            // Returning true claims every touch, so the root keeps receiving the whole gesture.
            return true;
        }
    };
    /**
     * Pen sub-mode read by the drawing switch; pen taps set it to 0.
     */
    private int penT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // New session id for the record entries.
        lessoneventguid = UUID.randomUUID().toString();

        // Display size is read before the layout exists; it sizes the first page and the scroll
        // bounds.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        screenheight = dm.heightPixels;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_white_broad);
        ButterKnife.bind(this);

        // Board passed by the caller; without it the activity starts on a blank page.
        resource = (Resource) getIntent().getSerializableExtra("resource");

        pagemanage = (LinearLayout) findViewById(R.id.pagemanage);

        root = (RelativeLayout) findViewById(R.id.drawWrap);

        // HandIntent runs before any loading, since drawstroken appends to or overwrites wbdata's
        // page list.
        HandIntent();
        initToolBar((Toolbar) findViewById(R.id.toolbar), true, getString(R.string.easy_draw));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar back goes through SaveToFile, which exits directly when nothing changed.
                SaveToFile(true);
            }
        });
        // The view exists before loading starts, because the task's result is drawn on it.
        dview = new DrawableView(this);
        if (resource != null && !TextUtils.isEmpty(resource.getPath())) {
            resource.setChange(true);
            String path = resource.getPath();  // 传入的资源可能是链接或本地路径，链接则先下载
            // Non-cancellable progress dialog, dismissed when parsing ends, when the file read
            // fails, or when the download fails.
            _progressDialog = ProgressDialog.show(this, "提示", "正在加载...");
            _progressDialog.setCancelable(false);
            _progressDialog.show();
            if (path.startsWith("http")) { // 如果是网络资源！
                // Remote boards are downloaded into the account's WhiteBoardCache folder, the same
                // folder saves go to, and then read from the local copy.
                DownloadUtil.downloadFile(path, Account.getCurrent().getDataPath() + "/WhiteBoardCache",
                        new DownloadListener() {
                            @Override
                            public void onStart() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int currentLength) {

                            }

                            @Override
                            public void onFinish(final String localPath) {
                                // Download callbacks hop to the UI thread before reading the file
                                // and starting the task.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawfile(new File(localPath));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A failed download dismisses the dialog, shows a toast and closes
                                // the activity.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (_progressDialog != null && _progressDialog.isShowing())
                                            _progressDialog.dismiss();
                                        ToastUtils.showToast(WhiteBoardActivity.this, "加载失败");
                                        finish();
                                    }
                                });
                            }

                        });
            }else{
                // A local board is read right away; the task's onPostExecute is posted to the main
                // thread, so it runs after onCreate has created bmp and the buttons.
                drawfile(new File(resource.getPath()));
            }

        }
        // All touches reach onTouchListener through root.
        root.setOnTouchListener(onTouchListener);
        setTitle("");

        redoButton = (ToggleButton) findViewById(R.id.redoButton);
        undoButton = (ToggleButton) findViewById(R.id.undoButton);

        // Index 0 puts the drawing view beneath the layout's other children.
        root.addView(dview, 0);
        root.setScrollContainer(true);
        root.setVerticalScrollBarEnabled(true);
        // The touch listener fetches the view from this tag.
        root.setTag(dview);

        // bmp must exist before the view is given it and before any drawPage.
        initBitmap();

        dview.setBmp(bmp);

        penButton = (ToggleButton) findViewById(R.id.penButton);
        penButton.setChecked(true);
        eraseButton = (ToggleButton) findViewById(R.id.eraseButton);
        move = (ToggleButton) findViewById(R.id.move);
        copy = (ToggleButton) findViewById(R.id.copy);
        screenmove = (ToggleButton) findViewById(R.id.screenmove);

        // Only these six buttons get the draw listener.
        int[] btnIds = new int[]{
                R.id.penButton, //钢笔
                R.id.eraseButton, //橡皮
                R.id.linestyleButton, //线形
                R.id.colorpickerButton, //颜色
                R.id.undoButton, //撤销
                R.id.redoButton}; //恢复
        for (int ky = 0; ky < btnIds.length; ky++) {
            // The cast to Button also covers the ToggleButton entries, since ToggleButton is a
            // Button subclass.
            Button penBtn = (Button) findViewById(btnIds[ky]);
            penBtn.setOnClickListener(onDrawButtonsClickListener);
        }
        context = this;
        pageUp = (ImageView) findViewById(R.id.pageUp);
        pageDown = (ImageView) findViewById(R.id.pageDown);
        pageCurrent = (TextView) findViewById(R.id.pageCurrent);
        pageUp.setOnClickListener(this);
        pageDown.setOnClickListener(this);
        // Shows the 1-based position over the total, e.g. "1/1" before loading.
        pageCurrent.setText((currentPagePosition + 1) + "/" + totalPages);
    }

    /**
     * Page arrows: each page keeps its own scroll offset, saved when leaving and restored when
     * arriving.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pageUp:
                // Already on the first page: nothing happens, not even a repaint.
                if (currentPagePosition == 0)
                    return;
                // The offset is saved into the page being left.
                wbdata.getPageList().get(currentPagePosition).setIntx(initx);
                wbdata.getPageList().get(currentPagePosition).setInty(inity);
                currentPagePosition -= 1;

                initx = wbdata.getPageList().get(currentPagePosition).getIntx();
                inity = wbdata.getPageList().get(currentPagePosition).getInty();
                break;
            case R.id.pageDown:
                if ((currentPagePosition + 1) == totalPages)
                    return;
                // Record of the destination page's stroke counts; the page number written is the
                // 1-based number of the page being left.
                List<Stroke> strokes = wbdata.getPageList().get(currentPagePosition + 1).getStrokes();
                String paintdatas = "页:_" + (currentPagePosition + 1) + "|总数" + strokes.size();
                StrokeUtil su = new StrokeUtil();
                for (int i = 0; i < strokes.size(); i++) {
                    Stroke stroke = strokes.get(i);
                    su.countStrokeType(stroke.strokeType);
                }
                String stroketext = su.countStrokeTypeText();
                paintdatas += stroketext;


                RecordJson rj = new RecordJson("电子白板-切换页", lessoneventguid, paintdatas,
                        2, 13);
                new Gson().toJson(rj);

                wbdata.getPageList().get(currentPagePosition).setIntx(initx);
                wbdata.getPageList().get(currentPagePosition).setInty(inity);
                currentPagePosition += 1;

                // The destination page's saved offset is restored.
                initx = wbdata.getPageList().get(currentPagePosition).getIntx();
                inity = wbdata.getPageList().get(currentPagePosition).getInty();
                break;
            default:
                break;
        }
        // Both arrows end with a repaint and a label update.
        drawPage(wbdata.getPageList().get(currentPagePosition));//绘制页面
        pageCurrent.setText((currentPagePosition + 1) + "/" + totalPages);
    }

    /**
     * Reads the board file and hands its bytes to StrokenTask.
     */
    private void drawfile(File f) {
        try {
            FileInputStream fis = new FileInputStream(f);
            // The array is sized to the file length and filled by one read call.
            byte[] bds = new byte[(int) f.length()];
            fis.read(bds);
            fis.close();
            drawstrokenBytask(bds);//解析  绘制
        } catch (Exception err) {
            // A read failure dismisses the progress dialog; no toast is shown.
            if (_progressDialog != null && _progressDialog.isShowing())
                _progressDialog.dismiss();
            err.printStackTrace();
        }
    }


    private void drawstrokenBytask(final byte[] fs) {
        // A new task per load, since an AsyncTask instance runs only once.
        StrokenTask st = new StrokenTask();
        st.execute(fs);
    }

    private void HandIntent() {
        // Fresh WbData with one screen-sized empty page; currentPagePosition is reset because the
        // static may hold another instance's value.
        wbdata = new WbData();
        currentPagePosition = 0;
        Page page = new Page();
        page.setWidth(screenwidth);
        page.setHeight(screenheight);
        wbdata.getPageList().add(page);
        //存储原始笔迹
        originstrokes = new ArrayList<Stroke>();
        // The page is new, so this snapshot starts empty; onPostExecute replaces it after loading.
        originstrokes.addAll(page.getStrokes());
    }

    private void initBitmap() {
        // Runs once; later calls keep the existing bmp and cvs.
        if (cvs == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen-sized ARGB_4444 bitmap cleared to white; anything drawn through cvs lands in
            // it.
            bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_4444);
            bmp.eraseColor(Color.parseColor("#ffffff"));
            cvs = new Canvas(bmp);// 所有cvs画的东西都被保存在了bmp中
            cvs.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
        }
    }

    /**
     * Base paint for overlays and background draws: 2 px blue, round-capped, antialiased outline;
     * callers add a dash effect for selection boxes.
     */
    private Paint getNewPanit() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * Records one edit. Redo entries are dropped from undoPages before redostack is cleared, so
     * the identity map only holds entries still on a stack.
     */
    private void pushUndo(Map<String, ArrayList<Stroke>> map, Page page) {
        for (Map<String, ArrayList<Stroke>> m : redostack) {
            undoPages.remove(m);
        }
        redostack.clear();
        undostack.push(map);
        // undoPages keys by object identity, so two entries with equal contents keep their own
        // pages.
        undoPages.put(map, page);
        // Any recorded edit marks the board changed.
        ischange = true;
    }

    private Stroke copyStroke(Stroke src) {
        // Copies only the two point lists, since swapPoints only exchanges those.
        Stroke s = new Stroke();
        s.getPath().addAll(src.getPath());
        s.gettemp().addAll(src.gettemp());
        return s;
    }

    /**
     * Undoes or redoes a move in place: the moved stroke and the saved points trade places.
     */
    private void swapPoints(Stroke stroke, Stroke saved) {
        // The current lists are held before being replaced so saved can take them; after the swap,
        // saved holds the positions to restore next time.
        List<Float> path = stroke.getPath();
        List<Float> temp = stroke.gettemp();
        stroke.setPath(saved.getPath());
        stroke.settemp(saved.gettemp());
        saved.setPath(path);
        saved.settemp(temp);
        // Bounds are recomputed from the restored points so boxes and hit tests follow the stroke.
        stroke.setRec();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*
     * 功能说明:绘制界面方法
     */
    private void drawPage(Page page) {
        // Refreshes the undo/redo buttons at every repaint.
        judestatus();

        // bmp is cleared to the page's color string, else white; the whole page is then repainted
        // from scratch.
        if (page.Color != null) {
            bmp.eraseColor(Color.parseColor(page.Color)); //设置页面背景色
        } else {
            bmp.eraseColor(Color.parseColor("#ffffff")); //默认白色背景
        }
        Paint paint = getNewPanit();
        if (page.getBitmap() != null) {
            // Tiles cover the page by rounding up, e.g. a 1080 px page with 500 px tiles needs
            // ceil(2.16) = 3 columns; each tile is drawn at its grid position minus the offset.
            wCount = (int) Math.ceil(page.getWidth()
                    / (float) page.getBitmap().getWidth());// 向上取整
            hCount = (int) Math.ceil(page.getHeight()
                    / (float) page.getBitmap().getHeight());// 向上取整

            for (int idy = 0; idy < hCount; idy++) {
                for (int idx = 0; idx < wCount; idx++) {
                    cvs.drawBitmap(page.getBitmap(), page.getBitmap().getWidth() * idx - initx, page.getBitmap().getHeight() * idy - inity, paint);
                }
            }
        }
        // The background image is drawn according to the page's layout name: Tile, Original,
        // Stretch or Adaptive.
        if (page.getImageBitmap() != null) {
            if (page.getBgLayoutType().equals("Tile")) {
                // Tile: the image repeats as above; these counts also bound scrolling.
                iwCount = (int) Math.ceil(page.getWidth()
                        / (float) page.getImageBitmap().getWidth());// 向上取整
                ihCount = (int) Math.ceil(page.getHeight()
                        / (float) page.getImageBitmap().getHeight());// 向上取整

                for (int idy = 0; idy < ihCount; idy++) {
                    for (int idx = 0; idx < iwCount; idx++) {
                        cvs.drawBitmap(page.getImageBitmap(), page.getImageBitmap().getWidth() * idx - initx, page.getImageBitmap().getHeight() * idy - inity, paint);
                    }
                }
            } else if (page.getBgLayoutType().equals("Original")) {
                float tx = 0;
                float ty = 0;
                // Original: the image at natural size on a #FAEBD7 fill, shifted by the offset.
                bmp.eraseColor(Color.parseColor("#FAEBD7"));
                cvs.drawBitmap(page.getImageBitmap(), tx - initx, ty - inity, paint);

            } else if (page.getBgLayoutType().equals("Stretch")) {
                // Stretch: separate x and y scales make the image fill the page, e.g. a 540x960
                // image on a 1080x1920 page scales by 2 and 2; the offset translation is applied
                // after scaling.
                float w = new Float(page.getWidth()) * 1 / (page.getImageBitmap().getWidth() * 1);
                float h = new Float(page.getHeight()) * 1 / (page.getImageBitmap().getHeight() * 1);
                Matrix matrix = new Matrix();
                matrix.preScale(w, h);
                matrix.postTranslate(0 - initx, 0 - inity);
                bmp.eraseColor(Color.parseColor("#FAEBD7"));
                cvs.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
                cvs.drawBitmap(page.getImageBitmap(), matrix, paint);
            } else if (page.getBgLayoutType().equals("Adaptive")) {
                //先缩放后移动
                float w = new Float(page.getWidth()) / (page.getImageBitmap().getWidth() * 1);
                float h = new Float(page.getHeight()) / (page.getImageBitmap().getHeight() * 1);
                // Adaptive: the smaller scale is used on both axes and the image is centered on
                // the other axis. Example: a 1000x1000 image on a 1080x1920 page gives w=1.08 and
                // h=1.92, so scale 1.08 and ty=(1920-1080)/2=420.
                if (w < h) {
                    float ty = (page.getHeight() - (page.getImageBitmap().getHeight() * w)) / 2;
                    Matrix matrix = new Matrix();
                    matrix.preScale(w, w);
                    matrix.postTranslate(0 - initx, ty - inity);
                    bmp.eraseColor(Color.parseColor("#FAEBD7"));
                    cvs.drawBitmap(page.getImageBitmap(), matrix, paint);
                } else {
                    float tx = (page.getWidth() - (page.getImageBitmap().getWidth() * h)) / 2;
                    Matrix matrix = new Matrix();
                    matrix.preScale(h, h);
                    matrix.postTranslate(tx - initx, 0 - inity);
                    bmp.eraseColor(Color.parseColor("#FAEBD7"));
                    cvs.drawBitmap(page.getImageBitmap(), matrix, paint);
                }

            }
        }


        // Strokes are drawn over the background through DrawShape, shifted by the offset.
        if (page.getStrokes().size() > 0) {   //如果 页中有 笔画 或者形状
            DrawShape draw = new DrawShape();
            draw.drawstrokes(page.getStrokes(), paint, cvs, this.initx, this.inity);//绘制笔画
        }
        if (page.getStrokes().size() >= 0) {

            // lockCanvas may give null; that frame is then skipped, while bmp still holds the page
            // for the next post.
            canvas = dview.getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清除画布
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
                canvas.drawBitmap(bmp, 0, 1, null);
                dview.getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_note, menu);
        menu.findItem(R.id.action_save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            //返回按钮
            case android.R.id.home:
                // Home is consumed here; navigation clicks go to the toolbar listener set in
                // onCreate.
                return true;
            // 保存按钮
            case R.id.action_save:
                // Only the current page is compared with the snapshot taken after loading.
                List<Stroke> nowstrokes2 = wbdata.getPageList().get(currentPagePosition).getStrokes();//获取当前页笔画集合
                if (originstrokes.size() == nowstrokes2.size()) {
                    // Nothing loaded and nothing drawn: a confirm dialog opens, and any choice
                    // other than position 1 closes without saving.
                    if (originstrokes != null && originstrokes.size() == 0) {
                        ShowCommonDailog("请编辑内容后再保存", "取消", "退出", new ConfirmDialog.Callback() {
                            @Override
                            public void callback(int position) {
                                if (position != 1) {
                                    finish();
                                }
                            }
                        });
                    } else {
                        // ischange2 turns true once some original stroke is a different object
                        // from some current one; with one stroke on each side that is the same
                        // object, it stays false and the board closes without saving.
                        boolean ischange2 = false;
                        for (int i = 0; i < originstrokes.size(); i++) {
                            for (int j = 0; j < nowstrokes2.size(); j++) {
                                if (originstrokes.get(i) != nowstrokes2.get(j)) {
                                    ischange2 = true;
                                    break;
                                }
                            }

                        }
                        if (ischange2) {
                            //有数据更新
                            SaveToFile(true);
                        } else {
                            //没有更新内容 直接退出
                            finish();
                        }
                    }
                } else {
                    // Different stroke counts always go to the save flow.
                    SaveToFile(true);
                }
                return true;
            case R.id.action_settings:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 保存到文件
     */
    private void SaveToFile(final boolean isexit) {
        // Unchanged boards skip the dialog entirely.
        if (!ischange) //判断是否改动  没有改动 直接finish或则 结束！
        {
            if (isexit) {
                finish();
            }
            return;
        }
        // Title dialog: cancel closes when exiting, and sure writes the files.
        DialogUtils.AddTitle(this,
                new DialogUtils.ButtonSelecterListener() {
                    @Override
                    public void cancel() {
                        if (isexit)
                            finish();
                    }

                    @Override
                    public void sure(final String title, String link) {
                        // An empty title shows a toast and returns without writing.
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.showToast(WhiteBoardActivity.this, "请输入标题");
                            return;
                        }

                        try {
                            if (wbdata != null && wbdata.getPageList().size() > 0) {
                                MyPageParser myPage = new MyPageParser();
                                // Every page is serialized to XML and encoded in gb2312, the
                                // charset drawstroken reads with.
                                String ps = myPage.pageToXML(wbdata);
                                byte[] bds = ps.getBytes("gb2312");

                                // The account data folder is created when missing.
                                File fpaah = new File(Account.getCurrent().getDataPath() + "/WhiteBoardCache");
                                //判断文件夹存不存在，不存在则创建
                                if (!fpaah.exists()) {
                                    fpaah.mkdirs();
                                }
                                String s = TimeUtils.GetFileName();

                                // The board file is named from TimeUtils.GetFileName with a .wb
                                // extension; an existing file of that name is replaced.
                                File f = new File(fpaah, "白板-" + TimeUtils.GetFileName() + ".wb");
                                //文件存在则删除，再创建
                                if (f.exists()) {
                                    f.delete();
                                }
                                f.createNewFile();

                                FileOutputStream fou = new FileOutputStream(f);
                                fou.write(bds); //写笔画文件！
                                fou.close();

                                // The thumbnail name is built from the name fetched into s.
                                File thumbnailFile = new File(fpaah, "图片-" + s + ".png");
                                if (thumbnailFile.exists()) {
                                    thumbnailFile.delete();
                                }
                                try {
                                    thumbnailFile.createNewFile();
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbnailFile));
                                    // The thumbnail is the current bmp, so only the shown page at
                                    // its current scroll is captured; a failure here is printed
                                    // and the save goes on.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);

                                    bos.flush();
                                    bos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // New boards get a Resource of type 3 with both timestamps set;
                                // existing ones only update the time and both paths.
                                if (resource == null) {
                                    resource = new Resource();
                                    resource.setResourceType(3);
                                    resource.setCreatedTimeVal(System.currentTimeMillis());
                                    resource.setUpdatedTimeVal(System.currentTimeMillis());
                                    resource.setPath("" + f);
                                    resource.setThumbnailPath("" + thumbnailFile);
                                } else {
                                    resource.setUpdatedTimeVal(System.currentTimeMillis());
                                    resource.setThumbnailPath("" + thumbnailFile);
                                    resource.setPath("" + f);
                                }
                                resource.setTitle(title);
                                // Persisting the Resource is left to saveResource, together with
                                // the exit flag.
                                saveResource(resource, isexit);
                            }

                        } catch (Exception err) {
                            // Any failure shows a toast on the UI thread and still closes when
                            // exiting.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(WhiteBoardActivity.this, "保存失败");
                                }
                            });
                            if (isexit)
                                finish();
                            err.printStackTrace();
                        }
                    }
                },
                "");
    }


    /*
     * 功能说明:撤销方法
     */
    private void undo() {
        // With an empty stack nothing is reverted; only the repaint below runs.
        if (undostack.size() > 0) {
            Map<String, ArrayList<Stroke>> map = undostack.pop();
            redostack.push(map);//放入重做集合
            // Entries revert on the page they were recorded on, which may differ from the shown
            // page.
            Page target = undoPages.get(map);
            Set<Map.Entry<String, ArrayList<Stroke>>> set = map.entrySet();
            for (Iterator<?> iter = set.iterator(); iter.hasNext(); ) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
                String key = (String) entry.getKey();
                @SuppressWarnings("unchecked")
                ArrayList<Stroke> strokes = (ArrayList<Stroke>) entry.getValue();
                // Undo of "add" removes that stroke if it is still present.
                if (key.equals("add")) {
                    if (target.getStrokes().contains(strokes.get(0)))
                        target.getStrokes().remove(strokes.get(0));
                }
                if (key.equals("delete")) //得到清除的操作
                {
                    // Undo of "delete" adds the same stroke object back.
                    target.addStroke(strokes.get(0));
                }
                // Undo of "move" swaps the old points back; the same swap on redo restores the
                // moved ones.
                if (key.equals("move"))
                    swapPoints(strokes.get(0), strokes.get(1));
                ischange = true;
            }

        }
        // Only the shown page is repainted, even when the entry belonged to another page.
        drawPage(wbdata.getPageList().get(currentPagePosition));  //重绘

    }

    /*
     * 功能说明:恢复方法
     */
    private void redo() {
        // Redo replays an entry: "add" re-adds the stroke, "delete" removes it again, "move" swaps
        // the points back.
        if (redostack.size() > 0) {
            Map<String, ArrayList<Stroke>> map = redostack.pop();
            undostack.push(map);//放入撤销集合 用于一次撤销操作后  可以进行前进操作
            Page target = undoPages.get(map);
            Set<Map.Entry<String, ArrayList<Stroke>>> set = map.entrySet();
            for (Iterator<?> iter = set.iterator(); iter.hasNext(); ) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
                String key = (String) entry.getKey();
                @SuppressWarnings("unchecked")
                ArrayList<Stroke> strokes = (ArrayList<Stroke>) entry.getValue();
                if (key.equals("add"))
                    target.addStroke(strokes.get(0));
                if (key.equals("delete")) {
                    if (target.getStrokes().contains(strokes.get(0)))
                        target.getStrokes().remove(strokes.get(0));
                }
                if (key.equals("move"))
                    swapPoints(strokes.get(0), strokes.get(1));
                ischange = true;
            }

        }
        drawPage(wbdata.getPageList().get(currentPagePosition));  //重绘

    }

    /*
     * 功能说明:判断按钮是否可用
     *
     */
    public void judestatus() {
        // Each button is enabled exactly when its stack has entries.
        if (undostack.size() > 0) {
            undoButton.setEnabled(true);
        } else {
            undoButton.setEnabled(false);
        }
        if (redostack.size() > 0) {
            redoButton.setEnabled(true);
        } else {
            redoButton.setEnabled(false);
        }
    }

    // 解析存储的笔迹数据
    public void drawstroken(byte[] bds) {
        ByteArrayInputStream inStream = null;
        // The offset is reset so the loaded board starts at the top-left.
        initx = 0;
        inity = 0;
        try {
            String rs = new String(bds, "gb2312");//  把传入的数据转换成字符串
            // Anything before the first '<' is dropped, e.g. "ab<page>" becomes "<page>"; with no
            // '<' at all, substring(-1) throws and the task reports failure.
            int start = rs.indexOf("<");
            rs = rs.substring(start);
            inStream = new ByteArrayInputStream(rs.getBytes("gb2312"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        MyPageParser pp = new MyPageParser(inStream);
        Page page = wbdata.getPageList().get(wbdata.getPageList().size() - 1);
        if (pp.isOnePage()) //单页数据
        {   // 最后一页为空时，加载的笔画覆盖该页
            // Single-page data fills the only page when that page is empty, with no strokes and no
            // image.
            if (page.getStrokes().size() <= 0 && page.getImageBitmap() == null && wbdata.getPageList().size() < 2) {
                pp.parse(wbdata);
            } else {
                for (int pi = 0; pi < wbdata.getPageList().size(); pi++) {
                    Page pageitem = wbdata.getPageList().get(pi);

                    // Otherwise a page with the same non-empty pid is emptied and refilled and
                    // becomes current; totalPages stays unchanged.
                    if (!TextUtils.isEmpty(pageitem.getPid()) && pageitem.getPid().equals(pp.Getpid())) { //页面 id 相同则覆盖该页
                        currentPagePosition = pi;
                        pageitem.getStrokes().clear();
                        pageitem.removebackimage();
                        pp.parse(wbdata);
                        return;
                    }
                }
                // No match: a new screen-sized page is appended, made current and counted, then
                // filled.
                Page pagetemp = new Page();
                pagetemp.setWidth(screenwidth);
                pagetemp.setHeight(screenheight);
                wbdata.getPageList().add(pagetemp); //增加了一页新的
                currentPagePosition = wbdata.getPageList().size() - 1;

                totalPages = wbdata.getPageList().size();

                pp.parse(wbdata);

                initx = 0;
                inity = 0;
            }
        } else {
            // Multi-page data goes through parsePages, and the count is taken from the list.
            pp.parsePages(wbdata);
            totalPages = wbdata.getPageList().size(); //当前页总数
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // SaveToFile runs on the UI thread here, so its dialog, finish and file writing all
            // run there.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SaveToFile(true);
                }
            });
            // Back is consumed, so the activity closes only through SaveToFile's finish calls.
            return true;
        }

        // Keys other than Back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clearing ischange makes a later SaveToFile exit without the title dialog.
     */
    @Override
    public void onsuccess() {
        ischange = false;
    }

    /**
     * Parses board bytes off the UI thread, then updates the UI in onPostExecute.
     */
    private class StrokenTask extends AsyncTask<byte[], Integer, Boolean> {

        @Override
        protected Boolean doInBackground(byte[]... fs) {
            // Stays true unless drawstroken throws.
            boolean issuccess = true;
            try {
                byte[] bds = fs[0];

                drawstroken(bds);


            } catch (Exception err) {
                issuccess = false;
            } finally {
                // Returning from finally yields issuccess in every case, so any throwable from
                // drawstroken surfaces as false.
                return issuccess;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the UI thread after parsing.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (_progressDialog != null && _progressDialog.isShowing())
                _progressDialog.dismiss();
            pageCurrent.setText((currentPagePosition + 1) + "/" + totalPages);
            // A single page hides the page arrows; with more pages they stay.
            if (totalPages > 1) {
                String paintdatas = "页:_" + (currentPagePosition + 1) + "|总数" + totalPages;
            } else {
                pagemanage.setVisibility(pagemanage.GONE);
            }
            if (result) {
                Toast.makeText(WhiteBoardActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
                //存储当前页的原始笔迹
                originstrokes = new ArrayList<Stroke>();
                // Snapshot of the current page's stroke references, used by the save menu to
                // detect edits.
                for (int i = 0; i < wbdata.getPageList().get(currentPagePosition).getStrokes().size(); i++) {
                    originstrokes.add(wbdata.getPageList().get(currentPagePosition).getStrokes().get(i));
                }

                // First paint of the loaded page.
                drawPage(wbdata.getPageList().get(currentPagePosition));
            } else {
                // Failure toast; the board stays open with whatever pages it already had.
                Toast.makeText(WhiteBoardActivity.this, "加载失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
