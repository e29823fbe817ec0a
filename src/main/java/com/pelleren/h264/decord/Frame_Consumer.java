/*
 * Decodes H.264 frames onto a Surface with MediaCodec on its own thread. Each loop pass moves all
 * pending frames from the shared frame_list into the private mylist, then feeds them to the
 * decoder one by one. The decoder is built in the constructor, rebuilt when the surface changes
 * and released when the loop ends. Output width and height go to the optional callback.
 */
package com.pelleren.h264.decord;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.torletia.commonlib.log.Mylog;

@SuppressLint("NewApi")
public class Frame_Consumer extends Thread {
    private boolean run = true;
    // 解码器
    private MediaCodec decoder;
    // 用于描述解码得到的byte[]数据的相关信息
    MediaCodec.BufferInfo mBufferInfo;
    //临时变量，用来存储较多
    ArrayList<Frame> mylist = new ArrayList<Frame>();
    //放数据帧列表
    ArrayList<Frame> frame_list;

    Surface mSurface;
    WithAndHeightCallback callBack;

    public Frame_Consumer(Surface surface, ArrayList<Frame> frame_list, WithAndHeightCallback callBack) {
        this.frame_list = frame_list;
        this.mSurface = surface;
        this.callBack = callBack;
        initDecoder();

    }

    @SuppressLint("NewApi")
    private synchronized void decoder() {
        try {

            for (Frame frame : mylist) {
                if(run&&!Thread.interrupted()){
                    // (1)---------
                    // 从MediaCodec中得到的一系列inputBuffer都是有状态的:
                    // 有的处于"可以接收未编码数据"的状态
                    // 有的处于"正在解码"的状态
                    // 有的处于"已经解码结束"的状态
                    // 通过这个函数拿到的必定是那些处于"可以接收未编码"的状态下的
                    // 如果这个函数返回-1,则表示不存在这样的buffer了
                    // inputBufferId是这些inputBuffer的索引,当然了,是int类型的
                    int inputBufferId = decoder.dequeueInputBuffer(10000);//-1;//
                    // dequeueInputBuffer waits up to 10000 microseconds; on a negative result this
                    // frame is not queued and is still discarded below.
                    if (inputBufferId >= 0) {
                        // 取得该索引对应的inputBuffer
                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferId);
                        // 把需要处理数据给放入
                        inputBuffer.put(frame.mData, 0, frame.length);
                        // Every frame is queued at offset 0 with presentation time 0 and the
                        // key-frame flag set.
                        decoder.queueInputBuffer(inputBufferId, 0, frame.length, //
                                0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    }

                    // 重复上面的过程,通过这个函数拿到的是那些已经解码完成的帧
                    int outputBufferId = decoder.dequeueOutputBuffer(mBufferInfo, 10000);
                    // Only one output is dequeued per input frame, so each pass through the loop
                    // renders at most one picture.
                    if (outputBufferId >= 0&&!Thread.interrupted()) {
                        MediaFormat format = decoder.getOutputFormat();
                        int width = format.getInteger(MediaFormat.KEY_WIDTH);
                        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                        // 释放输出缓冲区并把画面渲染到Surface中
                        decoder.releaseOutputBuffer(outputBufferId, true);
                        if (callBack != null) {
                            callBack.callBack(width, height);
                        }
                        System.out.println();
                    } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // Reports the new dimensions even though no picture is rendered on this
                        // call.
                        MediaFormat format = decoder.getOutputFormat();
                        int width = format.getInteger(MediaFormat.KEY_WIDTH);
                        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                        if (callBack != null) {
                            callBack.callBack(width, height);
                        }
                    }

                    if (frame.mData != null) {
                        frame.mData = null;
                    }
                }
            }
        } catch (Exception e) {
            Mylog.error("远程控制解码异常:"+e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs even if an exception escapes, so processed frames are never decoded again.
            mylist.clear();
        }
    }

    /**
     * 初始化解码器
     */
    private void initDecoder() {

        mBufferInfo = new MediaCodec.BufferInfo();
        // 帧宽,帧高
        int width = 720;
        // Starting size for the format; decoded dimensions are read back from the output format in
        // decoder.
        int height = 1080;
        // 解码后的format
        // format中可以有一些配置选项
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC // video/avc
                , width, height);

        // The largest accepted input buffer is width times height, 720 * 1080 = 777600 bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height);
        format.setInteger(MediaFormat.KEY_MAX_HEIGHT, height);
        format.setInteger(MediaFormat.KEY_MAX_WIDTH, width);
        // 得到解码器
        try {
            decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);//video/avc
        } catch (IOException e) {
            Mylog.error("远程控制解码器初始化异常"+e.getMessage());
            e.printStackTrace();
        }
        // 配置解码器,由于解码是从Surface中输出,所以这里传入Surface
        decoder.configure(format, mSurface, null, 0);
        // 开始解码
        decoder.start();
        // Set after start; scales each picture to fill the surface, keeping its aspect ratio and
        // cropping the overflow.
        decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    /**
     * 释放解码器
     */
    private synchronized void release() {
        try {
            // The null check and reset let release run twice, from setmSurface and again when the
            // thread ends.
            if (decoder != null) {
                decoder.stop();
                decoder.release();
                decoder = null;
            }
        } catch (Exception e) {
            Mylog.error("远程控制解码器释放异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 消费，执行业务，解码等
     */
    public void consumer() {
        // Copying and clearing under the shared list's lock stops the producer from adding a frame
        // between the two steps, where it would be lost.
        synchronized (frame_list) {
            mylist.addAll(frame_list);
            frame_list.clear();
            frame_list.notifyAll();
        }
        decoder();
    }

    public boolean isRun() {
        return run;
    }

    public Surface getmSurface() {
        return mSurface;
    }

    /**
     * Stops the old decoder and starts a new one.
     */
    public synchronized void setmSurface(Surface newsurface) {
        mSurface = newsurface;
        // Because this method is synchronized, the old decoder is replaced only between batches.
        release();
        initDecoder();
    }
    //线程运行函数

    @Override
    public void run() {
        // Thread.interrupted clears the interrupt flag when it reads it, so run is what reliably
        // ends the loop once setRun is called.
        while (run&&!Thread.interrupted()) {
            consumer();
        }
        release();
    }

    public void setRun(boolean run) {
        this.run = run;
        this.interrupt();
    }
}
