package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.AdapterItem;

/**
 * An item told apart by its string id, such as a sticker or a sticker category.
 */
public class PanelItem extends AdapterItem {
    private final String id;

    public PanelItem(String id, int nameRes, ImageSource icon) {
        super(nameRes, icon);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
