package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An entry of a sticker list that is not a category.
 */
public class ImageStickerItemBase extends PanelItem {
    public ImageStickerItemBase(String id, int nameRes, ImageSource icon) {
        super(id, nameRes, icon);
    }
}
