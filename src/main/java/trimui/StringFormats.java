package trimui;

import ly.img.android.pesdk.R;

/**
 * The trim tool's strings.
 */
public final class StringFormats {
    public static final int toolName = R.string.imgly_tool_name_trim;
}
