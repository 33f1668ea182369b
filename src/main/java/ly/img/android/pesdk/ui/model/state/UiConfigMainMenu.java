/*
 * Builds the main menu's tool list and its undo and redo canvas actions, both as data source
 * lists. For products other than VESDK, filterUnsupportedStickers removes the video tools. The
 * single-tool-use flag reads as true until it is set.
 */
package ly.img.android.pesdk.ui.model.state;

import feature.Product;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.SwitchItem;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;


/**
 * Configuration of the main menu: its tools, and the canvas actions shown beside them.
 */
public class UiConfigMainMenu extends ImglySettings {
    public UiConfigMainMenu() {
        // These tool ids are keys that UiStateMenu maps to panel classes; the two video ids are
        // the ones filtered out below.
        DataSourceArrayList<ToolItem> tools = new DataSourceArrayList<>();
        tools.add(new ToolItem("imgly_tool_composition", R.string.imgly_tool_name_composition, ImageSource.create(R.drawable.imgly_icon_tool_composition)));
        tools.add(new ToolItem("imgly_tool_trim", R.string.imgly_tool_name_trim, ImageSource.create(R.drawable.imgly_icon_tool_trim)));
        tools.add(new ToolItem("imgly_tool_sticker_selection", R.string.imgly_tool_name_sticker, ImageSource.create(R.drawable.imgly_icon_tool_sticker)));
        tools.add(new ToolItem("imgly_tool_text_design", R.string.imgly_tool_name_text_design, ImageSource.create(R.drawable.imgly_icon_tool_text_design)));
        setValue("toolList", tools);
        DataSourceArrayList<OptionItem> actions = new DataSourceArrayList<>();
        // Ids 0 and 1 tell undo from redo; each starts with its flag false.
        actions.add(new SwitchItem(0, R.drawable.imgly_icon_undo, false));
        actions.add(new SwitchItem(1, R.drawable.imgly_icon_redo, false));
        setValue("canvasActionList", actions);
    }

    /**
     * The video tools leave the default list of the photo product.
     */
    @Override
    public void filterUnsupportedStickers() {
        super.filterUnsupportedStickers();
        // Matches SettingsList.hasFeature, which denies composition and trim to every product but
        // VESDK: for such a product the list drops from four tools to sticker and text design.
        if (getProduct() != Product.VESDK) {
            getToolList().removeIf(tool -> tool.getToolId().equals("imgly_tool_composition") || tool.getToolId().equals("imgly_tool_trim"));
        }
    }

    public DataSourceArrayList<ToolItem> getToolList() {
        return value("toolList", null);
    }

    public DataSourceArrayList<OptionItem> getCanvasActionList() {
        return value("canvasActionList", null);
    }

    public boolean isSingleToolUse() {
        return value("singleToolUse", true);
    }

    public void setSingleToolUse(boolean singleToolUse) {
        setValue("singleToolUse", singleToolUse);
    }
}
