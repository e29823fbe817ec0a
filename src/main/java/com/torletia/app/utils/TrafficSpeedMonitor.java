/*
 * Samples the device-wide transmitted byte counter once a second on a Handler and prints the
 * upload rate until stopMonitor removes the task.
 */
package com.torletia.app.utils;

import android.net.TrafficStats;
import android.os.Handler;

public class TrafficSpeedMonitor {

    private long lastTxBytes = 0;
    private long lastTime = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object, so that
     * thread must have one, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable speedTask = new SpeedTask();

    public void startMonitor() {
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastTime = System.currentTimeMillis();
        // Removing first keeps repeated starts from running two sampling loops at once.
        handler.removeCallbacks(speedTask);
        handler.post(speedTask);
    }

    public void stopMonitor() {
        handler.removeCallbacks(speedTask);
    }

    private class SpeedTask implements Runnable {
        @Override
        public void run() {
            long currentTxBytes = TrafficStats.getTotalTxBytes();
            long currentTime = System.currentTimeMillis();
            // The first tick runs right after startMonitor, so its time delta is often 0 and the
            // print is skipped.
            if (lastTime > 0) {
                long txBytesDelta = currentTxBytes - lastTxBytes;
                long timeDelta = currentTime - lastTime;
                if (timeDelta > 0) {
                    // Gives bytes per second: 51200 bytes over 1000 ms gives 51200, printed as
                    // 51200 / 1024 = 50.
                    long uploadSpeed = (txBytesDelta * 1000) / timeDelta;
                    System.out.println("Upload Speed: " + uploadSpeed / 1024 + " Kbps");
                }
            }
            lastTxBytes = currentTxBytes;
            lastTime = currentTime;
            handler.postDelayed(this, 1000); // 每秒执行一次
        }
    }
}
