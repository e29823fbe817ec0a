/*
 * Draws thin divider lines between grid cells on top of the normal child drawing, and measures
 * itself tall enough for all rows. After the children draw, dispatchDraw infers the column count
 * from the view width and the first child's width. It then adds a right line to every cell not in
 * the last column, a bottom line to every cell above the last row, and right lines for the empty
 * slots of a short last row.
 */
package com.torletia.app.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LineGridView extends GridView {
    //定义右侧分隔线和底部分隔线的颜色
    private String rightDivideLineColor = "#e5e5e5";
    private String bottomDivideLineColor = "#e5e5e5";
    //定义右侧分隔线和底部分隔线的宽度（单位：像素）
    private int bottomDivideLineWidth = 1;
    private int rightDivideLineWidth = 1;

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Without a first child there is nothing to measure columns from, so no lines are drawn.
        if (getChildAt(0) == null) return;

        View localView1 = getChildAt(0);// 获得第一个子View(GridView中的每一个Item)，用于获取其宽高等数据
        // Integer division: a 1000-pixel-wide grid with 240-pixel items gives 4 columns.
        int numColumns = getWidth() / localView1.getWidth(); // 获得列数
        int numColumnstemp = numColumns;// 获得列数

        int childCount = getChildCount();//item的个数

        int yuShuLie = childCount % numColumns;//余数，即多出列数
        int yuShuHang = 0;
        if (yuShuLie == 0) {
            yuShuHang = childCount / numColumns;
        } else {
            yuShuHang = childCount / numColumns + 1;
        }

        yuShuHang = yuShuHang - 1;//去最后一行

        // With 4 columns and 10 items the remainder is 2 and there are three rows; dropping the
        // last row leaves 2, so items 1 through 8 get bottom lines.
        int bottomDivideLineRow = numColumns * (yuShuHang);//最后一行之前的item个数，这些item绘制底部分隔线

        Paint rightDivideLinePanit = new Paint();//定义右侧分隔线画笔
        Paint bottomDivideLinePanit = new Paint();//定义底部分隔线画笔
        rightDivideLinePanit.setStyle(Paint.Style.STROKE);
        bottomDivideLinePanit.setStyle(Paint.Style.STROKE);
        rightDivideLinePanit.setStrokeWidth(rightDivideLineWidth);//设置右侧分隔线的宽度
        bottomDivideLinePanit.setStrokeWidth(bottomDivideLineWidth);//设置底部分隔线的宽度
        rightDivideLinePanit.setColor(Color.parseColor(rightDivideLineColor));//设置右侧分隔线的颜色
        bottomDivideLinePanit.setColor(Color.parseColor(bottomDivideLineColor));//设置底部分隔线的颜色

        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);// 获得每一个Item
            //绘制右侧分隔线
            if ((i + 1) % numColumnstemp != 0)
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), rightDivideLinePanit);
            //绘制底部分隔线
            if ((i + 1) <= bottomDivideLineRow)
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), bottomDivideLinePanit);
        }

        if (yuShuLie != 0) {
            // Continuing that example, 4 - 2 = 2 lines are drawn, at the last item's right edge
            // and one cell width further, closing the empty slot before the last column.
            for (int i = 0; i < numColumnstemp - yuShuLie; i++) {
                View cellView = getChildAt(childCount - 1);// 获得最后一个Item
                canvas.drawLine(cellView.getRight() + cellView.getWidth() * i, cellView.getTop(), cellView.getRight() + cellView.getWidth() * i, cellView.getBottom(), rightDivideLinePanit);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring height against a very large AT_MOST bound lets the grid take the full height
        // of its content rather than a limited one.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
