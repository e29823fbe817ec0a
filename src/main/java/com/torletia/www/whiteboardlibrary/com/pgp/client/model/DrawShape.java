/*
 * Draws a list of strokes onto a Canvas, subtracting an (x, y) offset from every coordinate.
 * drawstrokes gives each stroke its own paint (width, color, stroke style) and an optional
 * rotation. drawStroke then builds a Path from the stroke's flat x,y point list and draws it under
 * a second rotation about its bounding-box centre. Every save is matched by a restore, so no
 * rotation carries over to the next stroke.
 */
package com.torletia.www.whiteboardlibrary.com.pgp.client.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class DrawShape {

    /**
     * Strips every '#' and parses the rest as hex through a long, so eight-digit ARGB values above
     * Integer.MAX_VALUE still parse; the cast keeps the low 32 bits, e.g. "#FFFF0000" becomes
     * -65536, opaque red.
     */
    private static int getColorFormString(String color) {
        int mColor = (int) Long.parseLong(color.replaceAll("#", ""), 16);
        return mColor;
    }


    public void drawstrokes(List<com.torletia.www.whiteboardlibrary.com.pgp.client.model.Stroke> Strokes, Paint paint, Canvas cvs, float x, float y) {

        for (Stroke s : Strokes) {
            // A failure for one stroke, such as an unparsable size or color or a short Rec list,
            // is caught and printed so the remaining strokes are still attempted.
            try {
                // The copy keeps width and color changes away from the caller's paint and from
                // later strokes.
                Paint p = new Paint(paint);
                p.setStrokeWidth(Float.parseFloat(s.GetStrokenSize()));


                p.setColor(getColorFormString(s.getColor()));

                cvs.save();

                // Pivots on the midpoint of the four temp values (two corner points), shifted by
                // the offset; with any other count no rotation is applied here.
                if (s.gettemp() != null && s.gettemp().size() == 4) {
                    cvs.rotate((float) s.getRotateAngle(), (s.gettemp().get(0) + s.gettemp().get(2)) / 2 - x, (s.gettemp().get(1) + s.gettemp().get(3)) / 2 - y);
                }


                p.setStyle(Paint.Style.STROKE);
                drawStroke(p, cvs, x, y, s);
                cvs.restore();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    private void drawStroke(Paint paint, Canvas cvs, float x, float y, Stroke s) {
        // Needs at least one x,y pair; each later pair adds a straight segment, e.g. [10,20,30,40]
        // with offset (5,5) gives moveTo(5,15) then lineTo(25,35).
        if (s.getPath().size() >= 2) {
            Path path = new Path();
            path.moveTo(s.getPath().get(0) - x, s.getPath().get(1) - y);
            for (int i = 2; i < s.getPath().size(); i += 2) {
                path.lineTo(s.getPath().get(i) - x, s.getPath().get(i + 1) - y);
            }
            paint.setAntiAlias(true);// 设置画笔的锯齿效果

            cvs.save();
            // Reads Rec indices 0 to 3 as minx, miny, maxx, maxy and pivots on the box centre
            // minus the offset.
            cvs.rotate((float) s.getRotateAngle(), (s.getRec().get(0) + s.getRec().get(2)) / 2 - x, (s.getRec().get(1) + s.getRec().get(3)) / 2 - y);
            cvs.drawPath(path, paint);
            // Pairs with the save above, so this rotation applies to this path only.
            cvs.restore();


        }

    }

}
