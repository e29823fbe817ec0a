/*
 * A producer thread that polls byte arrays from a blocking queue and wraps each non-empty one as a
 * Frame in the list it shares with the consumer. An empty array fires the optional callback
 * instead.
 */
package com.pelleren.h264.decord;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

public class Frame_Producer extends Thread {
    //控制线程标志
    boolean run = true;
    ArrayBlockingQueue<byte[]> arrayBlockingQueue;
    ArrayList<Frame> frameList;
    CallBack callBack;

    public Frame_Producer(ArrayBlockingQueue<byte[]> arrayBlockingQueue,ArrayList<Frame> frameList ){
    this.arrayBlockingQueue=arrayBlockingQueue;
    this.frameList=frameList;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public interface CallBack {
        public void callBack();
    }

    public boolean isRun() {
        return run;
    }

    /**
     * 生产方法
     */
    public void produce(byte[] bytes) {
        // A zero-length array adds no frame; it only triggers callBack, which stays null unless
        // setCallBack was called.
        if (bytes.length != 0) {
            // For example, a 1200-byte array becomes a frame with offset 0 and length 1200.
            Frame mFrame = new Frame(bytes, 0, bytes.length);
            synchronized (frameList) {
                //将BUFFER添加在帧列表中
                frameList.add(mFrame);
                //通知睡眠队列
                frameList.notifyAll();
            }
        } else {
            if (callBack != null) {
                callBack.callBack();
            }
        }
    }

    @Override
    public void run() {
        while (run&&!Thread.interrupted()) {
            //队列中有数据
            if (arrayBlockingQueue != null && arrayBlockingQueue.size() > 0) {
                byte[] body = null;
                //取出一条数据
                body = arrayBlockingQueue.poll();
                //    生产
                produce(body);

            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setRun(boolean run) {
        this.run = run;
        this.interrupt();
    }
}
