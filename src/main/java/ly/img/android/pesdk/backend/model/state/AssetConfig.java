/*
 * Stores assets as a map from class to an id-keyed map, held in the model's values under "assets"
 * so saving and restoring carry it. The constructor creates that map and registers the default
 * text designs before anything reads it.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.config.StickerAsset;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import textdesign.TextDesignAsset;

/**
 * The assets the editor knows, by class and id; the default text designs are among them.
 */
public class AssetConfig extends ImglySettings {
    public AssetConfig() {
        setValue("assets", new LinkedHashMap<Class<?>, Map<String, Object>>());
        for (String id : TextDesignAsset.DEFAULT_IDS) {
            put(TextDesignAsset.class, id, new TextDesignAsset(id));
        }
    }

    private void put(Class<?> type, String id, Object asset) {
        Map<Class<?>, Map<String, Object>> assets = value("assets", null);
        // A repeated id replaces the earlier asset under that class.
        assets.computeIfAbsent(type, key -> new LinkedHashMap<>()).put(id, asset);
        // The stored map is changed in place, which setValue never sees, so listeners are told
        // here.
        dispatchChange();
    }

    /**
     * The assets of the class, by id.
     */
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> getAssetMap(Class<T> type) {
        Map<Class<?>, Map<String, Object>> assets = value("assets", null);
        // The cast is unchecked: the map holds whatever was put under that class.
        return (Map<String, T>) assets.computeIfAbsent(type, key -> new LinkedHashMap<>());
    }

    public <T> T getAssetById(Class<T> type, String id) {
        return getAssetMap(type).get(id);
    }

    public void addAsset(StickerAsset asset) {
        put(StickerAsset.class, asset.getId(), asset);
    }
}
