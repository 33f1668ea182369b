package transform;

import ly.img.android.pesdk.R;

/**
 * The transform tool's resources.
 */
public final class TransformIds {
    public static final int toolName = R.string.imgly_tool_name_transform;
}
