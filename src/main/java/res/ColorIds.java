package res;

import ly.img.android.pesdk.R;

/**
 * Names of colours and of the colour-bound canvas actions.
 */
public final class ColorIds {
    public static final int color_picker = R.string.color_picker;
    public static final int color_transparent = R.string.color_transparent;
    public static final int color_white = R.string.color_white;
    public static final int color_gray = R.string.color_gray;
    public static final int color_black = R.string.color_black;
    public static final int color_light_blue = R.string.color_light_blue;
    public static final int color_blue = R.string.color_blue;
    public static final int color_violet = R.string.color_violet;
    public static final int color_purple = R.string.color_purple;
    public static final int color_pink = R.string.color_pink;
    public static final int color_red = R.string.color_red;
    public static final int color_orange = R.string.color_orange;
    public static final int color_gold = R.string.color_gold;
    public static final int color_yellow = R.string.color_yellow;
    public static final int color_lime = R.string.color_lime;
    public static final int color_green = R.string.color_green;
    public static final int color_aqua = R.string.color_aqua;
    public static final int backgroundRemoval = R.string.background_removal;
    public static final int mediaControl = R.string.media_control;
}
