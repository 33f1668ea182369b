package focus;

import ly.img.android.pesdk.R;

/**
 * The focus tool's resources.
 */
public final class FocusIds {
    public static final int toolName = R.string.imgly_tool_name_focus;
}
