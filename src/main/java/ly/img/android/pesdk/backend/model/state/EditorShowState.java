package ly.img.android.pesdk.backend.model.state;

/**
 * What the editor's preview allows.
 */
public class EditorShowState {
    /**
     * Gesture flags for every editor: 1 move, 2 zoom, 4 rotate.
     */
    public static int allowedGestures = 7;
}
