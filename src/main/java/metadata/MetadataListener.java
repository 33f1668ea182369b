package metadata;

import ly.img.android.pesdk.backend.model.config.StickerAsset;

/**
 * Applies the sticker a metadata dialog was shown for.
 */
public interface MetadataListener {
    void applyStickerConfig(StickerAsset sticker);
}
