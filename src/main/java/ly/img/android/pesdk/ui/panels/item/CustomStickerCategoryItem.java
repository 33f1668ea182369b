package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker category whose content is a caller's fragment.
 */
public class CustomStickerCategoryItem extends PanelItem {
    private final Class<?> fragmentClass;

    public CustomStickerCategoryItem(String id, int nameRes, ImageSource icon, Class<?> fragmentClass) {
        super(id, nameRes, icon);
        this.fragmentClass = fragmentClass;
    }

    /**
     * A CustomStickerFragment class.
     */
    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
