package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * The layers of the image and the selected one. A change of a layer is told as a change of the
 * list.
 */
public class LayerListSettings extends ImglySettings {
    public LayerListSettings() {
        value("layers", new ArrayList<AbsLayerSettings>());
        value("selected", null);
    }

    public List<AbsLayerSettings> getLayers() {
        return value("layers", null);
    }

    public AbsLayerSettings getSelected() {
        return value("selected", null);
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
}
