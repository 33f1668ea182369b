package textdesignui;

import ly.img.android.pesdk.R;

/**
 * Ids of the views the text design panels look up.
 */
public final class TextDesignViewIds {
    public static final int editText = R.id.imgly_text_design_edit;
    public static final int container = R.id.imgly_text_design_container;
    public static final int sheet = R.id.imgly_text_design_sheet;
    public static final int imgly_list_quick_option = R.id.quick_option_list;
}
