/*
 * Stores the sticker and its tint and ink colours in the layer's values, so they are saved and
 * restored with it.
 */
package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.model.config.StickerAsset;

/**
 * A layer showing a sticker, with its tint and ink colours (0 for none).
 */
public class ImageStickerLayerSettings extends SpriteLayerSettings {
    public ImageStickerLayerSettings(StickerAsset sticker) {
        setValue("stickerAsset", sticker);
        // Zero is stored, not left as a missing key, so a saved state holds both colour entries
        // from the start.
        setValue("tintColor", 0);
        setValue("inkColor", 0);
    }

    public void setStickerAsset(StickerAsset sticker) {
        setValue("stickerAsset", sticker);
    }

    public void setTintColor(int color) {
        setValue("tintColor", color);
    }

    public void setInkColor(int color) {
        setValue("inkColor", color);
    }
}
