package appcore;

import ly.img.android.pesdk.R;

/**
 * Messages shown while picking an image.
 */
public final class Strings {
    public static final int notAnImage = R.string.imgly_not_an_image;
    public static final int noPickerFound = R.string.imgly_no_picker_found;
}
