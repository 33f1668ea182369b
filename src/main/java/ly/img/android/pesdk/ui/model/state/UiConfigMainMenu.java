package ly.img.android.pesdk.ui.model.state;

import feature.Product;
import labels.UiIds;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.SwitchItem;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import composition.CompositionIds;
import res.DrawableIds;
import textdesign.TextDesignIds;
import trimui.StringFormats;

/**
 * Configuration of the main menu: its tools, and the canvas actions shown beside them.
 */
public class UiConfigMainMenu extends ImglySettings {
    public UiConfigMainMenu() {
        DataSourceArrayList<ToolItem> tools = new DataSourceArrayList<>();
        tools.add(new ToolItem("imgly_tool_composition", CompositionIds.toolName, ImageSource.create(DrawableIds.imgly_icon_tool_composition)));
        tools.add(new ToolItem("imgly_tool_trim", StringFormats.toolName, ImageSource.create(DrawableIds.imgly_icon_tool_trim)));
        tools.add(new ToolItem("imgly_tool_sticker_selection", UiIds.toolName, ImageSource.create(DrawableIds.imgly_icon_tool_sticker)));
        tools.add(new ToolItem("imgly_tool_text_design", TextDesignIds.toolName, ImageSource.create(DrawableIds.imgly_icon_tool_text_design)));
        setValue("toolList", tools);
        DataSourceArrayList<OptionItem> actions = new DataSourceArrayList<>();
        actions.add(new SwitchItem(0, DrawableIds.imgly_icon_undo, false));
        actions.add(new SwitchItem(1, DrawableIds.imgly_icon_redo, false));
        setValue("canvasActionList", actions);
    }

    /**
     * The video tools leave the default list of the photo product.
     */
    @Override
    public void filterUnsupportedStickers() {
        super.filterUnsupportedStickers();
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
