/*
 * Holds one whiteboard stroke: style values kept mostly as strings (color, size, tip, class), text
 * settings, and flat float lists for points, corners and bounds. path stores x,y point pairs, temp
 * stores two corner points, and Rec stores the bounding box as minx, miny, maxx, maxy. addPoint
 * appends to path; setRec derives Rec from path, or from temp when path has fewer than two points,
 * and Rec keeps old values until setRec runs again. DrawShape reads path, temp, Rec, color and
 * GetStrokenSize to draw, while Page reads path, Rec and StrokenId for hit-testing and ID
 * numbering.
 */
package com.torletia.www.whiteboardlibrary.com.pgp.client.model;

import android.graphics.Bitmap;

import com.torletia.www.whiteboardlibrary.com.starc.log.StrokeUtil;

import java.util.ArrayList;
import java.util.List;

 public class Stroke {

    private String fillColor;// 画笔的填充颜色
    private float raduis;
    private String clockWise;
    private float angle;// 画笔的起始角度
    private String arcCenter;
    private Bitmap imagebitmap;

    /**
     * <b>功能描述：</b>设置文字
     */
    private String CultureInfo = "";
    private String FlowDirection = "";
    private String Text = "";
    private int FontSize = 30;
    private String FontFamily = "";
    /**
     * In degrees, since DrawShape passes it straight to Canvas.rotate.
     */
    private double RotateAngle = 0.0;

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    public String getArcCenter() {
        return arcCenter;
    }

    public void setArcCenter(String arcCenter) {
        this.arcCenter = arcCenter;
    }

    public float getRaduis() {
        return raduis;
    }

    public void setRaduis(float raduis) {
        this.raduis = raduis;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getClockWise() {
        return clockWise;
    }

    public void setClockWise(String clockWise) {
        this.clockWise = clockWise;
    }

    public void SetStylusTip(String v) {
        this.stylusTip = v;
    }

    public String GetStylusTip() {
        return stylusTip;
    }

    public StrokeType strokeType;
    /**
     * Hex ARGB string; DrawShape strips '#' and parses it, so a non-hex value stops this stroke
     * from drawing.
     */
    public String color = "#FFFF0000";
    /**
     * Fallback width: GetStrokenSize returns it as text when StrokenSize is empty.
     */
    public Integer thinkness = 5;
    public String fitTOCurve = "True"; // 是否自动拟合曲线

    public String stylusTip = "Ellipse";
    public String isHighlighter = "False"; // 是否是荧光笔
    public String LineType = "";

    public String StrokenSize = "";

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * A null or empty value stores "5", so StrokenSize is non-empty after any call here; writing
     * the public field directly skips this rule.
     */
    public void SetStrokenSize(String v) {
        if (v != null && v.length() > 0) {
            StrokenSize = v;
        } else {
            StrokenSize = "5";
        }
    }

    public String getCultureInfo() {
        return CultureInfo;
    }

    public void setCultureInfo(String cultureInfo) {
        CultureInfo = cultureInfo;
    }

    public String getFlowDirection() {
        return FlowDirection;
    }

    public void setFlowDirection(String flowDirection) {
        FlowDirection = flowDirection;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getFontSize() {
        return FontSize;
    }

    public void setFontSize(int fontSize) {
        FontSize = fontSize;
    }

    public String getFontFamily() {
        return FontFamily;
    }

    public void setFontFamily(String fontFamily) {
        FontFamily = fontFamily;
    }

    /**
     * Prefers StrokenSize and falls back to thinkness, e.g. "" with thinkness 5 gives "5";
     * DrawShape parses the result with Float.parseFloat.
     */
    public String GetStrokenSize() {
        if (StrokenSize != null && StrokenSize.length() > 0) {
            return StrokenSize;
        } else {
            return String.valueOf(thinkness);
        }
    }

    public double getRotateAngle() {
        return RotateAngle;
    }

    public void setRotateAngle(double rotateAngle) {
        RotateAngle = rotateAngle;
    }

    public void SetStrokenId(int v) {
        StrokenId = v;
    }

    public int GetStrokenid() {
        return StrokenId;
    }

    public void SetStrokenClass(String v) {
        StrokenClass = v;
    }

    public String GetStrokenClass() {
        // With no class set, the name is derived from strokeType: a type whose StrokeUtil string
        // contains "WbCore_MT" maps to the StrokeExt name, any other to the GeoStroke name.
        if (StrokenClass != null) {
            return StrokenClass;
        } else {
            if (StrokeUtil.getStrokeTypeString(strokeType).contains("WbCore_MT")) {
                return "WbCore_MT.Src.Core.StrokeExt";
            } else {
                return "WbCore_MT.Src.Geo.GeoStroke";
            }
        }
    }

    public void SetStrokenSizeZoom(String v) {
        StrokenSizeZoom = v;
    }

    public String GetStrokenSizeZoom() {
        return StrokenSizeZoom;
    }

    public void SetStylusTipTransform(String v) {
        StylusTipTransform = v;
    }

    public String GetStylusTipTransform() {
        return StylusTipTransform;
    }

    String Bound;
    public String StrokenClass;
    /**
     * Even indices are x and odd indices are y, in the order addPoint writes them.
     */
    public List<Float> path = new ArrayList<Float>(); // point shape
    public List<Float> oval = new ArrayList<Float>();// oval shape
    /**
     * Read as two corners (x1, y1, x2, y2) by setRec and by DrawShape for its rotation pivot.
     */
    public List<Float> temp = new ArrayList<Float>();// square shape
    /**
     * Filled by setRec; other code reads indices 0 to 3 directly.
     */
    public List<Float> Rec = new ArrayList<Float>();


    public String StrokenSizeZoom = "1";// 笔迹缩放因子
    public String StylusTipTransform = "Identity";// 笔迹的某些属性是否可变
    public int StrokenId = -1; // -1表示未定义

    /**
     * Padding setRec's temp branch adds on each side of an axis whose span is under four times
     * this value.
     */
    private int MinRec = 20;// 独立笔画的包围盒与正常的包围盒的差异

    /**
     * Builds the bounding box from path if it has at least two points, otherwise from the temp
     * corners. Rec is cleared before the new box is added, so calling this again replaces the old
     * values and Rec keeps four entries.
     */
    public void setRec() {// 更新包围盒的坐标

        // More than three values means at least two points; the first two seed min and max before
        // the loop scans the rest. If neither path nor temp has four values, Rec is left
        // untouched.
        if (path.size() > 3) {
            float minx = path.get(0), maxx, miny = path.get(1), maxy;
            maxx = path.get(2);
            maxy = path.get(3);

            // Ordering the seed keeps min at or below max even when the second point lies left of
            // or above the first.
            if (minx > maxx) {
                float temp = minx;
                minx = maxx;
                maxx = temp;
            }
            if (miny > maxy) {
                float temp = miny;
                miny = maxy;
                maxy = temp;
            }
            // Starts at index 4 because the first two points are already counted; i+1 is the y of
            // each pair.
            for (int i = 4; i < path.size(); i += 2) {
                if (path.get(i) < minx) {
                    minx = path.get(i);
                }
                if (path.get(i) > maxx) {
                    maxx = path.get(i);
                }
                if (path.get(i + 1) < miny) {
                    miny = path.get(i + 1);
                }
                if (path.get(i + 1) > maxy) {
                    maxy = path.get(i + 1);
                }
            }
            Rec.clear();
            Rec.add(0, minx);
            Rec.add(1, miny);
            Rec.add(2, maxx);
            Rec.add(3, maxy);

        } else if (temp.size() > 3) {

            // Reached only when path has fewer than two points; temp is read as two corners and
            // ordered the same way.
            float minx = temp.get(0), maxx, miny = temp.get(1), maxy;
            maxx = temp.get(2);
            maxy = temp.get(3);

            if (minx > maxx) {
                float temp = minx;
                minx = maxx;
                maxx = temp;
            }
            if (miny > maxy) {
                float temp = miny;
                miny = maxy;
                maxy = temp;
            }

            // Small shapes get a wider box, e.g. corners (100,100) and (130,300): the x span 30 is
            // under 80 so x becomes 80 to 150, while the y span 200 keeps 100 to 300.
            if (Math.abs(minx - maxx) < MinRec * 4) {
                minx = minx - MinRec;
                maxx = maxx + MinRec;
            }
            if (Math.abs(miny - maxy) < MinRec * 4) {
                miny = miny - MinRec;
                maxy = maxy + MinRec;
            }

            Rec.clear();
            Rec.add(0, minx);
            Rec.add(1, miny);
            Rec.add(2, maxx);
            Rec.add(3, maxy);

        }

    }

    /**
     * Returns 0 unless Rec holds exactly four values, as it does after setRec; index 2 is the
     * right edge.
     */
    public float getMaxX() {
        float max_x = 0;
        if (getRec().size() == 4) {
            max_x = getRec().get(2);
        }
        return max_x;
    }

    /**
     * Same rule as getMaxX, reading the bottom edge at index 3.
     */
    public float getMaxY() {
        float max_y = 0;
        if (getRec().size() == 4) {
            max_y = getRec().get(3);
        }
        return max_y;
    }

    /**
     * Only appends to path; Rec stays as it was until setRec runs.
     */
    public void addPoint(Float x, Float y) {
        path.add(x);
        path.add(y);
    }

    public StrokeType getStrokeType() {
        return strokeType;
    }

    public void setStrokeType(StrokeType strokeType) {
        this.strokeType = strokeType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getThinkness() {
        return thinkness;
    }

    public void setThinkness(Integer thinkness) {
        this.thinkness = thinkness;
    }

    public String getFitTOCurve() {
        return fitTOCurve;
    }

    public void setFitTOCurve(String fitTOCurve) {
        this.fitTOCurve = fitTOCurve;
    }

    public String getIsHighlighter() {
        return isHighlighter;
    }

    public void setIsHighlighter(String isHighlighter) {
        this.isHighlighter = isHighlighter;
    }

    /**
     * Returns the live list, so callers that add to it change this stroke directly.
     */
    public List<Float> getPath() {
        return path;
    }

    public List<Float> getRec() {
        return Rec;
    }

    public List<Float> getovalPath() {
        return oval;
    }

    public void setovalPath(List<Float> oval) {
        this.oval = oval;
    }

    /**
     * Keeps the given list reference, so the caller's later changes show up here; Rec keeps its
     * old values until setRec.
     */
    public void setPath(List<Float> path) {
        this.path = path;
    }

    public void settemp(List<Float> temp) {
        this.temp = temp;
    }

    public List<Float> gettemp() {
        return temp;
    }

    public void setLineType(String linetype) {
        this.LineType = linetype;
    }

    public String getLineType() {

        return LineType;
    }

    public void setBound(String Bound) {
        this.Bound = Bound;
    }

    public String getBound() {
        return Bound;
    }

}
