package ly.img.android.pesdk.backend.model.config;

import android.net.Uri;

import java.io.Serializable;
import java.util.UUID;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker: its id, its image and the colour options it offers.
 */
public class StickerAsset implements Serializable {
    /**
     * Which colours a sticker layer may give the sticker.
     */
    public enum OptionMode {
        TINT, INK, NO_OPTIONS
    }

    private final String id;
    private final ImageSource imageSource;
    private final OptionMode optionMode;

    public StickerAsset(String id, ImageSource imageSource, OptionMode optionMode) {
        this.id = id;
        this.imageSource = imageSource;
        this.optionMode = optionMode;
    }

    /**
     * A sticker of the user's own image, under a new id; it keeps its colours.
     */
    public static StickerAsset fromImageSource(ImageSource imageSource) {
        return new StickerAsset("imgly_sticker_" + UUID.randomUUID(), imageSource, OptionMode.NO_OPTIONS);
    }

    public static StickerAsset fromUri(Uri uri) {
        return fromImageSource(ImageSource.create(uri));
    }

    public String getId() {
        return id;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public OptionMode getOptionMode() {
        return optionMode;
    }
}
