package editorui;

import android.graphics.Rect;

/**
 * The part of the screen the editor's content can use, as the text entry last found it; the
 * preview fits itself to it.
 */
public final class VisibleAreaTracker {
    private static final Rect visibleArea = new Rect();

    public static void update(Rect area) {
        visibleArea.set(area);
    }

    public static Rect getVisibleArea() {
        return new Rect(visibleArea);
    }
}
