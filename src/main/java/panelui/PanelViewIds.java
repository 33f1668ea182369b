package panelui;

import ly.img.android.pesdk.R;

/**
 * Ids of views the tool panels look up.
 */
public final class PanelViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int toolList = R.id.tool_list;
    public static final int optionList = R.id.option_list;
    public static final int imgly_list_options = R.id.option_list;
    public static final int textDesignListView = R.id.option_list;
}
