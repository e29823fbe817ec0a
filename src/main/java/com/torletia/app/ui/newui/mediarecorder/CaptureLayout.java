package com.torletia.app.ui.newui.mediarecorder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The capture controls under a camera preview. A tap on the round button takes a picture; holding
 * it records (recordStart) until it is released or the duration is reached, with a progress ring.
 * A recording shorter than 1.5 s is reported as recordShort, otherwise recordEnd follows and the
 * cancel and confirm buttons take the button's place (TypeListener). A hint text above the button
 * fades out.
 */
public class CaptureLayout extends FrameLayout {
    private static final long MIN_RECORD_TIME = 1500;
    private static final long LONG_PRESS_TIME = 500;

    private CaptureListener captureListener;
    private TypeListener typeListener;
    private final RecordButton btnCapture;
    private final TypeButton btnCancel;
    private final TypeButton btnConfirm;
    private final TextView txtTip;
    private int duration = 10 * 1000;

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        btnCapture = new RecordButton(context);
        addView(btnCapture, new LayoutParams(size, size, Gravity.CENTER));
        btnCancel = new TypeButton(context, 1, size);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.cancel();
                }
            }
        });
        addView(btnCancel, new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.START));
        btnConfirm = new TypeButton(context, 2, size);
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.confirm();
                }
            }
        });
        addView(btnConfirm, new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.END));
        txtTip = new TextView(context);
        txtTip.setTextColor(Color.WHITE);
        txtTip.setText("轻触拍照，按住摄像");
        addView(txtTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        resetCaptureLayout();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCaptureLisenter(CaptureListener listener) {
        captureListener = listener;
    }

    public void setTypeLisenter(TypeListener listener) {
        typeListener = listener;
    }

    /** Back to the capture button, with cancel and confirm hidden. */
    public void resetCaptureLayout() {
        btnCapture.reset();
        btnCapture.setVisibility(VISIBLE);
        btnCancel.setVisibility(GONE);
        btnConfirm.setVisibility(GONE);
    }

    public void reset() {
        resetCaptureLayout();
    }

    /** Replaces the capture button by cancel and confirm, sliding them out to the sides. */
    public void startTypeBtnAnimator() {
        btnCapture.setVisibility(GONE);
        btnCancel.setVisibility(VISIBLE);
        btnConfirm.setVisibility(VISIBLE);
        float shift = getResources().getDisplayMetrics().widthPixels / 4f;
        ObjectAnimator.ofFloat(btnCancel, "translationX", shift, 0).setDuration(200).start();
        ObjectAnimator.ofFloat(btnConfirm, "translationX", -shift, 0).setDuration(200).start();
    }

    /** Fades the hint text out. */
    public void startAlphaAnimation() {
        ObjectAnimator.ofFloat(txtTip, "alpha", 1f, 0f).setDuration(500).start();
    }

    /** Shows the text as hint and fades it out again. */
    public void setTextWithAnimation(String text) {
        txtTip.setText(text);
        ObjectAnimator animator = ObjectAnimator.ofFloat(txtTip, "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(2500);
        animator.start();
    }

    private void recordStopped(long time) {
        if (captureListener == null) {
            return;
        }
        if (time < MIN_RECORD_TIME) {
            captureListener.recordShort(time);
            startAlphaAnimation();
        } else {
            captureListener.recordEnd(time);
            startAlphaAnimation();
            startTypeBtnAnimator();
        }
    }

    /** The round capture button with its recording progress ring. */
    private class RecordButton extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF ring = new RectF();
        private boolean pressed;
        private boolean recording;
        private long recordStart;

        private final Runnable startRecording = new Runnable() {
            @Override
            public void run() {
                recording = true;
                recordStart = SystemClock.uptimeMillis();
                if (captureListener != null) {
                    captureListener.recordStart();
                }
                post(progress);
            }
        };

        private final Runnable progress = new Runnable() {
            @Override
            public void run() {
                if (!recording) {
                    return;
                }
                invalidate();
                if (SystemClock.uptimeMillis() - recordStart >= duration) {
                    stopRecording();
                } else {
                    postDelayed(this, 50);
                }
            }
        };

        RecordButton(Context context) {
            super(context);
        }

        void reset() {
            removeCallbacks(startRecording);
            removeCallbacks(progress);
            pressed = false;
            recording = false;
            invalidate();
        }

        private void stopRecording() {
            long time = SystemClock.uptimeMillis() - recordStart;
            reset();
            recordStopped(Math.min(time, duration));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    postDelayed(startRecording, LONG_PRESS_TIME);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (recording) {
                        stopRecording();
                    } else if (pressed) {
                        reset();
                        if (event.getAction() == MotionEvent.ACTION_UP && captureListener != null) {
                            captureListener.takePictures();
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xeedcdcdc);
            canvas.drawCircle(cx, cy, pressed ? r : r * 0.8f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, pressed ? r * 0.5f : r * 0.6f, paint);
            if (recording) {
                float stroke = r / 10f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(0xff00cc00);
                ring.set(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2);
                float sweep = 360f * (SystemClock.uptimeMillis() - recordStart) / duration;
                canvas.drawArc(ring, -90, Math.min(sweep, 360f), false, paint);
            }
        }
    }
}
