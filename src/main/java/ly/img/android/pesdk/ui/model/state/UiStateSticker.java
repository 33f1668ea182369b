/*
 * Holds the sticker tool's selected category index and sticker asset. Each setter stores its value
 * first and then calls dispatchChange, so listeners of these settings already read the new value.
 */
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.config.StickerAsset;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * The sticker tool's state: the chosen category and the sticker being applied.
 */
public class UiStateSticker extends Settings<UiStateSticker> {
    private int selectedCategoryIndex;
    private StickerAsset selectedAsset;

    public int getSelectedCategoryIndex() {
        return selectedCategoryIndex;
    }

    public void setSelectedCategoryIndex(int index) {
        selectedCategoryIndex = index;
        dispatchChange();
    }

    public void setSelectedAsset(StickerAsset asset) {
        selectedAsset = asset;
        dispatchChange();
    }
}
