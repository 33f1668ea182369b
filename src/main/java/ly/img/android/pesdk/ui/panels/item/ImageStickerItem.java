package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker of a sticker list; its id is the id of its sticker asset.
 */
public class ImageStickerItem extends ImageStickerItemBase {
    public ImageStickerItem(String id, int nameRes, ImageSource thumbnail) {
        super(id, nameRes, thumbnail);
    }

    public ImageSource getThumbnailSource() {
        return getIcon();
    }
}
