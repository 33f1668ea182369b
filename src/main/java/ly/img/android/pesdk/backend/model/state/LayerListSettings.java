package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * The layers of the image and the selected one. A change of a layer is told as a change of the
 * list.
 */
public class LayerListSettings extends ImglySettings {
    public LayerListSettings() {
        setValue("layers", new ArrayList<AbsLayerSettings>());
    }

    public List<AbsLayerSettings> getLayers() {
        return value("layers", null);
    }

    public AbsLayerSettings getSelected() {
        return value("selected", null);
    }

    public AbsLayerSettings getSelectedLayerSettings() {
        return getSelected();
    }

    public void setSelected(AbsLayerSettings layer) {
        setValue("selected", layer);
    }

    public void addLayer(AbsLayerSettings layer) {
        layer.setLayerList(this);
        getLayers().add(layer);
        dispatchChange();
    }

    public void addLayerAndSelect(AbsLayerSettings layer) {
        addLayer(layer);
        setSelected(layer);
    }

    public void removeLayer(AbsLayerSettings layer) {
        getLayers().remove(layer);
        if (getSelected() == layer) {
            setSelected(null);
        }
        dispatchChange();
    }

    /**
     * A layer's visibility is locked while it is not in the list: there is nothing to show.
     */
    public boolean isLockVisibility(AbsLayerSettings layer) {
        return !getLayers().contains(layer);
    }

    /**
     * Puts the text design layer's settings into the list: the layer is added when it is not in
     * it, and the list's listeners are told.
     */
    public void applyTextDesignSettings(TextDesignLayerSettings layer) {
        if (getLayers().contains(layer)) {
            dispatchChange();
        } else {
            addLayer(layer);
        }
    }

    /**
     * Commits the selected text design layer's settings, as {@link #applyTextDesignSettings}.
     */
    public void commitSelectedTextDesignSettings(TextDesignLayerSettings layer) {
        applyTextDesignSettings(layer);
    }
}
