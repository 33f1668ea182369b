package trimui;

import ly.img.android.pesdk.R;

/**
 * Theme attributes of the trim slider.
 */
public final class ThemeKeys {
    /** Whether a drag on the slider changes the range. */
    public static final int trimSliderOption = R.attr.imgly_trim_slider_editable;
}
