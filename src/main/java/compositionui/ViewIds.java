package compositionui;

import ly.img.android.pesdk.R;

/**
 * Ids of views the composition and trim panels look up.
 */
public final class ViewIds {
    public static final int trimSliderView = R.id.imgly_trim_slider;
    public static final int optionList = R.id.option_list;
}
