package trimui;

import ly.img.android.pesdk.R;

/**
 * The trim tool's strings; the time formats take minutes and seconds.
 */
public final class StringFormats {
    public static final int toolName = R.string.imgly_tool_name_trim;
    public static final int positionFormat = R.string.imgly_composition_position;
    public static final int durationFormat = R.string.imgly_composition_duration;
}
