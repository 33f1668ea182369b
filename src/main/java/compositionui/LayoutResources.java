package compositionui;

import ly.img.android.pesdk.R;

/**
 * Layouts of the tool panels.
 */
public final class LayoutResources {
    public static final int compositionPanel = R.layout.imgly_panel_composition;
    public static final int compositionTrimPanel = R.layout.imgly_panel_composition_trim;
    public static final int toolPanel = R.layout.imgly_panel_text_design;
    public static final int imgly_panel_text_design_option = R.layout.imgly_panel_text_design_option;
    public static final int textDesignLayoutPanel = R.layout.imgly_panel_list;
}
