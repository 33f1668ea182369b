package compositionui;

import ly.img.android.pesdk.R;

/**
 * The tool panels' layouts.
 */
public final class LayoutResources {
    public static final int compositionPanel = R.layout.imgly_panel_composition;
    public static final int compositionTrimPanel = R.layout.imgly_panel_composition_trim;
}
