package ly.img.android.pesdk.ui.panels.item;

import java.util.Map;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.StickerAsset;

/**
 * A sticker of a sticker list; its id is the id of its sticker asset.
 */
public class ImageStickerItem extends ImageStickerItemBase {
    public ImageStickerItem(String id, int nameRes, ImageSource thumbnail) {
        super(id, nameRes, thumbnail);
    }

    public static ImageStickerItem fromAsset(StickerAsset asset) {
        return new ImageStickerItem(asset.getId(), 0, asset.getImageSource());
    }

    /**
     * This sticker's asset in a map of assets by id.
     */
    public StickerAsset getAsset(Map<String, StickerAsset> assets) {
        return assets.get(getId());
    }

    public ImageSource getThumbnailSource() {
        return getIcon();
    }
}
