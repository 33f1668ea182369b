package ly.img.android.pesdk.utils;

import android.graphics.Rect;

/**
 * Helpers for rectangles.
 */
public final class RectUtils {
    /**
     * Cuts the vertical range from start to end out of the rect, keeping the larger of the parts
     * above and below it.
     */
    public static void excludeRange(Rect rect, float start, float end) {
        if (end <= rect.top || start >= rect.bottom) {
            return;
        }
        if (start - rect.top >= rect.bottom - end) {
            rect.bottom = (int) Math.max(rect.top, start);
        } else {
            rect.top = (int) Math.min(rect.bottom, end);
        }
    }
}
