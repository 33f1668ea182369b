package ly.img.android.pesdk.backend.layer;

/**
 * Where layers snap to while they are moved or turned: rotation angles in degrees, edges and
 * centres as parts of the image (NaN for none), and the snap range in dp.
 */
public class SnapSettings {
    public static float[] sortedRotationSnapPoints = {0f, 90f, 180f, 270f};
    public static float snapRangeInDp = 8f;
    public static float snapToTop = Float.NaN;
    public static float snapToLeft = Float.NaN;
    public static float snapToRight = Float.NaN;
    public static float snapToBottom = Float.NaN;
    public static float snapToHorizontalCenter = 0.5f;
    public static float snapToVerticalCenter = 0.5f;
}
