/*
 * A GridView that measures every row instead of a scrollable window onto them.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An AT_MOST limit of Integer.MAX_VALUE >> 2 fits within the 30 size bits of a measure
        // spec, and it lets the grid grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
