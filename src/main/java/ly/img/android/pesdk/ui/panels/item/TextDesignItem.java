package ly.img.android.pesdk.ui.panels.item;

import java.util.Map;

import textdesign.TextDesignAsset;

/**
 * A text design of the layout list; its id is the design's id without a version.
 */
public class TextDesignItem extends PanelItem {
    public TextDesignItem(String id, int nameRes) {
        super(id, nameRes, null);
    }

    /**
     * The design of this item among the assets (any version of it), or null.
     */
    public TextDesignAsset getData(Map<String, TextDesignAsset> assets) {
        for (TextDesignAsset asset : assets.values()) {
            if (asset.getIdWithoutVersion().equals(getId())) {
                return asset;
            }
        }
        return null;
    }
}
