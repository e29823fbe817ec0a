/*
 * Shared static thread pool that runs submitted tasks in the background.
 */
package app.util2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final ThreadPoolExecutor executor;

     static {
        // Because the queue is unbounded, the pool never grows past four threads and extra tasks
        // wait in the queue. Idle threads, core ones included, exit after ten seconds.
        executor = new ThreadPoolExecutor(4, 32, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static void prestartCoreThreads() {
        executor.prestartAllCoreThreads();
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
