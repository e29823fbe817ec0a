/*
 * Shows a video stream on this surface. Byte frames from RemoteControlEvent posts on the EventBus
 * go into a queue, and that queue is handed to a Decoder_H264 along with the surface. The surface
 * lifecycle drives the decoder: creation starts a fresh one and registers for events, and a size
 * change hands it the surface again. Destruction or detaching from the window stops it and
 * unregisters. Frame sizes the decoder reports reach the caller's callback on the UI thread.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.torletia.app.model.RemoteControlEvent;
import com.pelleren.h264.decord.CustomSurfaceView;
import com.pelleren.h264.decord.Decoder_H264;
import com.pelleren.h264.decord.WithAndHeightCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlPlayerView extends CustomSurfaceView implements SurfaceHolder.Callback {
    private Decoder_H264 decoder;
    private ArrayBlockingQueue<byte[]> frameQueue;
    private boolean surfaceReady = false;
    private WithAndHeightCallback sizeCallback;

    public RemoteControlPlayerView(Context context) {
        super(context);
        initView();
    }

    public RemoteControlPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RemoteControlPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        frameQueue = new ArrayBlockingQueue<>(100);
        getHolder().addCallback(this);
    }

    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void enqueueFrame(byte[] frameData) {
        if (frameData == null || frameData.length == 0) {
            return;
        }
        if (frameQueue != null) {
            // Once 20 frames are waiting, the oldest is dropped before the new one is added. The
            // queue therefore favours recent video and normally stays well under its capacity of
            // 100.
            if (frameQueue.size() >= 20) {
                frameQueue.poll();
            }
            frameQueue.offer(frameData);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceReady = true;
        startDecoder(holder.getSurface());
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        if (decoder != null && holder.getSurface() != null) {
            decoder.setmSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceReady = false;
        stopDecoder();
    }

    public synchronized void startDecoder(Surface surface) {
        // A missing or invalid surface returns before anything is stopped, so any running decoder
        // is left as it is.
        if (surface == null || !surface.isValid()) return;
        // Stopping first replaces any earlier decoder, and the queue is cleared so the new decoder
        // starts on fresh frames only.
        stopDecoder();
        if (frameQueue == null) {
            frameQueue = new ArrayBlockingQueue<>(100);
        } else {
            frameQueue.clear();
        }
        decoder = new Decoder_H264(surface);
        decoder.start(frameQueue, new WithAndHeightCallback() {
            // post moves the call onto the UI thread. sizeCallback is checked again when the
            // Runnable runs, because setWithAndHeightCallback may have changed it meanwhile.
            @Override
            public void callBack(int width, int height) {
                if (sizeCallback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (sizeCallback != null) {
                                sizeCallback.callBack(width, height);
                            }
                        }
                    });
                }
            }
        });
        registerBus();
    }

    public synchronized void stopDecoder() {
        // Unregistering comes first, so the bus delivers no more frames to this view once stopping
        // begins.
        unregisterBus();
        if (decoder != null) {
            try {
                // A failure while stopping is logged and the decoder is dropped anyway, so the
                // next start still creates a new one.
                decoder.stop();
            } catch (Exception e) {
                Log.e("RemoteControlPlayer", "Error stopping decoder", e);
            }
            decoder = null;
        }
        if (frameQueue != null) {
            frameQueue.clear();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers for frames when the view returns to a window with a live surface, since
        // detaching unregistered it. The decoder is not restarted here.
        if (surfaceReady && getHolder().getSurface() != null) {
            registerBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDecoder();
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlEvent(RemoteControlEvent event) {
        if (event != null && event.getBytes() != null) {
            enqueueFrame(event.getBytes());
        }
    }

    public void setWithAndHeightCallback(WithAndHeightCallback callback) {
        this.sizeCallback = callback;
    }
}
