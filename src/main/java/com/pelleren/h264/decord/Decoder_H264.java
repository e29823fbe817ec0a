/*
 * Connects a producer thread that turns queued byte arrays into frames with a consumer thread that
 * decodes them onto a surface. Both threads share FrameList: the producer fills it and the
 * consumer drains it.
 */
package com.pelleren.h264.decord;

import android.view.Surface;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

public class Decoder_H264 {
  //放散的帧列表
  private ArrayList<Frame> FrameList=new ArrayList<Frame>();
  private Surface mSurface;
  private Frame_Producer producer;
  private Frame_Consumer consumer;

  public Decoder_H264(Surface surface){
    this.mSurface=surface;

  }

    public Surface getmSurface() {
        return mSurface;
    }

    /**
     * Only valid after start, since consumer is created there; the mSurface field keeps the
     * constructor's value.
     */
    public void setmSurface(Surface surface) {
        consumer.setmSurface(surface);
    }

    public void start(ArrayBlockingQueue<byte[]> arrayBlockingQueue, WithAndHeightCallback callBack){
     producer=new Frame_Producer(arrayBlockingQueue,FrameList);
      System.out.println("this.mSurface "+mSurface);
    consumer=new Frame_Consumer(mSurface,FrameList,callBack);
      producer.start();
      consumer.start();

  }
  public void stop(){
      if(producer!=null){
          producer.setRun(false);
      }
      if(consumer!=null){
          consumer.setRun(false);
      }
  }
}
