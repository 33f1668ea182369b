package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtils {
    /**
     * Queues the runnable on the main thread.
     */
    public static void runOnMainThread(MainThreadRunnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Work for the main thread.
     */
    public abstract static class MainThreadRunnable implements Runnable {
    }
}
