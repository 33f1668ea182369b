package res;

import ly.img.android.pesdk.R;

/**
 * The editor's icons.
 */
public final class DrawableIds {
    public static final int imgly_icon_color = R.drawable.imgly_icon_color;
    public static final int imgly_icon_add = R.drawable.imgly_icon_add;
    public static final int imgly_icon_delete = R.drawable.imgly_icon_delete;
    public static final int imgly_icon_horizontal_flip = R.drawable.imgly_icon_horizontal_flip;
    public static final int imgly_icon_to_front = R.drawable.imgly_icon_to_front;
    public static final int imgly_icon_first_switch = R.drawable.imgly_icon_first_switch;
    public static final int imgly_icon_second_switch = R.drawable.imgly_icon_second_switch;
    public static final int imgly_icon_tool_composition = R.drawable.imgly_icon_tool_composition;
    public static final int imgly_icon_tool_audio = R.drawable.imgly_icon_tool_audio;
    public static final int imgly_icon_tool_adjustment = R.drawable.imgly_icon_tool_adjustment;
    public static final int imgly_icon_tool_brush = R.drawable.imgly_icon_tool_brush;
    public static final int imgly_icon_tool_filter = R.drawable.imgly_icon_tool_filter;
    public static final int imgly_icon_tool_focus = R.drawable.imgly_icon_tool_focus;
    public static final int imgly_icon_tool_frame = R.drawable.imgly_icon_tool_frame;
    public static final int imgly_icon_tool_overlay = R.drawable.imgly_icon_tool_overlay;
    public static final int imgly_icon_tool_sticker = R.drawable.imgly_icon_tool_sticker;
    public static final int imgly_icon_tool_text = R.drawable.imgly_icon_tool_text;
    public static final int imgly_icon_tool_text_design = R.drawable.imgly_icon_tool_text_design;
    public static final int imgly_icon_tool_transform = R.drawable.imgly_icon_tool_transform;
    public static final int imgly_icon_tool_trim = R.drawable.imgly_icon_tool_trim;
    public static final int imgly_icon_bgremoval = R.drawable.imgly_icon_bgremoval;
    public static final int imgly_icon_mute_unmute = R.drawable.imgly_icon_mute_unmute;
    public static final int imgly_icon_play_pause_option = R.drawable.imgly_icon_play_pause_option;
    public static final int imgly_icon_undo = R.drawable.imgly_icon_undo;
    public static final int imgly_icon_redo = R.drawable.imgly_icon_redo;
}
