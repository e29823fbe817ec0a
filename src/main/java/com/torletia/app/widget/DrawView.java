/*
 * Lets the user draw freehand strokes over a bitmap that is scaled to fit the view, erase strokes
 * by touch, and keeps undo records of both actions. onTouchEvent builds a live Path and a Stroke
 * of points while the finger moves. On release it adds the stroke to strokes, notifies the
 * completion listener and pushes an "add" entry onto undostack, while eraser mode removes strokes
 * and pushes "delete" entries. onDraw scales the bitmap on the first draw and computes rect and
 * bounds there, which the drawing branch of ACTION_DOWN reads, then redraws every stored stroke as
 * smoothed curves on each frame.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.torletia.app.model.Point;
import com.torletia.app.model.Stroke;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import config.AppConfig;

public class DrawView extends View {
    /**
     * Receives each finished stroke of three or more points on ACTION_UP, before the stroke is
     * added to strokes.
     */
    public interface StrokeCompleteListener {
        void  onStrokeComplete(Stroke stroke);
    }
    /**
     * Called at the start of every onDraw, so it fires on each redraw.
     */
    public interface StatusListener {
        void  onStatusChanged();
    }
    /**
     * Last touch position; in eraser mode it is also the centre of the cursor drawn in onDraw.
     */
    private float lastX, lastY;
    private Path currentPath;
    /**
     * Parsed with Color.parseColor at each use, so it must be a string that method accepts.
     */
    private String paintColor = "#FF0000";
    /**
     * Stroke width in stroke units; the paint is always set to three times this value.
     */
    private int paintWidth = AppConfig.PEN_WIDTHS[0];
    /**
     * Copied onto the current stroke at each ACTION_MOVE; a value of 1 marks a temporary stroke
     * that is removed after AppConfig.tempStrokeDelay and never pushed onto undostack.
     */
    public int penType = 0;
    Paint paint, cursorPaint;
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private RectF bounds;
    /**
     * Holds left and top offsets of the scaled bitmap inside the view, then its width and height;
     * set in onDraw and attached to each new stroke.
     */
    float [] rect;
    /**
     * Every stroke in this list is redrawn on each onDraw.
     */
    ArrayList<Stroke> strokes = new ArrayList<>();
    ArrayList<Stroke> spareStrokes = new ArrayList<>();
    Stroke currentStroke;
    Point currentPoint;
    /**
     * Each entry maps a single key, "add" or "delete", to the list of strokes that action
     * affected.
     */
    public Stack<Map<String, ArrayList<Stroke>>> undostack = new Stack<>();
    public Stack<Map<String, ArrayList<Stroke>>> redostack = new Stack<>();
    String contectId;
    int pageIndex;
    /**
     * A value of 1 switches touch handling and the cursor to eraser mode; any other value draws.
     */
    private int penModel;
    StrokeCompleteListener strokeCompleteListener;
    StatusListener statusListener;
    /**
     * Defaults to false, so touches are ignored until setCandraw(true) is called.
     */
    boolean canDraw;
    /**
     * Runs on the UI thread after the delay and removes the stroke only if its pen type is still
     * 1, then redraws.
     */
    void  removeAfterDelay(Stroke stroke){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stroke.getPenType()==1){
                    strokes.remove(stroke);
                    postInvalidate();
                }
            }
        }, AppConfig.tempStrokeDelay);

    }

    public DrawView(Context context, Bitmap bitmap) {
        super(context);

        this.bitmap = bitmap;
        this.paint  = getNewPanit();

    }

    /**
     * Builds the stroke paint from the current colour and width; onDraw overwrites colour and
     * width before each path anyway.
     */
    private Paint getNewPanit(){
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(paintWidth*3);
        p.setColor(Color.parseColor(paintColor));
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        return p;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if( statusListener!=null){
            statusListener.onStatusChanged();
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 设置抗锯齿

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));


        // Runs on the first draw, or after setBmp clears scaledBitmap, and scales uniformly by the
        // smaller ratio so the whole image fits. For example, a 1000x800 view with a 2000x1000
        // bitmap gives ratios 0.5 and 0.8, so 0.5 is used and the result is about 1000x500,
        // centred with about 150 pixels above and below.
        if (scaledBitmap == null) {
            rect = new float[4];
            float scaleWidth = (float) viewWidth / bitmap.getWidth();
            float scaleHeight = (float) viewHeight / bitmap.getHeight();
            System.out.println("scaleWidth111" + scaleWidth + " " + scaleHeight);
            Matrix matrix = new Matrix();
            if (scaleWidth >= scaleHeight) {
                matrix.postScale(scaleHeight, scaleHeight);
                this.scaledBitmap = Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth() - 1, bitmap.getHeight() - 1,matrix, true);
            } else {
                matrix.postScale(scaleWidth, scaleWidth);
                this.scaledBitmap = Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth() - 1, bitmap.getHeight() - 1,matrix, true);
            }
            // After this the source bitmap is recycled, so getBmp returns a recycled bitmap and
            // rescaling needs a new one through setBmp.
            bitmap.recycle();
            rect[0] = ( viewWidth - scaledBitmap.getWidth() )/2.0f;
            rect[1] = (viewHeight - scaledBitmap.getHeight()) /2.0f;
            rect[2] = scaledBitmap.getWidth();
            rect[3] = scaledBitmap.getHeight();

            // This is the image area in view coordinates: touches outside it start no stroke, and
            // moves outside it are skipped.
            bounds = new RectF(rect[0],rect[1],(viewWidth+scaledBitmap.getWidth())/2.0f,(viewHeight+scaledBitmap.getHeight())/2.0f);

            System.out.println("rectfrectf  -->" + Arrays.toString(rect));
            System.out.println("rectfrectf-->" + bounds);
        }


        canvas.drawColor(Color.BLACK);
        // Draws at the same centred offset as rect[0] and rect[1], truncated to whole pixels by
        // the integer division.
        canvas.drawBitmap(scaledBitmap,(viewWidth-scaledBitmap.getWidth())/2,(viewHeight-scaledBitmap.getHeight())/2,null);

        // The stroke still being drawn, in the current colour and width, until ACTION_UP clears
        // it.
        if(currentPath!=null){

            paint.setColor(Color.parseColor(paintColor));
            paint.setStrokeWidth(paintWidth*3);
            canvas.drawPath(currentPath, paint);
        }

        System.out.println("wwwwwww22 33"+strokes.size());
        // Rebuilds each stroke with every earlier point as a control point and the midpoint to the
        // next point as the curve end. For example, points (0,0), (10,0), (20,10) give curves
        // ending at (5,0) and then (15,5).
        for(int s=0;s<strokes.size();s++){
            if(strokes.get(s)!=null){

                Stroke stroke = strokes.get(s);
                ArrayList<Point> points = stroke.getPoints();
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {

                    if (i == 0) {
                        path.rewind();
                        path.moveTo(points.get(i).getX(), points.get(i).getY());
                    } else {
                        float cX = (points.get(i).getX() - points.get(i - 1).getX()) / 2 + points.get(i - 1).getX();
                        float cY = (points.get(i).getY() - points.get(i - 1).getY()) / 2 + points.get(i - 1).getY();

                        path.quadTo(points.get(i - 1).getX(), points.get(i - 1).getY(), cX, cY);
                    }
                }
                // Uses the stroke's own width and colour, so changing the pen later does not
                // restyle earlier strokes.
                paint.setStrokeWidth(stroke.getPaintwidth()*3);
                paint.setColor(Color.parseColor(stroke.getPaintColor()));
                canvas.drawPath(path, paint);
            }
        }


        // pen model 1 is the eraser: draw its cursor
        if(penModel==1){

            // cursorPaint exists only between ACTION_DOWN and ACTION_UP in eraser mode, so the
            // cursor shows only while the finger is down. Its radius of 30 matches the eraser's
            // hit distance.
            if(cursorPaint!=null){
                cursorPaint.setColor(Color.parseColor("#C0C0C0"));//设置颜色
                cursorPaint.setStyle(Paint.Style.FILL);//设置填满
                cursorPaint.setStrokeWidth(2);
                cursorPaint.setAntiAlias(true);
                cursorPaint.setFilterBitmap(true);
                canvas.drawCircle(lastX,lastY,30,cursorPaint);
                cursorPaint.setColor(Color.parseColor("#cdcdcd"));//设置颜色
                cursorPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(lastX,lastY,30,cursorPaint);
            }

        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        //不可以被书写
        if(canDraw==false){
            return false;
        }


        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();
                if(penModel==1){
                    currentStroke = null;
                    if(cursorPaint==null){
                        cursorPaint = new Paint();
                    }
                    eraseAt(lastX,lastY);
                }else{
                    // Strokes can only start on the image; returning false drops the rest of this
                    // gesture.
                    if (!bounds.contains(lastX,lastY)) {
                        return false;
                    }
                    currentPath = new Path();
                    currentStroke = new Stroke();
                    currentStroke.setPaintwidth(paintWidth);
                    currentStroke.setPageIndex(pageIndex);
                    currentStroke.setStrokeId(UUID.randomUUID().toString());
                    currentStroke.setPaintColor(paintColor);
                    currentStroke.setRect(rect);
                    currentPath.moveTo(lastX,lastY);
                    currentPoint = new Point(lastX,lastY);
                    // The box starts at all zeros, so each test below is true and the box becomes
                    // 5 pixels around the first point.
                    RectF rectF = new RectF();
                    currentStroke.getPoints().add(currentPoint);
                    if(rectF.left==0 || rectF.left>lastX-5){
                        rectF.left = lastX-5;
                    }

                    if(rectF.right==0 || rectF.right>lastX+5){
                        rectF.right = lastX+5;
                    }
                    if(rectF.top==0 || rectF.top>lastY-5){
                        rectF.top = lastY-5;
                    }
                    if(rectF.bottom==0 || rectF.bottom>lastY+5){
                        rectF.bottom = lastY+5;
                    }
                    currentStroke.setRectf(rectF);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!bounds.contains(event.getX(),event.getY())) {
                    break;
                }

                if(penModel==1){
                    if(cursorPaint==null){
                        cursorPaint = new Paint();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    eraseAt(event.getX(),event.getY());
                }else{

                    // Uses the same midpoint smoothing as onDraw, so the live path matches the
                    // stored stroke; with lastX 10 and a touch at 20, the curve ends at 15.
                    float x = (event.getX() - lastX)/2+lastX;
                    float y = (event.getY() - lastY)/2+lastY;
                    if(currentPath!=null){
                        currentPath.quadTo(lastX,lastY,x,y);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    if(currentStroke!=null){
                        currentPoint = new Point(lastX,lastY);
                        currentStroke.getPoints().add(currentPoint);
                        currentStroke.setPenType(penType);
                        // Widens the box to include the point plus or minus 5; a side of exactly 0
                        // is treated as unset and replaced.
                        RectF rectF = currentStroke.getRectf();
                        if(rectF.left==0 || rectF.left>lastX-5){
                            rectF.left = lastX-5;
                        }

                        if(rectF.right==0 || rectF.right<lastX+5){
                            rectF.right = lastX+5;
                        }
                        if(rectF.top==0 || rectF.top>lastY-5){
                            rectF.top = lastY-5;
                        }
                        if(rectF.bottom==0 || rectF.bottom<lastY+5){
                            rectF.bottom = lastY+5;
                        }
                        currentStroke.setRectf(rectF);
                    }

                }
                break;

            }
            case MotionEvent.ACTION_UP: {

                currentPath = null;

                // Strokes with fewer than three points are discarded, so a plain tap leaves
                // nothing behind.
                if(currentStroke!=null && currentStroke.getPoints().size()>2){
                    System.out.println("ssssssssssend"+"ACTION_UP"+currentStroke);
                    if(strokeCompleteListener!=null){
                        System.out.println("ssssssssssend"+"StrokeCompleteListenner"+currentStroke);
                        strokeCompleteListener.onStrokeComplete(currentStroke);
                    }
                    // This local list shadows the field and wraps the single stroke for its undo
                    // record.
                    ArrayList<Stroke> strokes = new ArrayList();
                    strokes.add(currentStroke);
                    this.strokes.add(currentStroke);
                    Map<String, ArrayList<Stroke>> stringArrayListMap = new HashMap<>();
                    // pen type 1 strokes are temporary and are not recorded for undo
                    if(currentStroke.getPenType()==1){
                        removeAfterDelay(currentStroke);
                    }else{
                        stringArrayListMap.put("add",strokes);
                        undostack.push(stringArrayListMap);
                    }

                }

                // Clearing it hides the eraser cursor on the next draw.
                if(cursorPaint!=null){
                    cursorPaint = null;
                }
                break;
            }
        }

        postInvalidate();

        return true;
    }

    /**
     * Recycles the scaled copy and clears all strokes. Nulling scaledBitmap makes the next onDraw
     * rescale and recompute rect and bounds. The undo and redo stacks are left as they are.
     */
    public void setBmp(Bitmap bmp) {
        this.bitmap = bmp;
        if(scaledBitmap!=null){
            scaledBitmap.recycle();
        }
        if(strokes!=null && strokes.size()>0){
            strokes.clear();
        }
        this.scaledBitmap = null;
    }

    public Bitmap getBmp() {
        return bitmap;
    }

    public int getPaintwidth() {
        return paintWidth;
    }

    public void setPaintwidth(int paintwidth) {
        this.paintWidth = paintwidth;

    }

    public String getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
    }

    public ArrayList<Stroke> getStrokes() {
        return strokes;
    }

    /**
     * Replaces the list reference, so later drawing and erasing change the list passed in.
     */
    public void setStrokes(ArrayList<Stroke> strokes) {
        this.strokes = strokes;
    }

    public String getContectId() {
        return contectId;
    }

    public void setContectId(String contectId) {
        this.contectId = contectId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Stack<Map<String, ArrayList<Stroke>>> getUndostack() {
        return undostack;
    }

    public void setUndostack(Stack<Map<String, ArrayList<Stroke>>> undostack) {
        this.undostack = undostack;
    }

    public Stack<Map<String, ArrayList<Stroke>>> getRedostack() {
        return redostack;
    }

    public void setRedostack(Stack<Map<String, ArrayList<Stroke>>> redostack) {
        this.redostack = redostack;
    }
    /**
     * Removes each stroke that has any point within 30 pixels of (x, y) on both axes, and pushes
     * one "delete" entry per removed stroke. The inner break stops scanning a stroke once it is
     * removed. The outer loop repeats the pass, and passes after the one that removed all matches
     * remove nothing more.
     */
    public void eraseAt(float x, float y) {

        for(int ee=0 ; ee < strokes.size();ee++){
            Iterator<Stroke> iterator = strokes.iterator();
            while (iterator.hasNext()) {
                Stroke stroke = iterator.next();
                ArrayList<Point> points = stroke.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    Point point = points.get(i);
                    // The hit area is a 60-pixel square centred on the point; a touch offset by
                    // (25, -25) hits, one offset by 31 on either axis misses.
                    RectF rectF = new RectF(point.getX()-30, point.getY()-30, point.getX()+30, point.getY()+30);
                    if (rectF.contains(x, y)) {
                        iterator.remove(); // 使用Iterator移除元素
                        Map<String, ArrayList<Stroke>> stringArrayListMap = new HashMap<>();
                        ArrayList strokes1 = new ArrayList();
                        strokes1.add(stroke);
                        stringArrayListMap.put("delete",strokes1);
                        undostack.push(stringArrayListMap);
                        System.out.println("wwwwwww22 "+strokes.size());
                        break;
                    }

                }
            }

        }


    }

    public int getPenType() {
        return penType;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }



    public int getPenModel() {
        return penModel;
    }

    /**
     * Redraws so that the eraser cursor state shows at once.
     */
    public void setPenModel(int penModel) {
        this.penModel = penModel;
        postInvalidate();
    }

    public StrokeCompleteListener getStrokeCompleteListenner() {
        return strokeCompleteListener;
    }

    public void setStrokeCompleteListenner(StrokeCompleteListener strokeCompleteListener) {
        this.strokeCompleteListener = strokeCompleteListener;
    }

    public StatusListener getStatusListenner() {
        return statusListener;
    }

    public void setStatusListenner(StatusListener statusListenner) {
        this.statusListener = statusListenner;
    }

    public void setCandraw(boolean b) {

        this.canDraw = b;

    }
}
