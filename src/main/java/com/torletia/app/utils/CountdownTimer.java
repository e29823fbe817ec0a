/*
 * Counts down 60 seconds on a java.util.Timer thread and posts each new value to a Handler. start
 * resets the count to 60 and schedules a fresh task every 1000 ms, with the first run at once.
 * Each run sends a Message with what 1 and arg1 set to the decremented count, so the values 59
 * down to 0 arrive, and then the timer stops itself.
 */
package com.torletia.app.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer  {
    Handler handler;
    int remainingSeconds;

    private TimerTask timerTask;
    private Timer timer;



    public CountdownTimer() {
        initTimer();
    }

    void initTimer(){
        timerTask = new TimerTask() {
            @Override
            public void run() {

                        // With no handler set, a run does nothing, so the count does not advance
                        // and the timer keeps running.
                        if(handler != null){
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = --remainingSeconds;
                            handler.sendMessage(msg);
                            if(remainingSeconds == 0){
                                stopTimer();
                            }
                        }
                    }
        };
        timer = new Timer();
    }


    void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    /**
     * A new Timer and task are made for each start, because a cancelled Timer or TimerTask cannot
     * be scheduled again. The previous timer is stopped first.
     */
    public void start(){
        stopTimer();
        initTimer();
        remainingSeconds = 60;
        timer.schedule(timerTask, 0, 1000);
    }

}
