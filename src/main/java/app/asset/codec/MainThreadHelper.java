/*
 * Runs a task at once when already on the main looper's thread, otherwise posts it through
 * ThreadUtils.post2.
 */
package app.asset.codec;

import android.os.Looper;

/**
 * 工具类：主线程运行工具
 */
public class MainThreadHelper {
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ThreadUtils.post2(task);
        }
    }
}
