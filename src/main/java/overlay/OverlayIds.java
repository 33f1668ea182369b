package overlay;

import ly.img.android.pesdk.R;

/**
 * The overlay tool's resources.
 */
public final class OverlayIds {
    public static final int toolName = R.string.imgly_tool_name_overlay;
}
