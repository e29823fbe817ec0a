package com.torletia.app.ui.newui.whitebroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Page;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Stroke;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.StrokeType;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.WbData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * A .wb file (gb2312 XML, as WhiteBoardActivity saves it) gives back the same pages and pen
 * strokes: points, colour, width and kind.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageParserTest {

    static Stroke pen(int width, String color, Float... points) {
        Stroke stroke = new Stroke();
        stroke.setStrokeType(StrokeType.FunTypePencil);
        stroke.setThinkness(width);
        stroke.setColor(color);
        stroke.getPath().addAll(Arrays.asList(points));
        return stroke;
    }

    @Test
    public void wbFileKeepsEveryPageAndStroke() throws Exception {
        WhiteBoardActivity.context = Robolectric.buildActivity(Activity.class).setup().get();
        WhiteBoardActivity.currentPagePosition = 0;
        WbData written = new WbData();
        Page first = new Page();
        first.addStroke(pen(3, "#ffff0000", 10f, 20f, 30.5f, 40f, 50f, 60f));
        first.addStroke(pen(6, "#ff0000ff", 100f, 100f, 150f, 160f));
        Page second = new Page();
        second.setWidth(800);
        second.setHeight(600);
        second.addStroke(pen(9, "#ff00ff00", 5f, 5f, 7f, 9f, 11f, 13f));
        written.getPageList().add(first);
        written.getPageList().add(second);

        byte[] file = new MyPageParser().pageToXML(written).getBytes("gb2312");

        WbData read = new WbData();
        read.getPageList().add(new Page());
        MyPageParser parser = new MyPageParser(new ByteArrayInputStream(file));
        assertFalse(parser.isOnePage());
        parser.parsePages(read);

        assertEquals(2, read.getPageList().size());
        assertEquals(800, (int) read.getPageList().get(1).getWidth());
        assertEquals(600, (int) read.getPageList().get(1).getHeight());
        for (int p = 0; p < 2; p++) {
            Page expected = written.getPageList().get(p);
            Page actual = read.getPageList().get(p);
            assertEquals(expected.getStrokes().size(), actual.getStrokes().size());
            for (int s = 0; s < expected.getStrokes().size(); s++) {
                Stroke e = expected.getStrokes().get(s);
                Stroke a = actual.getStrokes().get(s);
                assertEquals(e.getPath(), a.getPath());
                assertEquals(e.getColor(), a.getColor());
                assertEquals(e.getThinkness(), a.getThinkness());
                assertEquals(StrokeType.FunTypePencil, a.getStrokeType());
            }
        }
    }

    @Test
    public void wbFileKeepsAnArrowShape() throws Exception {
        WhiteBoardActivity.context = Robolectric.buildActivity(Activity.class).setup().get();
        WhiteBoardActivity.currentPagePosition = 0;
        Stroke arrow = new Stroke();
        arrow.setStrokeType(StrokeType.Arrow);
        arrow.gettemp().addAll(Arrays.asList(10f, 20f, 300f, 400f));
        WbData written = new WbData();
        written.getPageList().add(new Page());
        written.getPageList().get(0).addStroke(arrow);

        byte[] file = new MyPageParser().pageToXML(written).getBytes("gb2312");

        WbData read = new WbData();
        read.getPageList().add(new Page());
        new MyPageParser(new ByteArrayInputStream(file)).parsePages(read);
        Stroke a = read.getPageList().get(0).getStrokes().get(0);
        assertEquals(StrokeType.Arrow, a.getStrokeType());
        assertEquals(arrow.gettemp(), a.gettemp());
    }

    @Test
    public void wbFileKeepsAFormula() throws Exception {
        WhiteBoardActivity.context = Robolectric.buildActivity(Activity.class).setup().get();
        WhiteBoardActivity.currentPagePosition = 0;
        Stroke formula = new Stroke();
        formula.setStrokeType(StrokeType.FunTypeFormula);
        formula.gettemp().addAll(Arrays.asList(10f, 20f, 300f, 400f));
        formula.setImagebitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        WbData written = new WbData();
        written.getPageList().add(new Page());
        written.getPageList().get(0).addStroke(formula);

        byte[] file = new MyPageParser().pageToXML(written).getBytes("gb2312");

        WbData read = new WbData();
        read.getPageList().add(new Page());
        new MyPageParser(new ByteArrayInputStream(file)).parsePages(read);
        assertEquals(1, read.getPageList().get(0).getStrokes().size());
        Stroke f = read.getPageList().get(0).getStrokes().get(0);
        assertEquals(StrokeType.FunTypeFormula, f.getStrokeType());
        assertEquals(formula.gettemp(), f.gettemp());
        assertEquals(40, f.getImagebitmap().getWidth());
    }

    @Test
    public void wbFileKeepsAnImage() throws Exception {
        WhiteBoardActivity.context = Robolectric.buildActivity(Activity.class).setup().get();
        WhiteBoardActivity.currentPagePosition = 0;
        // As ParsePage leaves a OneImage: no stroke type, its Bound in gettemp, its picture scaled.
        Stroke image = new Stroke();
        image.SetStrokenId(1);
        image.gettemp().addAll(Arrays.asList(10f, 20f, 40f, 30f));
        image.setImagebitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        WbData written = new WbData();
        written.getPageList().add(new Page());
        written.getPageList().get(0).addStroke(image);

        byte[] file = new MyPageParser().pageToXML(written).getBytes("gb2312");

        WbData read = new WbData();
        read.getPageList().add(new Page());
        new MyPageParser(new ByteArrayInputStream(file)).parsePages(read);
        assertEquals(1, read.getPageList().get(0).getStrokes().size());
        Stroke i = read.getPageList().get(0).getStrokes().get(0);
        assertEquals(image.gettemp(), i.gettemp());
        assertEquals(40, i.getImagebitmap().getWidth());
    }
}
