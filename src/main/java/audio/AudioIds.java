package audio;

import ly.img.android.pesdk.R;

/**
 * The audio tool's resources.
 */
public final class AudioIds {
    public static final int toolName = R.string.imgly_tool_name_audio;
}
