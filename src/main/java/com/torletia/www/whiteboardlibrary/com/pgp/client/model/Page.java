/*
 * Holds one whiteboard page: its list of strokes, a separate temporary stroke list, background
 * settings and bitmaps, and a surface size that starts at 1920 by 1200. Stroke IDs come from a
 * counter: InitStrokeID lifts it to the largest ID already in strokes and GetIDAndAotoAdd hands
 * out the next one, so InitStrokeID belongs after strokes are loaded and before new ones are
 * numbered. getNearStroke hit-tests a point against the strokes, newest first.
 */
package com.torletia.www.whiteboardlibrary.com.pgp.client.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Page {
    public String Pid;
    public String bkImgLayoutType;
    /**
     * Last stroke ID handed out; GetIDAndAotoAdd increments it before returning.
     */
    public int ID = 0; // 笔画的ID不能和现有的重复
    /**
     * addWidth and addHeight enlarge this size in steps of 100 and 150.
     */
    private Integer width = 1920;// 底层bitmap大小
    private Integer height = 1200;
    private Bitmap imageBitmap;// 背景图片

    /**
     * getNearStroke and InitStrokeID scan only this list, never tempstrokes.
     */
    public List<Stroke> strokes = new ArrayList<Stroke>();// 笔划列表
    public List<Stroke> tempstrokes = new ArrayList<Stroke>();

    public int flag = 0;
    public Bitmap b = null;

    //主要是底图类型和颜色
    public String BgType = "PureColor";
    public String Color = "#ffffff";

    /**
     * 图片布局类型
     */
    private String bgLayoutType = "Stretch";
    /***
     * 接收还是发送
     */
    boolean isReceived = true;
    boolean isFirst = false;

    private float intx, inty;

    public Page() {
    }

    public float getIntx() {
        return intx;
    }

    public void setIntx(float intx) {
        this.intx = intx;
    }

    public float getInty() {
        return inty;
    }

    public void setInty(float inty) {
        this.inty = inty;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getBgLayoutType() {
        return bgLayoutType;
    }

    public void setBgLayoutType(String bgLayoutType) {
        this.bgLayoutType = bgLayoutType;
    }

    /**
     * Only raises ID, never lowers it, e.g. ID 0 with stroke IDs 3 and 7 ends at 7, so the next ID
     * handed out is 8; IDs of -1 never win.
     */
    public void InitStrokeID() {
        for (Stroke s : strokes) {
            if (s.GetStrokenid() > ID) {
                ID = s.GetStrokenid();
            }
        }
        // Resetting a negative value or Integer.MAX_VALUE to 0 keeps the pre-increment in
        // GetIDAndAotoAdd from wrapping to a negative ID.
        if (ID < 0 || ID == Integer.MAX_VALUE) {
            ID = 0;
        }
    }

    /**
     * Pre-increment: with ID 7 the caller gets 8 and ID stays 8.
     */
    public int GetIDAndAotoAdd() {
        return ++ID;
    }

    public void SetBgType(String v) {
        BgType = v;
    }

    public String GetBgType() {
        return BgType;
    }

    public void SetColor(String v) {
        Color = v;
    }

    public String GetColor() {
        return Color;
    }

    /**
     * <b>功能描述：</b>获取指定一点附近的线，该线的点在指定点的20个像素以内，获取的是最新那一条
     */
    public Stroke getNearStroke(float x, float y, int zoom) {
        // Walks from the end so the most recently added stroke wins where several overlap.
        for (int i = strokes.size() - 1; i >= 0; i--)
            if (strokes.get(i).getPath().size() > 0) {
                // Steps over x,y pairs; a point matches when the tap lies strictly within 20 units
                // on both axes, e.g. point (100,100) matches tap (110,95) but not (120,100).
                for (int j = 0; j < strokes.get(i).getPath().size(); j += 2) {

                    if (strokes.get(i).getPath().get(j) - (20) < x && strokes.get(i).getPath().get(j) + (20) > x && strokes.get(i).getPath().get(j + 1) - (20) < y && strokes.get(i).getPath().get(j + 1) + (20) > y) {
                        return strokes.get(i);

                    }

                }

            } else if (strokes.get(i).getRec().size() > 0) {
                // Only strokes with no path points get here; they are tested against their Rec
                // box.
                if (strokes.get(i).getPath().size() < 20 && strokes.get(i).gettemp().size() < 4) {

                    if (Math.abs(x - min(strokes.get(i).getRec().get(0), strokes.get(i).getRec().get(0))) < 10 && Math.abs(y - min(strokes.get(i).getRec().get(1), strokes.get(i).getRec().get(3))) < 10) {

                        return strokes.get(i);
                    }

                }

                // Strict bounds on both axes; min and max make the test work whichever corner is
                // stored first.
                if (x > min(strokes.get(i).getRec().get(0), strokes.get(i).getRec().get(2)) && x < max(strokes.get(i).getRec().get(2), strokes.get(i).getRec().get(0))) {

                    if (y > min(strokes.get(i).getRec().get(1), strokes.get(i).getRec().get(3)) && y < max(strokes.get(i).getRec().get(1), strokes.get(i).getRec().get(3))) {

                        return strokes.get(i);
                    }
                }
            }
        // Null when nothing is near, including on an empty page.
        return null;
    }

    public void setflag(int i) {
        flag = i;
    }

    public int getflag() {
        return flag;
    }

    public float min(float a, float b) {
        return a > b ? b : a;
    }

    public float max(float a, float b) {
        return a > b ? a : b;
    }

    public void setBitmap(Bitmap bitmap) {
        b = bitmap;
    }

    /**
     * Drops both bitmap references; BgType and Color keep their values.
     */
    public void removebackimage() {
        b = null;
        imageBitmap = null;
    }

    public Bitmap getBitmap() {
        return b;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Each call adds 150, e.g. 1200 becomes 1350.
     */
    public void addHeight() {
        this.height = this.height + 150;
    }

    public void addWidth() {
        this.width = this.width + 100;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getBkImgLayoutType() {
        return bkImgLayoutType;
    }

    public void setBkImgLayoutType(String bkImgLayoutType) {
        this.bkImgLayoutType = bkImgLayoutType;
    }


    public List<Stroke> getStrokes() {
        return strokes;
    }

    public List<Stroke> getTempStrokes() {
        return tempstrokes;
    }

    /**
     * Stores the given list itself, so later edits by the caller change this page's strokes.
     */
    public void setStrokes(List<Stroke> strokes) {
        this.strokes = strokes;
    }


    public void setTempStrokes(List<Stroke> strokes) {
        this.tempstrokes = strokes;
    }

    /**
     * Newest stroke, or null when the list is empty.
     */
    public Stroke getLastStroke() {
        if (strokes.size() > 0) {
            if (strokes.size() - 1 < 0) {
                return strokes.get(0);
            }
            return strokes.get(strokes.size() - 1);
        } else {
            return null;
        }
    }

    public Stroke getLastTempStroke() {
        if (tempstrokes.size() > 0) {
            if (tempstrokes.size() - 1 < 0) {
                return tempstrokes.get(0);
            }
            return tempstrokes.get(tempstrokes.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Appends a stroke with default style, no points and ID -1.
     */
    public void addStroke() {
        Stroke s = new Stroke();
        strokes.add(s);

        System.out.println("addStroke  size=" + strokes.size());

    }

    public void addStroke(Stroke s) {
        strokes.add(s);

    }

    /**
     * Appends in order without checking IDs; run InitStrokeID afterwards if new IDs must stay
     * above these.
     */
    public void addStrokes(List<Stroke> s) {
        System.out.println("addStrokes" + s.size());
        for (int i = 0; i < s.size(); i++) {
            strokes.add(s.get(i));
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean isReceived) {
        this.isReceived = isReceived;
    }

}
