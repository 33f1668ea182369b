package ly.img.android.pesdk.backend.model.state;

import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.config.StickerAsset;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * The assets the editor knows, per asset class, by id.
 */
public class AssetConfig extends ImglySettings {
    public <T> Map<String, T> getAssetMap(Class<T> assetClass) {
        return value(assetClass.getName(), new LinkedHashMap<>());
    }

    public <T> T getAssetById(Class<T> assetClass, String id) {
        return getAssetMap(assetClass).get(id);
    }

    public void addAsset(StickerAsset asset) {
        getAssetMap(StickerAsset.class).put(asset.getId(), asset);
        dispatchChange();
    }
}
