/*
 * A sticker category item holding the panel items shown inside it.
 */
package ly.img.android.pesdk.ui.panels.item;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker category and the stickers in it.
 */
public class StickerCategoryItem extends PanelItem {
    private final ArrayList<PanelItem> items;

    public StickerCategoryItem(String id, int nameRes, ImageSource icon, List<PanelItem> items) {
        super(id, nameRes, icon);
        // The given list is copied, so the caller's later changes don't reach the category;
        // getItems hands out this copy itself, so changes made through it do.
        this.items = new ArrayList<>(items);
    }

    public List<PanelItem> getItems() {
        return items;
    }
}
