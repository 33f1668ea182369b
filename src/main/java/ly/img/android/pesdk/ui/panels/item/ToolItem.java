/*
 * A main menu entry naming a tool by its string id. Through ClickedItem, code handling a click
 * reads that id with getToolId.
 */
package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.AdapterItem;

/**
 * A tool of the main menu.
 */
public class ToolItem extends AdapterItem implements ClickedItem {
    private final String toolId;

    public ToolItem(String toolId, int nameRes, ImageSource icon) {
        super(nameRes, icon);
        this.toolId = toolId;
    }

    @Override
    public String getToolId() {
        return toolId;
    }
}
