package labels;

import ly.img.android.pesdk.R;

/**
 * Labels of the sticker tool and its options.
 */
public final class UiIds {
    public static final int toolName = R.string.imgly_tool_name_sticker;
    public static final int sticker_color = R.string.sticker_color;
    public static final int sticker_add = R.string.sticker_add;
    public static final int sticker_delete = R.string.sticker_delete;
    public static final int sticker_flip = R.string.sticker_flip;
    public static final int sticker_to_front = R.string.sticker_to_front;
    public static final int sticker_category_personal = R.string.sticker_category_personal;
}
