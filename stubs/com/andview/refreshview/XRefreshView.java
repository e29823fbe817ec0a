// Stand-in for XRefreshView (com.andview.refreshview, not on any registry): a vertical layout around one content view
// (given in the layout) that shows a header when the content is pulled down at its top; releasing it far enough
// starts a refresh (onRefresh), and stopRefresh() hides the header after the pinned time.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshView extends LinearLayout {
    private final FrameLayout header;
    private final TextView defaultHeader;
    private final int touchSlop;
    private int triggerHeight;
    private int pinnedTime;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private float downY;
    private XRefreshViewListener listener;

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        defaultHeader = new TextView(context);
        defaultHeader.setGravity(Gravity.CENTER);
        header.addView(defaultHeader, new FrameLayout.LayoutParams(-1, triggerHeight, Gravity.BOTTOM));
        addView(header, 0, new LayoutParams(-1, 0));
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setCustomHeaderView(View view) {
        header.removeAllViews();
        header.addView(view, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        view.measure(0, 0);
        if (view.getMeasuredHeight() > 0) {
            triggerHeight = view.getMeasuredHeight();
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                setHeaderHeight(0);
            }
        }, pinnedTime);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
        defaultHeader.setText(refreshing ? "正在刷新..." : height >= triggerHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = content();
            return pullRefreshEnable && !refreshing && event.getY() - downY > touchSlop
                    && (content == null || !content.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullRefreshEnable || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) Math.max(0, Math.min((event.getY() - downY) / 2, triggerHeight * 2));
                setHeaderHeight(offset);
                if (listener != null) {
                    listener.onHeaderMove((double) offset / triggerHeight, offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = header.getLayoutParams().height >= triggerHeight;
                if (listener != null) {
                    listener.onRelease(1f);
                }
                refreshing = start;
                setHeaderHeight(start ? triggerHeight : 0);
                if (start && listener != null) {
                    listener.onRefresh();
                    listener.onRefresh(true);
                }
                return true;
            default:
                return true;
        }
    }
}
