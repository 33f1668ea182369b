package ly.img.android.pesdk.ui.panels.item;

/**
 * An item that opens a tool when clicked.
 */
public interface ClickedItem {
    String getToolId();
}
