package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker whose metadata a caller's dialog asks for before it is applied.
 */
public class MetadataStickerItem extends ImageStickerItem {
    private final Class<?> metadataFragmentClass;

    public MetadataStickerItem(String id, int nameRes, ImageSource thumbnail, Class<?> metadataFragmentClass) {
        super(id, nameRes, thumbnail);
        this.metadataFragmentClass = metadataFragmentClass;
    }

    /**
     * A DialogFragment class that is a MetadataFragment.
     */
    public Class<?> getMetadataFragmentClass() {
        return metadataFragmentClass;
    }
}
