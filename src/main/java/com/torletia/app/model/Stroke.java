/*
 * Describes one drawn stroke: an id, a page index, a pen type, a colour string, a width, a raw
 * list of points and its bounding area, kept both as a float array and as an Android RectF. The
 * fields are mostly public and also have accessors, so callers may read or write either way.
 */
package com.torletia.app.model;

import android.graphics.RectF;

import java.util.ArrayList;

public class Stroke {
    public String strokeId;
    public  int pageIndex;

    /**
     * 笔的类型；1：细笔；2：粗笔；3：柔和笔；4：线条笔；5：箭头笔
     */
    public  int penType;
    private String paintColor;
    private int paintWidth;
    /**
     * A raw ArrayList created empty for each instance; it is null only if setPoints passes null,
     * and the element type is never checked.
     */
    public  ArrayList points=new ArrayList();
    /**
     * 坐标位移后物理坐标系上的区域范围,x1,y1,x2,y2 左上角和右下角
     */
   public   float[] rect;
     /**
      * transient tells serializers that honour it to skip rectf, so a restored Stroke keeps only
      * rect and has rectf null until it is set again.
      */
     public transient RectF rectf;

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPaintColor() {
        return paintColor;
    }

    public int getPaintWidth() {
        return paintWidth;
    }
    /**
     * Same as getPaintWidth; both spellings read and write the single paintWidth field, so either
     * pair can be used.
     */
    public int getPaintwidth() {
        return paintWidth;
    }

    public int getPenType() {
        return penType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this stroke.
     */
    public ArrayList getPoints() {
        return points;
    }

    public float[] getRect() {
        return rect;
    }


    public RectF getRectf() {
        return rectf;
    }

    public String getStrokeId() {
        return strokeId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPaintColor(String  paintColor) {
        this.paintColor = paintColor;
    }

    public void setPaintWidth (int paintwidth) {
        this.paintWidth = paintwidth;
    }
    public void setPaintwidth (int paintwidth) {
        this.paintWidth = paintwidth;
    }
    public void setPenType(int penType) {
        this.penType = penType;
    }

    public void setPoints(ArrayList points) {
        this.points = points;
    }

    public void setRect(float[] rect) {
        this.rect = rect;
    }

    public void setRectf(RectF rectf) {
        this.rectf = rectf;
    }

    public void setStrokeId(String strokeId) {
        this.strokeId = strokeId;
    }
}
