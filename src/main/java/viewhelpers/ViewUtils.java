package viewhelpers;

import android.graphics.Rect;
import android.view.View;

/**
 * Where views are on the screen.
 */
public final class ViewUtils {
    /**
     * The part of the window that is visible, such as above the keyboard, in screen pixels.
     */
    public static Rect getVisibleFrame(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        return frame;
    }

    public static float getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
