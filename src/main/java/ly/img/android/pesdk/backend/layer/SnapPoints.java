/*
 * Keeps static snap values with the same defaults as SnapSettings: edges as image fractions where
 * NaN means none, centres at 0.5, rotation angles in degrees. Each setter replaces one field; the
 * rotation angles and the range have no setter and change only by assigning the public fields.
 */
package ly.img.android.pesdk.backend.layer;

/**
 * The snap points the layer handles use, as in {@link SnapSettings}.
 */
public class SnapPoints {
    public static float[] SORTED_ROTATION_SNAP_POINTS = {0f, 90f, 180f, 270f};
    public static float SNAP_RANGE_IN_DP = 8f;
    public static float snapToTop = Float.NaN;
    public static float snapToLeft = Float.NaN;
    public static float snapToRight = Float.NaN;
    public static float snapToBottom = Float.NaN;
    public static float snapToHorizontalCenter = 0.5f;
    public static float snapToVerticalCenter = 0.5f;

    public static void setSnapToTop(float value) {
        snapToTop = value;
    }

    public static void setSnapToLeft(float value) {
        snapToLeft = value;
    }

    public static void setSnapToRight(float value) {
        snapToRight = value;
    }

    public static void setSnapToBottom(float value) {
        snapToBottom = value;
    }

    public static void setSnapToHorizontalCenter(float value) {
        snapToHorizontalCenter = value;
    }

    public static void setSnapToVerticalCenter(float value) {
        snapToVerticalCenter = value;
    }
}
