// Stand-in for FloatWindow 1.x's IFloatWindow (com.yhao.floatwindow, not on any registry): one overlay window added
// to WindowManager on show() and removed on hide(). It follows the activities like the library does: when an
// activity resumes it is shown or hidden by the builder's filter, and when the app goes to the background it is
// hidden unless desktop showing was asked for.
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class IFloatWindow {
    private final FloatWindow.B b;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing;
    private int startedActivities;

    IFloatWindow(FloatWindow.B b) {
        this.b = b;
        windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = b.width;
        params.height = b.height;
        params.x = b.x;
        params.y = b.y;
        if (b.moveType >= 2) {
            b.view.setOnTouchListener(new View.OnTouchListener() {
                float downX, downY;
                int startX, startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE && showing) {
                        params.x = startX + (int) (event.getRawX() - downX);
                        params.y = startY + (int) (event.getRawY() - downY);
                        windowManager.updateViewLayout(b.view, params);
                    }
                    return false;
                }
            });
        }
        if (b.context instanceof Application) {
            ((Application) b.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    if (needShow(activity)) {
                        show();
                    } else {
                        hide();
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivities--;
                    if (startedActivities <= 0 && !IFloatWindow.this.b.desktopShow) {
                        hide();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private boolean needShow(Activity activity) {
        if (b.activities == null) {
            return true;
        }
        for (Class<?> c : b.activities) {
            if (c != null && c.isInstance(activity)) {
                return b.filterShow;
            }
        }
        return !b.filterShow;
    }

    public void show() {
        if (showing) {
            return;
        }
        try {
            windowManager.addView(b.view, params);
            showing = true;
        } catch (RuntimeException e) {
            // No permission to draw over other apps: the window stays hidden.
            showing = false;
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        windowManager.removeView(b.view);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
