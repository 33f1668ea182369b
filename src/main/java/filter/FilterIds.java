package filter;

import ly.img.android.pesdk.R;

/**
 * The filter tool's resources.
 */
public final class FilterIds {
    public static final int toolName = R.string.imgly_tool_name_filter;
}
