/*
 * Shows a remote screen as an H.264 stream in a TextureView and turns local touches, mouse-panel
 * buttons and volume keys into mouse messages for the remote side. Encoded frames arrive through
 * EventBus, are queued in frameQueue and drained by a Decoder_H264 bound to the view's surface,
 * whose first size report fits the container to the video's aspect ratio. In touch mode the
 * activity's onTouch routes each gesture through handleActionDown, handleActionMove,
 * handlePointerDown, handlePointerUp and handleActionUp. These share gestureState, the pending
 * click packets, three timers on one Handler, and savedMatrix/transformMatrix, which hold the zoom
 * and pan applied to the view's layout params. In mouse mode the three button images use
 * mouseTouchListener instead, and the ConnectManager control calls are made in onCreate, on the
 * response event and in onDestroy.
 */
package com.torletia.app.ui.classassistant;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.torletia.app.model.Point;
import com.torletia.app.model.PointS;
import com.torletia.app.model.RemoteControlEvent;
import com.torletia.app.model.RemoteControlResponseEvent;
import com.torletia.app.model.RemoteControlStopEvent;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.widget.ExitDialog;
import com.torletia.app.widget.MousePanelView;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.starET.R;
import com.pelleren.h264.decord.Decoder_H264;
import com.pelleren.h264.decord.WithAndHeightCallback;
import com.pelleren.utrl.MouseUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

import config.AppConfig;

import app.connect.ConnectManager;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnTouchListener so the activity itself can be attached to textureView in touch
 * mode; the mode switch detaches it again when mouse mode is chosen.
 */
public class RemoteControlActivity extends BaseClassAssistantActivity implements View.OnTouchListener {
    /**
     * Set when the surface becomes available and cleared by stopDecoder; incoming frames are
     * queued only while it is non-null.
     */
    Decoder_H264 decoder;
    ExitDialog exitDialog;
    /**
     * JSON for the flag 1 message built at a touch-mode down and sent later, either by
     * pressRunnable after the click delay or earlier when a move, a second tap or an up flushes
     * the pending click.
     */
    private String pendingDownPacket;
    /**
     * Companion flag 2 message built with the same xScale and yScale as pendingDownPacket,
     * normally sent right after it.
     */
    private String pendingUpPacket;
    PreferenceHelper prefs;
    ImageView mouseLeftView;
    AbsoluteLayout container;
    View moveView;
    CheckBox showCheckBox;
    RelativeLayout showLayout;
    LinearLayout controlPanel;
    /**
     * Selects the mouse-mode branch in the handlers: 1, 2 and 3 have their own branches, and any
     * other value, including the default 0, takes the last branch.
     */
    int clickMode;
    /**
     * Zero means no middle press is being tracked, since left and right presses reset it; a
     * nonzero value lets the middle release send a wheel or flag 64 message instead of the packed
     * release.
     */
    float middlePressY;//中键点击开始位置
    MousePanelView mousePanel;
    /**
     * Copied from the texture view's layout x and y at each down.
     */
    int startX;//起始位移
    int startY;//起始位移
    float dragStartX;
    float dragStartY;
    /**
     * Touch position as a fraction of the displayed width, sent as xScale; for example x = 480 on
     * a 1920-wide view gives 0.25.
     */
    float xScale;
    float yScale;
    /**
     * Set when longPressRunnable fires; while true, moves send nothing and the next up only clears
     * it.
     */
    boolean longPressFired;
    /**
     * Raw screen positions of both fingers when the second one landed, compared against the
     * current positions to choose between panning and zooming; null when no two-finger gesture is
     * tracked.
     */
    PointS twoPointTouch;
    boolean doubleTap;
    /**
     * Copy of the down that started the last pending click, taken with MotionEvent.obtain so it
     * stays valid after the framework recycles the original; its down time measures the double-tap
     * interval.
     */
    MotionEvent lastDownEvent;
    /**
     * Becomes true once the click packets have gone out, so a following second finger sends flag 4
     * first.
     */
    boolean clickPending;//点击等待发送

    /**
     * 缩放渐变动画
     */
    AnimatorSet fadeAnimator;
    /**
     * 使用时长
     */
    long usageMillis;
    /**
     * Wall-clock time recorded in onCreate; zero means unset, and onDestroy turns the difference
     * into usageMillis.
     */
    long startTime;

    /**
     * Shows the move indicator if two fingers stay down for AppConfig.longPressDelay; cancelled as
     * soon as a pinch is detected or a finger lifts.
     */
    Runnable moveRunnable;
    /**
     * Created on demand at a touch-mode down and set back to null whenever it is cancelled, so the
     * next down builds a fresh one.
     */
    Runnable longPressRunnable;
    /**
     * 点击发送定时器
     */
    Runnable pressRunnable;
    /**
     * Created in initViews and added to the AbsoluteLayout container, which is why its layout
     * params are cast to AbsoluteLayout.LayoutParams everywhere; zoom and pan are applied by
     * changing their x, y, width and height.
     */
    private TextureView textureView;

    /**
     * Size of the unzoomed view, first read from the texture view when its surface appears and
     * then narrowed to the video's aspect ratio; every clamp and every scale fraction is measured
     * against it.
     */
    float viewWidth;
    float viewHeight;
    /**
     * Top-left corner of the unzoomed view, set to 0 with the surface; together with viewWidth and
     * viewHeight it forms the two corner points each matrix maps to get new bounds.
     */
    float baseX;
    float baseY;
    float containerWidth;
    float containerSize;
    /**
     * Video size from the decoder's first size report with a nonzero width; after that, later
     * reports are ignored.
     */
    float videoWidth;//实际宽度
    float videoHeight;
    /**
     * Divisor for the mouse-mode up offsets; 1 leaves them unscaled.
     */
    private int moveScale = 1;
    RectF rect = new RectF();
    /**
     * Changed only by the switch in initViews, which also swaps the touch listeners to match.
     */
    int touchMode = 2;//1 鼠标模式 2 触摸模式
    /**
     * Handles the left, middle and right images in mouse mode: a press marks the button on
     * mousePanel, swaps in the selected image and sends a press, and a release clears all three
     * marks and sends the release or, for the middle button, a wheel or flag 64 message.
     */
    View.OnTouchListener mouseTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 处理按下和抬起事件
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (view.getId() == R.id.mouse_left_iv) {
                    ReportUtils.reportBehavior(RemoteControlActivity.this, "点击", "触控板", "鼠标", "左键", "0");
                    mousePanel.setMouse_Left(1);
                    // Left press passes 1 as the fourth argument of MouseUtils.packClick; the
                    // right press below uses the sixth instead, and the release passes 0 in both.
                    byte[] mMouseData = MouseUtils.packClick(1, 0, 0, 1, 0, 0, 0, 0);
                    sendMouseData(mMouseData, 1);
                    ((ImageView) view).setImageResource(R.drawable.left_selected);
                    middlePressY = 0;
                } else if (view.getId() == R.id.mouse_middle_iv) {
                    // Raw y at the middle press, compared with the raw y at release to tell a
                    // vertical drag from a click.
                    middlePressY = event.getRawY();
                    ReportUtils.reportBehavior(RemoteControlActivity.this, "点击", "触控板", "鼠标", "左键", "0");
                    mousePanel.setMouse_Middle(1);
                    JsonObject json = new JsonObject();
                    // The middle press sends a JSON flag 16 message instead of a packed click.
                    json.addProperty("flag", 16);
                    sendMouseMessage(json.toString());
                    ((ImageView) view).setImageResource(R.drawable.middle_selected);
                } else {
                    ReportUtils.reportBehavior(RemoteControlActivity.this, "点击", "触控板", "鼠标", "右键", "0");
                    mousePanel.setMouse_Right(1);
                    byte[] mMouseData = MouseUtils.packClick(1, 0, 0, 0, 0, 1, 0, 0);
                    sendMouseData(mMouseData, 1);
                    ((ImageView) view).setImageResource(R.drawable.right_selected);
                    middlePressY = 0;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // True only after a middle press, since only that path sets the middle mark; marks
                // and images are reset here too because the early returns below skip the common
                // reset.
                if (mousePanel.getMouse_Middle() == 1) {
                    mousePanel.setMouse_Left(0);
                    mousePanel.setMouse_Right(0);
                    mousePanel.setMouse_Middle(0);
                    if (view.getId() == R.id.mouse_left_iv) {
                        ((ImageView) view).setImageResource(R.drawable.left_unselected);
                    } else if (view.getId() == R.id.mouse_middle_iv) {
                        ((ImageView) view).setImageResource(R.drawable.middle_unselected);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.right_unselected);
                    }
                    //判断上下滑动；
                    System.out.println("MiddleEventY MiddleEventY" + middlePressY + "  " + (event.getEventTime() - event.getDownTime()) + "  " + (event.getRawY() - middlePressY));
                    if (middlePressY > 0) {

                        float y = event.getRawY() - middlePressY;
                        // A middle press held over 100 ms and moved more than 30 px becomes a
                        // wheel message with the raw distance as delta; released 200 ms later and
                        // 50 px higher gives delta -50. Anything shorter or smaller sends flag 64,
                        // and both paths return before the packed release.
                        if (event.getEventTime() - event.getDownTime() > 100 && Math.abs(y) > 30) {
                            JsonObject json = new JsonObject();
                            json.addProperty("flag", 2048);
                            json.addProperty("delta", y);
                            sendMouseMessage(json.toString());
                            return true;
                        } else {//抬起
                            JsonObject json = new JsonObject();
                            json.addProperty("flag", 64);
                            sendMouseMessage(json.toString());
                            return true;
                        }
                    }
                }
                // Common release for left and right, and for a middle press whose start y was 0:
                // clear all marks, restore the image and send the packed release.
                mousePanel.setMouse_Left(0);
                mousePanel.setMouse_Right(0);
                mousePanel.setMouse_Middle(0);
                if (view.getId() == R.id.mouse_left_iv) {
                    ((ImageView) view).setImageResource(R.drawable.left_unselected);
                } else if (view.getId() == R.id.mouse_middle_iv) {
                    ((ImageView) view).setImageResource(R.drawable.middle_unselected);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.right_unselected);
                }
                byte[] mMouseData = MouseUtils.packClick(1, 0, 0, 0, 0, 0, 0, 0);
                sendMouseData(mMouseData, 1);

            }
            // Consuming the down keeps the rest of the same gesture coming to this listener.
            return true; // 事件已处理
        }
    };
    /**
     * Current zoom and pan of the view relative to its unzoomed bounds; layout params are derived
     * by mapping the corner points through it.
     */
    private Matrix transformMatrix = new Matrix();
    /**
     * Snapshot of transformMatrix taken at each down, so every move applies its offset or scale to
     * the gesture's starting state instead of accumulating per event.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * A second finger sets 1, finger movement over 10 px switches to 2, lifting one of two fingers
     * sets 3 or 4, and the final up returns to 0.
     */
    int gestureState = 0; // 0无 1拖动 2双指缩放 3双指缩放移动 4双指移动
    /**
     * Raw screen position of the latest down; drag offsets, double-tap distance, long-press cancel
     * distance and fling velocity are all measured from it.
     */
    PointF downPoint = new PointF();
    /**
     * Midpoint of the two fingers when the second landed, used as the pivot of every scale.
     */
    PointF zoomCenter = new PointF();
    /**
     * Finger spacing when the second finger landed; scale is current spacing divided by it, so 200
     * px growing to 300 px gives 1.5.
     */
    float initialSpacing = 1f;

    float scrollOffset = 0;
    /**
     * Nonzero after a quick upward flick; while set, moves stop sending and the up sends one wheel
     * step instead of a click, then clears it.
     */
    int scrollVelocity = 0;

    /**
     * Created while the activity is constructed on the main thread, so the click, long-press and
     * move runnables run on that thread alongside the touch handlers.
     */
    Handler handler = new Handler();
    /**
     * Encoded frames waiting for the decoder; replaced with a new queue when the surface appears,
     * and kept to at most 20 entries by the frame event handler.
     */
    private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(100);

    /**
     * Handles the first finger going down. In touch mode it detects a double tap, or else
     * schedules a delayed click, records the start state for drags and zooms, and arms the
     * long-press timer.
     */
    private void handleActionDown(MotionEvent event) {
        // Mouse-mode path: every click mode sends flag 1, and the last branch also snapshots the
        // matrix and layout position and starts a drag in state 1.
        if (touchMode == 1) {
            if (clickMode == 1) {
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                sendMouseMessage(json.toString());
            } else if (clickMode == 2) {
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                sendMouseMessage(json.toString());
            } else if (clickMode == 3) {
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                sendMouseMessage(json.toString());

            } else {
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                int width = p.width;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                json.addProperty("xScale", 0.5);
                json.addProperty("yScale", 0.5);
                sendMouseMessage(json.toString());

                // 记录初始矩阵
                savedMatrix.set(transformMatrix);

                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                startX = layoutParams.x;
                startY = layoutParams.y;

                downPoint.set(event.getRawX(), event.getRawY());
                gestureState = 1;

            }
        } else {
            // A new touch starts without fling velocity, so only this gesture's movement can set
            // one.
            scrollVelocity = 0;

            //初始点击
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
            // Width and height are never taken below the unzoomed size, so a view zoomed out below
            // full size still yields fractions of the full area: with viewWidth 1920 and a
            // 1280-wide view, x = 960 gives 0.5.
            int width = (int) p.width;
            int height = (int) p.height;
            if (width < viewWidth) {
                width = (int) viewWidth;
            }
            if (height < viewHeight) {
                height = (int) viewHeight;
            }
            xScale = event.getX() / width;
            yScale = event.getY() / height;

            System.out.println("");


            // A second tap within AppConfig.doubleTapInterval of the last recorded down and within
            // AppConfig.doubleTapDistance of it (downPoint still holds the earlier down here)
            // sends only flag 2 at this position and returns, skipping the drag setup and the
            // long-press timer.
            if (lastDownEvent != null && event.getDownTime() - lastDownEvent.getDownTime() < AppConfig.doubleTapInterval) {
                if (distance(downPoint.x, downPoint.y, event.getRawX(), event.getRawY()) < AppConfig.doubleTapDistance) {
                    clickPending = false;
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 2);
                    json.addProperty("xScale", xScale);
                    json.addProperty("yScale", yScale);
                    String packet = json.toString();
                    if (!TextUtils.isEmpty(packet)) {
                        sendMouseMessage(packet);
                    }
                    return;
                }
            }
            // No click pending: remember this down for the double-tap test and build both packets
            // now, so a later flush sends this down's position rather than that of a move.
            if (pressRunnable == null) {
                lastDownEvent = MotionEvent.obtain(event);


                doubleTap = false;
                JsonObject down = new JsonObject();
                down.addProperty("flag", 1);
                System.out.println("dealActionPointDowndealActionPointDown22");
                down.addProperty("xScale", xScale);
                down.addProperty("yScale", yScale);
                pendingDownPacket = down.toString();
                clickPending = false;
                // 直接生成并缓存UP包
                JsonObject up = new JsonObject();
                up.addProperty("flag", 2);
                up.addProperty("xScale", xScale);
                up.addProperty("yScale", yScale);
                pendingUpPacket = up.toString();

                // Runs after AppConfig.clickDelay unless a move, up, second finger or second tap
                // cancels it; it marks the click as sent, sends the down and up packets and clears
                // itself so the next down starts fresh.
                pressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("dealActionPointDowndealActionPointDown22  +sendMouseData2 6666 " + clickPending);
                        clickPending = true;
                        if (!TextUtils.isEmpty(pendingDownPacket)) {
                            sendMouseMessage(pendingDownPacket);
                        }
                        System.out.println("dealActionPointDowndealActionPointDown22  +sendMouseData2 ");
                        if (!TextUtils.isEmpty(pendingUpPacket)) {
                            sendMouseMessage(pendingUpPacket);
                        }
                        pressRunnable = null; // 最后再置 null
                    }
                };
            } else {

                // A click is still pending from an earlier tap: its timer is cancelled and its
                // packets are sent now, then the stored down packet is sent again followed by a
                // flag 2 message at this tap's position.
                doubleTap = true;
                clickPending = false;
                if (pressRunnable != null) {
                    System.out.println("dealActionPointDowndealActionPointDown22  +sendMouseData2 333322 " + clickPending);
                    handler.removeCallbacks(pressRunnable);
                    pressRunnable = null;
                    if (!TextUtils.isEmpty(pendingDownPacket)) {
                        sendMouseMessage(pendingDownPacket);
                    }
                    if (!TextUtils.isEmpty(pendingUpPacket)) {
                        sendMouseMessage(pendingUpPacket);
                    }
                } else {
                    // 只有DOWN未发，UP直接发
                    if (!TextUtils.isEmpty(pendingUpPacket)) {
                        sendMouseMessage(pendingUpPacket);
                    }
                }

                JsonObject json = new JsonObject();
                json.addProperty("flag", 2);
                json.addProperty("xScale", xScale);
                json.addProperty("yScale", yScale);
                String packet = json.toString();
                if (!TextUtils.isEmpty(pendingDownPacket)) {
                    sendMouseMessage(pendingDownPacket);
                }
                if (!TextUtils.isEmpty(packet)) {
                    sendMouseMessage(packet);
                }

                pressRunnable = null;

            }

            // Arms the click timer; the delay gives a second tap or a move the chance to take over
            // the click first.
            handler.postDelayed(pressRunnable, AppConfig.clickDelay);
            // 记录初始矩阵
            savedMatrix.set(transformMatrix);
            // The zoom state and layout origin are snapshotted so a drag or pinch in this gesture
            // is computed from where it started.
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
            startX = layoutParams.x;
            startY = layoutParams.y;

            downPoint.set(event.getRawX(), event.getRawY());
            // One finger only: no drag or zoom until a second finger lands.
            gestureState = 0;

            // Reused while it exists, so a single long-press runnable is re-posted for each down.
            if (longPressRunnable == null) {
                // Fires after AppConfig.longPressDelay unless movement beyond 5 px, a second
                // finger or an up cancels it; it sends flags 4, 8 and 16 in that order and sets
                // longPressFired so the rest of the gesture is ignored until the up.
                longPressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        longPressFired = true;
                        clickPending = false;
                        JsonObject json = new JsonObject();
                        json.addProperty("flag", 4);
                        sendMouseMessage(json.toString());
                        JsonObject json1 = new JsonObject();
                        json1.addProperty("flag", 8);
                        sendMouseMessage(json1.toString());

                        JsonObject json2 = new JsonObject();
                        json2.addProperty("flag", 16);
                        sendMouseMessage(json2.toString());

                    }
                };
            }
            handler.postDelayed(longPressRunnable, AppConfig.longPressDelay);

        }
    }

    /**
     * Handles finger movement. In touch mode it first decides whether a two-finger gesture is a
     * pinch, then pans or zooms the view for states 1 and 2, and for a plain one-finger move
     * cancels the long press, checks for a fling, flushes any pending click and streams flag 1
     * positions.
     */
    private void handleActionMove(MotionEvent event) {
        if (touchMode == 1) {
            // Mouse-mode click modes 1 and 2 cancel the move indicator and stream the pointer as
            // flag 1, with the same width and height floor as the down handler.
            if (clickMode == 1) {
                if (moveRunnable != null) {
                    handler.removeCallbacks(moveRunnable);
                    moveRunnable = null;
                }
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                int width = (int) p.width;
                if (width < viewWidth) {
                    width = (int) viewWidth;
                }
                int height = (int) p.height;
                if (height < viewHeight) {
                    height = (int) viewHeight;
                }
                xScale = event.getX() / width;
                yScale = event.getY() / height;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                json.addProperty("xScale", xScale);
                json.addProperty("yScale", yScale);
                sendMouseMessage(json.toString());
            } else if (clickMode == 2) {
                if (moveRunnable != null) {
                    System.out.println("runnablerunnable11ACTION_MOVE");
                    handler.removeCallbacks(moveRunnable);
                    moveRunnable = null;
                }
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                int width = (int) p.width;
                if (width < viewWidth) {
                    width = (int) viewWidth;
                }
                int height = (int) p.height;
                if (height < viewHeight) {
                    height = (int) viewHeight;
                }
                xScale = event.getX() / width;
                yScale = event.getY() / height;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                json.addProperty("xScale", xScale);
                json.addProperty("yScale", yScale);
                sendMouseMessage(json.toString());
            } else if (clickMode == 3) {
                if (moveRunnable != null) {
                    System.out.println("runnablerunnable11ACTION_MOVE");
                    handler.removeCallbacks(moveRunnable);
                    moveRunnable = null;
                }
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                int width = (int) p.width;
                int height = (int) p.height;
                if (height < viewHeight) {
                    height = (int) viewHeight;
                }
                //滚轮
                float y = event.getY() / height;
                // Click mode 3 sends the vertical fraction as a wheel delta; y = 270 on a
                // 1080-high view sends delta 0.25.
                yScale = y;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 2048);
                json.addProperty("delta", yScale);
                sendMouseMessage(json.toString());
            } else {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                // Drag: the same clamped pan as the touch-mode branch further down.
                if (gestureState == 1) {
                    Matrix newMatrix = new Matrix();
                    newMatrix.set(savedMatrix);
                    Matrix oldMatrix = new Matrix();
                    oldMatrix.set(savedMatrix);
                    // 获取矩阵
                    float x = event.getRawX() - downPoint.x;
                    float y = event.getRawY() - downPoint.y;
                    newMatrix.postTranslate(x, y); // 添加平移效果
                    float[] values = new float[]{baseX, baseY, viewWidth, viewHeight};
                    float[] newValues = values;
                    float[] oldValues = new float[]{baseX, baseY, viewWidth, viewHeight};
                    newMatrix.mapPoints(newValues);
                    oldMatrix.mapPoints(oldValues);
                    System.out.println("mapPointsmapPoints  move " + Arrays.toString(newValues) + " " + Arrays.toString(oldValues) + " " + y);
                    //拖动效果
                    if (x > 0) {//图片向右移动
                        if (newValues[0] > 0) {
                            x = -oldValues[0];
                        } else if (newValues[0] == 0) {
                            //已经到边界
                            x = 0;
                        }
                    } else {//图片向左移动
                        if (newValues[2] < viewWidth) {
                            x = viewWidth - oldValues[2];
                        } else if (newValues[2] == viewWidth) {
                            //已经到边界
                            x = 0;
                        }
                    }
                    if (y > 0) {//图片向下移动
                        if (newValues[1] > 0) {
                            y = -oldValues[1];
                        } else if (newValues[1] == 0) {
                            //已经到边界
                            y = 0;
                        }
                    } else {//图片向上移动
                        if (newValues[3] < viewHeight) {
                            y = viewHeight - oldValues[3];
                            System.out.println("mapPointsmapPoints  move22 33 " + Arrays.toString(newValues) + " " + y);
                        } else if (newValues[3] == viewHeight) {
                            System.out.println("mapPointsmapPoints  move22 44 " + Arrays.toString(newValues) + " " + y);
                            //已经到边界
                            y = 0;

                        }
                    }
                    System.out.println("mapPointsmapPoints  move22 -- 11 " + oldMatrix);
                    oldMatrix.postTranslate(x, y); // 添加平移效果
                    float[] oldValues2 = new float[]{baseX, baseY, viewWidth, viewHeight};
                    System.out.println("mapPointsmapPoints  move22 44 33 -- " + 22 + " " + Arrays.toString(oldValues2) + " " + y);
                    oldMatrix.mapPoints(oldValues2);
                    System.out.println("mapPointsmapPoints  move22 44 3123" + Arrays.toString(oldValues2) + " " + y);
                    System.out.println("mapPointsmapPoints  move22 -- 11222 " + Arrays.toString(oldValues) + " " + Arrays.toString(oldValues2) + " " + y);
                    layoutParams.x = (int) oldValues2[0];
                    layoutParams.y = (int) oldValues2[1];
                    layoutParams.width = (int) ((int) (oldValues2[2]) - oldValues2[0]);
                    layoutParams.height = (int) ((int) (oldValues2[3]) - oldValues2[1]);
                    System.out.println("mapPointsmapPoints  move22 -- 11333 " + layoutParams.y);
                    textureView.setLayoutParams(layoutParams);
                } else if (gestureState == 2) {
                    System.out.println("eventeventMotionEvent ACTION_POINTER_DOWN ZOOM " + event.getPointerCount());
                    // Mouse-mode pinch: unlike the touch-mode branch, this one also scales
                    // savedMatrix in place, so the next move scales from the already scaled state.
                    float space = spacing(event);// 如果间距小于10就看成是一个双击
                    if (space > 10) {
                        Matrix matrix = new Matrix();
                        matrix.set(savedMatrix);
                        float scale = space / initialSpacing;// 结果scale就是结果的倍数,以此决定是放大还是缩小
                        matrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);
                        float[] values = new float[]{baseX, baseY, viewWidth, viewHeight};
                        float[] newValues = values;
                        float[] oldValues = new float[]{baseX, baseY, viewWidth, viewHeight};
                        matrix.mapPoints(newValues);
                        transformMatrix.set(savedMatrix);
                        transformMatrix.mapPoints(oldValues);
                        //缩放效果
                        if (((int) newValues[2] - newValues[0]) > (viewWidth * 3)) {
                            scale = (viewWidth * 3) / ((int) oldValues[2] - oldValues[0]);
                        }
                        AbsoluteLayout.LayoutParams layoutParams1 = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                        float px = zoomCenter.x;
                        float py = zoomCenter.y;
                        transformMatrix.set(savedMatrix);
                        float[] newValues2 = new float[]{baseX, baseY, viewWidth, viewHeight};
                        Matrix matrix2 = new Matrix();
                        savedMatrix.postScale(scale, scale / 1, px, py);
                        matrix2.set(savedMatrix);
                        matrix2.mapPoints(newValues2);
                        transformMatrix.postScale(scale, scale / 1, px, py);
                        float[] values3 = new float[]{baseX, baseY, viewWidth, viewHeight};
                        transformMatrix.mapPoints(values3);
                        layoutParams1.x = (int) values3[0];
                        layoutParams1.y = (int) values3[1];
                        layoutParams1.width = (int) ((int) (values3[2]) - values3[0]);
                        layoutParams1.height = (int) ((int) (values3[3]) - values3[1]);

                        if (layoutParams1.x > 0) {
                            layoutParams1.x = 0;
                        }
                        if (layoutParams1.y > 0) {
                            layoutParams1.y = 0;
                        }
                        if (layoutParams1.x + layoutParams1.width < viewWidth) {
                            layoutParams1.x = (int) (viewWidth - layoutParams1.width);
                        }
                        if (layoutParams1.y + layoutParams1.height < viewHeight) {
                            layoutParams1.y = (int) (viewHeight - layoutParams1.height);
                        }
                        if (layoutParams1.width < viewWidth / 1.5) {
                            layoutParams1.width = (int) (viewWidth / 1.5);
                            layoutParams1.height = (int) (viewHeight / 1.5);
                        }
                        if (layoutParams1.width < viewWidth) {
                            layoutParams1.x = (int) (viewWidth / 2 - layoutParams1.width / 2);
                            layoutParams1.y = (int) (viewHeight / 2 - layoutParams1.height / 2);
                        }
                        textureView.setLayoutParams(layoutParams1);
                    }
                } else {
                    AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                    int width = p.width;
                    int height = p.height;
                    if (width < viewWidth) {
                        width = (int) viewWidth;
                    }
                    if (height < viewHeight) {
                        height = (int) viewHeight;
                    }
                    xScale = event.getX() / width;
                    yScale = event.getY() / height;
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 1);
                    json.addProperty("xScale", xScale);
                    json.addProperty("yScale", yScale);
                    sendMouseMessage(json.toString());
                }

                // One finger that has moved more than 10 px from the down ends the gesture state
                // and cancels the move indicator.
                if (event.getPointerCount() == 1) {
                    if (distance(downPoint.x, downPoint.y, event.getRawX(), event.getRawY()) > 10) {
                        gestureState = 0;
                        if (moveRunnable != null) {
                            handler.removeCallbacks(moveRunnable);
                            moveRunnable = null;
                        }
                    }
                }
            }

        } else {
            //检测移动

            if (twoPointTouch != null && event.getPointerCount() > 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    float space = distance(twoPointTouch.getOnePoint().getX(), twoPointTouch.getOnePoint().getY(), event.getRawX(0), event.getRawY(0));
                    float space2 = distance(twoPointTouch.getTwoPoint().getX(), twoPointTouch.getTwoPoint().getY(), event.getRawX(1), event.getRawY(1));
                    if (moveView.getVisibility() != View.VISIBLE) {


                        if (space > 10) {
                            gestureState = 2;
                            if (moveRunnable != null) {
                                handler.removeCallbacks(moveRunnable);
                                moveRunnable = null;
                            }
                        }
                        if (space2 > 10) {
                            gestureState = 2;
                            if (moveRunnable != null) {
                                handler.removeCallbacks(moveRunnable);
                                moveRunnable = null;
                            }
                        }
                    }
                }
            }

            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
            // Pan: translate the start matrix by the finger offset, then clamp so no edge of the
            // zoomed view leaves the screen; with the left edge at -100, a drag of +150 would put
            // it at 50, so x becomes 100 and the edge stops at 0.
            if (gestureState == 1) {
                Matrix newMatrix = new Matrix();
                newMatrix.set(savedMatrix);
                Matrix oldMatrix = new Matrix();
                oldMatrix.set(savedMatrix);
                // 获取矩阵
                float x = event.getRawX() - downPoint.x;
                float y = event.getRawY() - downPoint.y;
                System.out.println("v2v2v2v2v2v2 --" + y);
                newMatrix.postTranslate(x, y); // 添加平移效果
                // Mapping the corners (baseX, baseY) and (viewWidth, viewHeight) gives left, top,
                // right and bottom under the matrix: newValues after the raw offset, oldValues
                // before it.
                float[] values = new float[]{baseX, baseY, viewWidth, viewHeight};
                float[] newValues = values;
                float[] oldValues = new float[]{baseX, baseY, viewWidth, viewHeight};
                newMatrix.mapPoints(newValues);
                oldMatrix.mapPoints(oldValues);
                //拖动效果
                if (x > 0) {//图片向右移动
                    if (newValues[0] > 0) {
                        x = -oldValues[0];
                    } else if (newValues[0] == 0) {
                        //已经到边界
                        x = 0;
                    }
                } else {//图片向左移动
                    // Moving left stops where the right edge meets viewWidth, by the same rule.
                    if (newValues[2] < viewWidth) {
                        x = viewWidth - oldValues[2];
                    } else if (newValues[2] == viewWidth) {
                        //已经到边界
                        x = 0;
                    }
                }
                // The vertical offset is clamped the same way, against the top at 0 and the bottom
                // at viewHeight.
                if (y > 0) {//图片向下移动
                    if (newValues[1] > 0) {
                        y = -oldValues[1];
                    } else if (newValues[1] == 0) {
                        //已经到边界
                        y = 0;
                    }
                } else {//图片向上移动
                    if (newValues[3] < viewHeight) {
                        y = viewHeight - oldValues[3];
                        System.out.println("mapPointsmapPoints  move22 33 " + Arrays.toString(newValues) + " " + y);
                    } else if (newValues[3] == viewHeight) {
                        System.out.println("mapPointsmapPoints  move22 44 " + Arrays.toString(newValues) + " " + y);
                        //已经到边界
                        y = 0;

                    }
                }
                System.out.println("mapPointsmapPoints  move22 -- 11 " + oldMatrix);
                oldMatrix.postTranslate(x, y); // 添加平移效果
                float[] oldValues2 = new float[]{baseX, baseY, viewWidth, viewHeight};
                System.out.println("mapPointsmapPoints  move22 44 33 -- " + 44 + " " + Arrays.toString(oldValues2) + " " + y);
                oldMatrix.mapPoints(oldValues2);
                // The clamped corners become the layout position and size, with width as the
                // truncated right edge minus the left.
                layoutParams.x = (int) oldValues2[0];
                layoutParams.y = (int) oldValues2[1];
                layoutParams.width = (int) ((int) (oldValues2[2]) - oldValues2[0]);
                layoutParams.height = (int) ((int) (oldValues2[3]) - oldValues2[1]);
                System.out.println("mapPointsmapPoints  move22 -- 11333 " + layoutParams.y);
                textureView.setLayoutParams(layoutParams);
            } else if (gestureState == 2) {
                // Pinch: scale the start matrix about zoomCenter by current over initial spacing;
                // a spacing of 10 px or less is ignored.
                float space = spacing(event);// 如果间距小于10就看成是一个双击
                if (space > 10) {
                    Matrix matrix = new Matrix();
                    matrix.set(savedMatrix);
                    float scale = space / initialSpacing;// 结果scale就是结果的倍数,以此决定是放大还是缩小
                    matrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);
                    float[] values = new float[]{baseX, baseY, viewWidth, viewHeight};
                    float[] newValues = values;
                    float[] oldValues = new float[]{baseX, baseY, viewWidth, viewHeight};
                    matrix.mapPoints(newValues);
                    matrix.set(savedMatrix);
                    matrix.mapPoints(oldValues);
                    //缩放效果
                    if (((int) newValues[2] - newValues[0]) > (viewWidth * 3)) {
                        scale = (viewWidth * 3) / ((int) oldValues[2] - oldValues[0]);
                    }
                    AbsoluteLayout.LayoutParams layoutParams1 = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                    float px = zoomCenter.x;
                    float py = zoomCenter.y;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, px, py);
                    float[] values3 = new float[]{baseX, baseY, viewWidth, viewHeight};
                    matrix.mapPoints(values3);
                    layoutParams1.x = (int) values3[0];
                    layoutParams1.y = (int) values3[1];
                    layoutParams1.width = (int) ((int) (values3[2]) - values3[0]);

                    layoutParams1.height = (int) ((int) (values3[3]) - values3[1]);

                    // Clamp the scaled bounds: no gap at the left or top, none at the right or
                    // bottom, at least two thirds of the unzoomed size, and centered when narrower
                    // than the screen. With viewWidth 1200, a width of 600 is raised to 800 and x
                    // becomes 200.
                    if (layoutParams1.x > 0) {
                        layoutParams1.x = 0;
                    }
                    if (layoutParams1.y > 0) {
                        layoutParams1.y = 0;
                    }
                    if (layoutParams1.x + layoutParams1.width < viewWidth) {
                        layoutParams1.x = (int) (viewWidth - layoutParams1.width);
                    }
                    if (layoutParams1.y + layoutParams1.height < viewHeight) {
                        layoutParams1.y = (int) (viewHeight - layoutParams1.height);
                    }
                    if (layoutParams1.width < viewWidth / 1.5) {
                        layoutParams1.width = (int) (viewWidth / 1.5);
                        layoutParams1.height = (int) (viewHeight / 1.5);
                    }
                    if (layoutParams1.width < viewWidth) {
                        layoutParams1.x = (int) (viewWidth / 2 - layoutParams1.width / 2);
                        layoutParams1.y = (int) (viewHeight / 2 - layoutParams1.height / 2);
                    }
                    textureView.setLayoutParams(layoutParams1);
                }
            } else if (gestureState != 3 && gestureState != 4) {

                // A fling or a fired long press has already decided this gesture, so further moves
                // send nothing.
                if (scrollVelocity != 0) {
                    return;
                }
                if (longPressFired) {
                    return;
                }

                // 检查移动距离
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On API 29 and above, moving more than 5 px from the down cancels the long
                    // press.
                    float space = distance(downPoint.x, downPoint.y, event.getRawX(), event.getRawY());
                    System.out.println("spacing1spacing1 " + space + " " + (event.getEventTime() - event.getDownTime()));
                    if (space > 5) {
                        if (longPressRunnable != null) {
                            handler.removeCallbacks(longPressRunnable);
                            longPressRunnable = null;
                        }
                    }
                }
                //快速滑动甩
                int velocity = computeScrollVelocity(event);
                System.out.println("sendMouseData2sendMouseData2  quickScroll " + velocity);
                // computeScrollVelocity stores a fling in scrollVelocity; when one is found the
                // pending click and long press are cancelled without sending, leaving the up to
                // send a wheel step.
                if (scrollVelocity != 0) {

                    if (pressRunnable != null) {
                        clickPending = true;
                        handler.removeCallbacks(pressRunnable);
                        pressRunnable = null;
                    }
                    if (longPressRunnable != null) {
                        handler.removeCallbacks(longPressRunnable);
                        longPressRunnable = null;
                    }
                    return;
                }
                // Movement turns a pending click into an immediate one: the timer is cancelled and
                // the stored down and up packets go out before the pointer starts moving.
                if (pressRunnable != null) {
                    clickPending = true;
                    handler.removeCallbacks(pressRunnable);
                    pressRunnable = null;
                    // 补发DOWN和UP
                    if (!TextUtils.isEmpty(pendingDownPacket)) {
                        sendMouseMessage(pendingDownPacket);
                    }
                    if (!TextUtils.isEmpty(pendingUpPacket)) {
                        sendMouseMessage(pendingUpPacket);
                    }
                }

                if (event.getDownTime() - event.getEventTime() < AppConfig.doubleTapInterval && distance(downPoint.x, downPoint.y, event.getRawX(), event.getRawY()) < AppConfig.doubleTapDistance) {
                    return;
                }


                // Stream the pointer position as flag 1, with the same width and height floor as
                // the down.
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                int width = (int) p.width;
                int height = (int) p.height;
                if (width < viewWidth) {
                    width = (int) viewWidth;
                }
                if (height < viewHeight) {
                    height = (int) viewHeight;
                }
                xScale = event.getX() / width;
                yScale = event.getY() / height;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 1);
                json.addProperty("xScale", xScale);
                json.addProperty("yScale", yScale);
                sendMouseMessage(json.toString());
            }
        }

    }

    /**
     * Detects an upward flick: within 80 ms of the down, if raw y has risen more than 20 px, the
     * speed in px per second is stored in scrollVelocity, so 40 px in 40 ms gives 40 / 40 * 1000 =
     * 1000. A move at the same time as the down divides by zero in float, giving Integer.MAX_VALUE
     * after the cast. The stored value is kept until the up or the next down clears it and is
     * returned either way.
     */
    int computeScrollVelocity(MotionEvent event) {
        long time2 = event.getDownTime();
        long time1 = event.getEventTime();
        long duringTime = time1 - time2;
        if (duringTime < 400 / 5) {
            float y = downPoint.y - event.getRawY();
            if (y > 20) {
                int newvelocityX = (int) (y / duringTime * 1000);
                System.out.println("velocityXvelocityX   " + "11  " + newvelocityX);
                Math.abs(newvelocityX);
                scrollVelocity = newvelocityX;
            }
        }

        return scrollVelocity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //滚轮
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 2048);
                    json.addProperty("delta", 200);
                    sendMouseMessage(json.toString());
                }
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //滚轮
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 2048);
                    json.addProperty("delta", -200);
                    sendMouseMessage(json.toString());
                }
            }
            return true;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back goes through the normal dispatch to onKeyDown, which asks before exiting.
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets up a landscape, title-less, screen-on window, asks the connection for a control session
     * and shows loading until the response event arrives. The tips overlay appears only while the
     * showtips key is absent, and dismissing it stores the checkbox state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_decoder_library);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts the session request; onRemoteControlResponseEvent later requests the stream start
        // and removes the loading view.
        ConnectManager.sendControlInit("control");
        showLoading("加载中");
        moveView = (View) findViewById(R.id.move);
        showCheckBox = (CheckBox) findViewById(R.id.show_cb);
        controlPanel = (LinearLayout) findViewById(R.id.controll_pan_ll);
        showLayout = (RelativeLayout) findViewById(R.id.show_rl);
        prefs = PreferenceHelper.getInstance();
        // Only the presence of the key is checked, not the boolean stored under it.
        if (prefs.contains("showtips")) {
            showLayout.setVisibility(View.GONE);
            findViewById(R.id.cover_rl).setVisibility(View.GONE);
            showCheckBox.setChecked(false);
        } else {
            findViewById(R.id.cover_rl).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.cover_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.cover_rl).setVisibility(View.GONE);
                if (showCheckBox.isChecked()) {
                    prefs.putBoolean("showtips", true);
                    prefs.apply();
                } else {
                    prefs.putBoolean("showtips", false);
                    prefs.apply();
                }
            }
        });

        // initViews creates the texture view, so touch and decoder setup follow layout inflation.
        initViews();
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }


    }

    /**
     * Ends the session: drops queued frames, stops the decoder, stops control, then reports
     * closing and the usage time in seconds, with 90500 ms reported as 90.5.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        frameQueue.clear();
        stopDecoder();
        ConnectManager.stopControl();
        ReportUtils.reportBehavior(this, "关闭", "主程序", "远程控制", "", "0");
        if (startTime > 0) {
            usageMillis = System.currentTimeMillis() - startTime;
            ReportUtils.reportBehavior(this, "使用", "软件", "远程控制", "", "" + usageMillis / 1000f);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(true);
        }
        return true;
    }


    /**
     * Runs on the main thread per its ThreadMode; the response to the init request starts the
     * stream and removes the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlResponseEvent(RemoteControlResponseEvent event) {
        ConnectManager.requestControlStart();
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Attached to textureView only in touch mode; it dispatches by masked action so second-finger
     * downs and ups reach their own handlers, and it consumes every event so the rest of the
     * gesture keeps arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("MotionEventMotionEvent MotionEvent.ACTION_DOWN");
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("MotionEventMotionEvent MotionEvent.ACTION_MOVE");
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("MotionEventMotionEvent MotionEvent.ACTION_UP");
                handleActionUp(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                System.out.println("MotionEventMotionEvent MotionEvent.ACTION_POINTER_DOWN");
                handlePointerDown(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                System.out.println("MotionEventMotionEvent MotionEvent.ACTION_POINTER_UP");
                handlePointerUp(event);
                break;


        }

        return true;
    }


    /**
     * Second finger in touch mode: cancels the pending click without sending it, sends flag 4 if a
     * click has already gone out, and unless a long press has fired, cancels the long press and
     * starts a two-finger gesture in state 1 with spacing, midpoint and raw finger positions as
     * reference. The move indicator is scheduled to show if the fingers rest for
     * AppConfig.longPressDelay.
     */
    private void handlePointerDown(MotionEvent event) {
        if (touchMode != 1) {
            if (pressRunnable != null) {
                System.out.println("dealActionPointDowndealActionPointDown");
                handler.removeCallbacks(pressRunnable);
                pressRunnable = null;
            }
            System.out.println("dealActionPointDowndealActionPointDown22  +sendMouseData2 22123 " + clickPending);
            if (clickPending) {
                JsonObject json2 = new JsonObject();
                json2.addProperty("flag", 4);
                sendMouseMessage(json2.toString());
                clickPending = false;
            }
            if (!longPressFired) {
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                // Only the second finger starts the gesture; a third changes nothing here.
                if (event.getPointerCount() == 2) {
                    initialSpacing = spacing(event);
                    computeMidpoint(zoomCenter, event);
                    gestureState = 1;
                    if (moveRunnable == null) {
                        moveRunnable = new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("MotionEventMotionEvent MotionEvent.ACTION_MOVEshowMove");
                                showMoveIndicator();
                            }
                        };
                    }
                    handler.postDelayed(moveRunnable, AppConfig.longPressDelay);
                    twoPointTouch = new PointS();
                    // Raw per-finger positions need API 29; below it the points stay unset and
                    // handleActionMove's pinch check, also limited to API 29, never runs, so two
                    // fingers only pan.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        twoPointTouch.setOnePoint(new Point(event.getRawX(0), event.getRawY(0)));
                        twoPointTouch.setTwoPoint(new Point(event.getRawX(1), event.getRawY(1)));
                    }
                }
            }
        }

    }


    /**
     * One of two fingers lifting in touch mode: applies the final zoom or pan, commits it to the
     * matrices, moves to state 3 or 4 so the remaining finger is ignored, and hides the move
     * indicator if shown.
     */
    private void handlePointerUp(MotionEvent event) {
        if (touchMode != 1) {
            //检测移动

            if (!longPressFired) {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();


                // The event still counts the lifting finger, so 2 means two fingers became one.
                if (event.getPointerCount() == 2) {
                    if (moveRunnable != null) {
                        handler.removeCallbacks(moveRunnable);
                        moveRunnable = null;
                    }
                    // Final pinch: the same scale, cap and clamps as the move handler, but applied
                    // to transformMatrix so the zoom persists.
                    if (gestureState == 2) {
                        float space = spacing(event);// 如果间距小于10就看成是一个双击
                        if (space > 10) {
                            Matrix matrix = new Matrix();
                            matrix.set(savedMatrix);
                            float scale = space / initialSpacing;// 结果scale就是结果的倍数,以此决定是放大还是缩小
                            matrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);
                            float[] values = new float[]{baseX, baseY, viewWidth, viewHeight};
                            float[] newValues = values;
                            float[] oldValues = new float[]{baseX, baseY, viewWidth, viewHeight};
                            matrix.mapPoints(newValues);
                            matrix.set(savedMatrix);
                            matrix.mapPoints(oldValues);
                            //缩放效果
                            if (((int) newValues[2] - newValues[0]) > (viewWidth * 3)) {
                                scale = (viewWidth * 3) / ((int) oldValues[2] - oldValues[0]);

                            }
                            AbsoluteLayout.LayoutParams layoutParams1 = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                            float px = zoomCenter.x;
                            float py = zoomCenter.y;
                            transformMatrix.set(savedMatrix);
                            transformMatrix.postScale(scale, scale, px, py);
                            float[] values3 = new float[]{baseX, baseY, viewWidth, viewHeight};
                            transformMatrix.mapPoints(values3);
                            layoutParams1.x = (int) values3[0];
                            layoutParams1.y = (int) values3[1];
                            layoutParams1.width = (int) ((int) (values3[2]) - values3[0]);
                            layoutParams1.height = (int) ((int) (values3[3]) - values3[1]);

                            if (layoutParams1.x > 0) {
                                layoutParams1.x = 0;
                            }
                            if (layoutParams1.y > 0) {
                                layoutParams1.y = 0;
                            }
                            if (layoutParams1.x + layoutParams1.width < viewWidth) {
                                layoutParams1.x = (int) (viewWidth - layoutParams1.width);
                            }
                            if (layoutParams1.y + layoutParams1.height < viewHeight) {
                                layoutParams1.y = (int) (viewHeight - layoutParams1.height);
                            }
                            if (layoutParams1.width < viewWidth / 1.5) {
                                layoutParams1.width = (int) (viewWidth / 1.5);
                                layoutParams1.height = (int) (viewHeight / 1.5);
                            }
                            if (layoutParams1.width < viewWidth) {
                                layoutParams1.x = (int) (viewWidth / 2 - layoutParams1.width / 2);
                                layoutParams1.y = (int) (viewHeight / 2 - layoutParams1.height / 2);
                            }

                            textureView.setLayoutParams(layoutParams1);
                        }
                        // layoutParams is the same object the clamp just updated, so this sees the
                        // clamped width; when it is below the unzoomed width the view animates
                        // back to full size around the screen center over 500 ms, from 0.75 of
                        // viewWidth to 1 for example, and both matrices are reset.
                        if (layoutParams.width < viewWidth) {
                            System.out.println("v1v1v1 " + layoutParams.width + " " + " " + layoutParams.width * 1f / viewWidth);
                            ValueAnimator animator = ValueAnimator.ofFloat(layoutParams.width * 1f / viewWidth, 1f);
                            animator.setDuration(500);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float a = (float) animation.getAnimatedValue();//动画当前数值
                                    layoutParams.x = (int) (viewWidth / 2 - (int) (viewWidth * a) / 2);
                                    layoutParams.y = (int) (viewHeight / 2 - (int) (viewHeight * a) / 2);
                                    layoutParams.width = (int) (viewWidth * a);
                                    layoutParams.height = (int) (viewHeight * a);
                                    textureView.setLayoutParams(layoutParams);
                                    // savedMatrix is reset on each animation frame, matching
                                    // transformMatrix, which is reset when the animation starts.
                                    savedMatrix.reset();
                                }
                            });
                            animator.start();
                            transformMatrix.reset();
                        }

                        // State 3 keeps the remaining finger from sending moves until the up, and
                        // the committed zoom becomes the start of the next gesture.
                        gestureState = 3;
                        twoPointTouch = null;
                        savedMatrix.set(transformMatrix);
                    } else if (gestureState == 1) {
                        // Final pan: clamp as in the move handler, apply it to transformMatrix and
                        // commit it.
                        twoPointTouch = null;
                        gestureState = 4;

                        AbsoluteLayout.LayoutParams layoutParams1 = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                        Matrix newMatrix = new Matrix();
                        newMatrix.set(savedMatrix);
                        transformMatrix.set(savedMatrix);
                        // 获取矩阵
                        float x = event.getRawX() - downPoint.x;
                        float y = event.getRawY() - downPoint.y;
                        System.out.println("v2v2v2v2v2v2 " + y);
                        newMatrix.postTranslate(x, y); // 添加平移效果
                        float[] values = new float[]{baseX, baseY, viewWidth, viewHeight};
                        float[] newValues = values;
                        float[] oldValues = new float[]{baseX, baseY, viewWidth, viewHeight};
                        newMatrix.mapPoints(newValues);
                        transformMatrix.mapPoints(oldValues);
                        //拖动效果
                        if (x > 0) {//图片向右移动
                            if (newValues[0] > 0) {
                                x = -oldValues[0];
                            } else if (newValues[0] == 0) {
                                //已经到边界
                                x = 0;
                            }
                        } else {//图片向左移动
                            if (newValues[2] < viewWidth) {
                                x = viewWidth - oldValues[2];
                            } else if (newValues[2] == viewWidth) {
                                //已经到边界
                                x = 0;
                            }
                        }
                        if (y > 0) {//图片向下移动
                            if (newValues[1] > 0) {
                                y = -oldValues[1];
                            } else if (newValues[1] == 0) {
                                //已经到边界
                                y = 0;
                            }
                        } else {//图片向上移动
                            if (newValues[3] < viewHeight) {
                                y = viewHeight - oldValues[3];
                                System.out.println("mapPointsmapPoints  move22 33 " + Arrays.toString(newValues) + " " + y);
                            } else if (newValues[3] == viewHeight) {
                                System.out.println("mapPointsmapPoints  move22 44 " + Arrays.toString(newValues) + " " + y);
                                //已经到边界
                                y = 0;

                            }
                        }
                        System.out.println("mapPointsmapPoints  move22 -- 11333   22 " + y);
                        transformMatrix.postTranslate(x, y); // 添加平移效果
                        float[] oldValues2 = new float[]{baseX, baseY, viewWidth, viewHeight};
                        System.out.println("mapPointsmapPoints  move22 44 33 -- " + 11 + " " + Arrays.toString(oldValues2) + " " + y);
                        transformMatrix.mapPoints(oldValues2);
                        layoutParams1.x = (int) oldValues2[0];
                        layoutParams1.y = (int) oldValues2[1];
                        layoutParams1.width = (int) ((int) (oldValues2[2]) - oldValues2[0]);
                        layoutParams1.height = (int) ((int) (oldValues2[3]) - oldValues2[1]);
                        System.out.println("mapPointsmapPoints  move22 -- 11333  33 " + layoutParams1.y);
                        textureView.setLayoutParams(layoutParams1);
                        savedMatrix = transformMatrix;
                        savedMatrix.set(transformMatrix);
                    }
                }
            }
            // Hides the indicator once; fadeAnimator is non-null while a hide is running.
            if (moveView.getVisibility() == View.VISIBLE) {
                if (fadeAnimator == null) {
                    hideMoveIndicator();
                }
            }
        }

    }

    /**
     * Last finger up: cancels the long press, then in touch mode sends a wheel step for a fling,
     * only resets the flag after a long press, and otherwise completes any pending click and sends
     * flag 4. gestureState returns to 0 except on the fling path, which returns first.
     */
    private void handleActionUp(MotionEvent event) {
        //松手抬起
        if (longPressRunnable != null) {
            handler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
        clickPending = false;
        if (touchMode == 1) {
            if (clickMode == 1) {
                // Mouse-mode release: stores the offset from the drag start divided by moveScale
                // and sends flag 4, 10 or 40 by click mode; the offsets are not sent with it.
                xScale = (event.getX() - dragStartX) * 1f / moveScale;
                yScale = (event.getY() - dragStartY) * 1f / moveScale;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 4);
                sendMouseMessage(json.toString());
            } else if (clickMode == 2) {
                xScale = (event.getX() - dragStartX) * 1f / moveScale;
                yScale = (event.getY() - dragStartY) * 1f / moveScale;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 10);
                sendMouseMessage(json.toString());
            } else if (clickMode == 3) {
                xScale = (event.getX() - dragStartX) * 1f / moveScale;
                yScale = (event.getY() - dragStartY) * 1f / moveScale;
                JsonObject json = new JsonObject();
                json.addProperty("flag", 40);
                sendMouseMessage(json.toString());
            }
        } else {
            // A fling sends one wheel step, delta 200 for the positive velocity
            // computeScrollVelocity stores for an upward flick, then clears it.
            if (scrollVelocity != 0) {
                //惯性滑动
                if (scrollVelocity > 0) {
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 2048);
                    json.addProperty("delta", 200);
                    sendMouseMessage(json.toString());
                } else {
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 2048);
                    json.addProperty("delta", -200);
                    sendMouseMessage(json.toString());
                }
                scrollVelocity = 0;
                return;
            }

            // After a long press only the flag is reset, ready for the next touch.
            if (longPressFired) {
                // 重置状态
                longPressFired = false;

            } else if (!longPressFired) {
                if (gestureState != 3 && gestureState != 4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        float space = distance(downPoint.x, downPoint.y, event.getRawX(), event.getRawY());
                        if (space > 5) {
                            if (longPressRunnable != null) {
                                handler.removeCallbacks(longPressRunnable);
                                longPressRunnable = null;
                            }
                        }
                    }
                    // A quick tap lifted before AppConfig.clickDelay: the timer is cancelled and
                    // flags 1 and 2 go out at once, using xScale and yScale from the down.
                    if (pressRunnable != null) {
                        System.out.println("dealActionPointDowndealActionPointDown22  +sendMouseData2 6666 " + clickPending);
                        handler.removeCallbacks(pressRunnable);
                        pressRunnable = null;
                        JsonObject json2 = new JsonObject();
                        json2.addProperty("flag", 1);
                        json2.addProperty("xScale", xScale);
                        json2.addProperty("yScale", yScale);
                        sendMouseMessage(json2.toString());


                        JsonObject json3 = new JsonObject();
                        json3.addProperty("flag", 2);
                        json3.addProperty("xScale", xScale);
                        json3.addProperty("yScale", yScale);
                        sendMouseMessage(json3.toString());
                        clickPending = true;
                    }

                    //只发抬起
                    AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                    int width = p.width;
                    int height = p.height;
                    if (width < viewWidth) {
                        width = (int) viewWidth;
                    }
                    if (height < viewHeight) {
                        height = (int) viewHeight;
                    }
                    // The release position is kept in xScale and yScale for later messages; the
                    // flag 4 message itself carries no coordinates.
                    xScale = event.getX() / width;
                    yScale = event.getY() / height;
                    JsonObject json = new JsonObject();
                    json.addProperty("flag", 4);
                    sendMouseMessage(json.toString());
                    clickPending = false;

                }
            }

            // Ends any drag or zoom state so the next gesture starts from 0.
            gestureState = 0;

        }

    }


    /**
     * Shrinks the move indicator to nothing over 300 ms and then hides it; the fadeAnimator field
     * stays set while this runs so handlePointerUp does not start a second hide.
     */
    private void hideMoveIndicator() {
        //取消渐变显示效果
        ObjectAnimator scaleX200 = ObjectAnimator.ofFloat(moveView, "scaleX", 1f, 0f);
        ObjectAnimator scaleY200 = ObjectAnimator.ofFloat(moveView, "scaleY", 1f, 0f);
        fadeAnimator = new AnimatorSet();
        fadeAnimator.playTogether(scaleX200, scaleY200);
        fadeAnimator.setDuration(300);
        fadeAnimator.isStarted();
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moveView.setVisibility(View.GONE);
                fadeAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeAnimator.start();
    }

    /**
     * Wires the reset, tips, exit and mode-switch controls, creates the texture view and its
     * surface listener, and attaches the listeners that match the current touchMode.
     */
    private void initViews() {
        View backView = findViewById(R.id.back_iv);//返回
        View resetView = findViewById(R.id.reset_iv);//复原
        // Reset returns the view to its unzoomed bounds and clears both matrices so the next
        // gesture starts from identity.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                p.x = 0;
                p.y = 0;
                p.width = (int) viewWidth;
                p.height = (int) viewHeight;
                textureView.setLayoutParams(p);
                transformMatrix.reset();
                savedMatrix.reset();
            }
        });
        showLayout.setOnClickListener(new View.OnClickListener() {//提示框
            @Override
            public void onClick(View view) {
                showCheckBox.setChecked(!showCheckBox.isChecked());
            }
        });
        View mouseRightView = findViewById(R.id.mouse_right_iv);//鼠标右键
        View mouseMiddleView = findViewById(R.id.mouse_middle_iv);//鼠标中键
        CheckBox touchSwithView = findViewById(R.id.touch_switch_iv);//切换
        // Checked selects mouse mode (1), unchecked touch mode (2); the activity listener and the
        // button listener are swapped so one input path is live, and the mouse panels show only in
        // mouse mode.
        touchSwithView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    touchMode = 1;
                } else {
                    touchMode = 2;
                }

                if (touchMode == 2) {
                    textureView.setOnTouchListener(RemoteControlActivity.this);
                    mouseLeftView.setOnTouchListener(null);
                    mouseRightView.setOnTouchListener(null);
                    mouseLeftView.setOnTouchListener(null);
                    mouseMiddleView.setOnTouchListener(null);
                    mousePanel.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.GONE);

                } else {
                    textureView.setOnTouchListener(null);
                    mouseLeftView.setOnTouchListener(mouseTouchListener);
                    mouseRightView.setOnTouchListener(mouseTouchListener);
                    mouseMiddleView.setOnTouchListener(mouseTouchListener);
                    mousePanel.setVisibility(View.VISIBLE);
                    controlPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog(true);
                }
            });
        }

        container = (AbsoluteLayout) findViewById(R.id.container);

        // 创建并添加TextureView
        textureView = new TextureView(this);
        // addView gives it AbsoluteLayout.LayoutParams from the container, which the casts
        // throughout rely on.
        container.addView(textureView);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // The view's size at this point becomes the unzoomed size, and a fresh queue is
                // handed to a new decoder drawing on this surface.
                Surface surface1 = new Surface(surface);
                containerWidth = container.getWidth();
                containerSize = container.getWidth();
                viewWidth = textureView.getWidth();
                viewHeight = textureView.getHeight();
                baseX = 0;
                baseY = 0;
                frameQueue = new ArrayBlockingQueue<byte[]>(100);

                decoder = new Decoder_H264(surface1);
                // The size callback fits the layout once: the side with the larger video-to-view
                // ratio keeps the view size, the other shrinks to keep the aspect, and the
                // container is centered. Layout changes go through runOnUiThread, so they apply on
                // the main thread whichever thread reports.
                decoder.start(frameQueue, new WithAndHeightCallback() {
                    @Override
                    public void callBack(int width, int height) {
                        if (videoWidth == 0) {
                            videoWidth = width;
                            videoHeight = height;
                            float wRatio = videoWidth * 1f / viewWidth;
                            float hRatio = videoHeight * 1f / viewHeight;

                            // Video 2000x1000 on a 1000x800 view gives wRatio 2 and hRatio 1.25,
                            // so the width stays 1000 and the height becomes 1000 / 2 = 500.
                            if (wRatio > hRatio) {
                                //true宽带与容器一样
                                float newContainerHeight = (int) (videoHeight / wRatio);
                                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                                RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
                                p2.width = (int) viewWidth;
                                p2.height = (int) newContainerHeight;
                                p2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                p.x = 0;
                                p.y = 0;
                                p.width = (int) viewWidth;

                                p.height = (int) newContainerHeight;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textureView.setLayoutParams(p);

                                        container.setLayoutParams(p2);
                                        // viewHeight changes inside the posted runnable, after the
                                        // new layout is set, so clamps use the fitted height from
                                        // then on.
                                        viewHeight = newContainerHeight;
                                    }
                                });

                            } else if (wRatio < hRatio) {
                                //false高度与容器一样
                                float newContainerWidth = (int) (videoWidth / hRatio);
                                // Video 1920x1200 on a 1920x1080 view gives wRatio 1 and hRatio
                                // about 1.11, so the height stays 1080 and the width becomes about
                                // 1728.
                                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                                RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
                                p2.width = (int) newContainerWidth;
                                p2.height = (int) viewHeight;
                                p2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                p.x = 0;
                                p.y = 0;
                                p.width = (int) newContainerWidth;
                                p.height = (int) viewHeight;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textureView.setLayoutParams(p);
                                        container.setLayoutParams(p2);
                                        viewWidth = newContainerWidth;
                                    }
                                });

                            } else {
                                //等比例
                                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) textureView.getLayoutParams();
                                RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
                                p2.width = (int) viewWidth;
                                p2.height = (int) viewHeight;
                                p2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                p.x = 0;

                                p.y = 0;
                                p.width = (int) viewWidth;
                                p.height = (int) viewHeight;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textureView.setLayoutParams(p);
                                        container.setLayoutParams(p2);
                                    }
                                });

                            }
                        }
                    }
                });


            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                System.out.println();
                // Stops decoding before the surface goes away; returning true lets the TextureView
                // release the SurfaceTexture itself.
                stopDecoder();
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                System.out.println();
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                System.out.println();
            }
        });


        mouseLeftView = (ImageView) findViewById(R.id.mouse_left_iv);//鼠标左键
        mousePanel = (MousePanelView) findViewById(R.id.mouse_panel);
        // Initial listener setup for the default touchMode, matching what the switch does when
        // toggled.
        if (touchMode == 2) {
            textureView.setOnTouchListener(this);
            mouseLeftView.setOnTouchListener(null);
            mouseRightView.setOnTouchListener(null);
            mouseLeftView.setOnTouchListener(null);
            mouseMiddleView.setOnTouchListener(null);
            mousePanel.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);

        } else {
            textureView.setOnTouchListener(null);
            mouseLeftView.setOnTouchListener(mouseTouchListener);
            mouseRightView.setOnTouchListener(mouseTouchListener);
            mouseMiddleView.setOnTouchListener(mouseTouchListener);
            mousePanel.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
        }


    }

    // 计算两点间距离
    private float spacing(MotionEvent event) {
        System.out.println("eventeventMotionEvent " + event.getPointerCount());
        // Distance between the first two pointers in view coordinates; fingers at (100, 100) and
        // (400, 500) are 500 apart.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = 0;
        float y = 0;
        // Raw per-pointer positions need API 29; below it the midpoint stays (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            x = (event.getRawX(0) + event.getRawX(1));
            y = (event.getRawY(0) + event.getRawY(1));
        }
        point.set(x / 2, y / 2);
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    private void stopDecoder() {
        // Nulling the field means repeated calls from the exit dialog, surface teardown and
        // onDestroy stop this decoder only once.
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
    }


    /**
     * Builds the exit dialog once and reuses it, so judge matters only on the first call, where
     * false hides the cancel button; confirming stops decoding and finishes.
     */
    private void showExitDialog(final boolean judge) {
        if (isFinishing()) return;
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this,
                    R.style.Dialog_Notice);
            if (!judge) {
                exitDialog.setCancelVisibility(View.GONE);
            }
            exitDialog.setContent("确定要结束远程控制么？");
            exitDialog.setYesListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopDecoder();
                    finish();
                }
            });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Makes the move indicator visible and grows it from nothing to full size over 300 ms; while
     * it is visible, handleActionMove keeps a two-finger gesture as a pan.
     */
    private void showMoveIndicator() {
        ObjectAnimator scaleX200 = ObjectAnimator.ofFloat(moveView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY200 = ObjectAnimator.ofFloat(moveView, "scaleY", 0f, 1f);
        AnimatorSet fadeAnimator = new AnimatorSet();
        fadeAnimator.playTogether(scaleX200, scaleY200);
        fadeAnimator.setDuration(300);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                moveView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeAnimator.start();
    }

    /**
     * Frames arrive on the main thread per the subscription's ThreadMode; while a decoder exists,
     * the oldest frame is dropped once 20 are queued, so a slow decoder shows recent frames
     * instead of a growing backlog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RemoteControlEvent(RemoteControlEvent event) {
        byte[] buf = event.getBytes();
        if (decoder != null && frameQueue != null) {
            if (frameQueue.size() >= 20) {
                frameQueue.poll();
            }
            System.out.println("eventeventmYUVQueue " + frameQueue.size());
            frameQueue.add(buf);
        }
    }

    /**
     * When the remote side stops, decoding stops and the user chooses between leaving (confirm 1)
     * and reconnecting, which restarts the decoder on the same queue and repeats the init request
     * from onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RemoteControlStopEvent(RemoteControlStopEvent event) {
        if (decoder != null) {
            decoder.stop();
        }
        hideLoading();
        showConfirmDialog("已关闭",
                "退出", "重新连接", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onResult(int confirm) {
                        if (confirm == 1) {
                            finish();
                        } else {
                            // The decoder stopped above starts again on its surface for the new session.
                            if (decoder != null) {
                                decoder.start(frameQueue, null);
                            }
                            ConnectManager.sendControlInit("control");
                            showLoading("加载中");
                        }
                    }
                });
    }
}
