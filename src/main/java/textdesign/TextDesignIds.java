package textdesign;

import ly.img.android.pesdk.R;

/**
 * The text design tool's resources.
 */
public final class TextDesignIds {
    public static final int toolName = R.string.imgly_tool_name_text_design;
}
