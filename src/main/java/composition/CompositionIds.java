package composition;

import ly.img.android.pesdk.R;

/**
 * The composition tool's resources.
 */
public final class CompositionIds {
    public static final int toolName = R.string.imgly_tool_name_composition;
}
