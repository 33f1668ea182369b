package brush;

import ly.img.android.pesdk.R;

/**
 * The brush tool's resources.
 */
public final class BrushIds {
    public static final int toolName = R.string.imgly_tool_name_brush;
}
