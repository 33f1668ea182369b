package res;

import ly.img.android.pesdk.R;

/**
 * Layouts of the main menu.
 */
public final class LayoutIds {
    public static final int menuToolPanel = R.layout.imgly_panel_tool_menu;
}
