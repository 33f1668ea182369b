package customsticker;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Receives the image a custom sticker fragment's user chose.
 */
public interface CustomStickerListener {
    void onImageSelected(ImageSource imageSource);
}
