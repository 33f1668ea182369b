package frame;

import ly.img.android.pesdk.R;

/**
 * The frame tool's resources.
 */
public final class FrameIds {
    public static final int toolName = R.string.imgly_tool_name_frame;
}
