package adjustment;

import ly.img.android.pesdk.R;

/**
 * The adjustment tool's resources.
 */
public final class AdjustmentIds {
    public static final int toolName = R.string.imgly_tool_name_adjustment;
}
