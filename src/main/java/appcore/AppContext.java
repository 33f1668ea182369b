/*
 * Keeps one Context in a static field set by init; getSystemService dereferences it, so calling it
 * before init throws NullPointerException.
 */
package appcore;

import android.content.Context;

/**
 * The application's context, set when the editor starts.
 */
public final class AppContext {
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Object getSystemService(String name) {
        return context.getSystemService(name);
    }
}
