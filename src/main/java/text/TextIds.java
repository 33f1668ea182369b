package text;

import ly.img.android.pesdk.R;

/**
 * The text tool's resources.
 */
public final class TextIds {
    public static final int toolName = R.string.imgly_tool_name_text;
}
