package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * A layer of the image. Its values are saved and restored with the layer list, which is told of
 * each of its changes.
 */
public abstract class AbsLayerSettings extends ImglySettings {
    private transient LayerListSettings layerList;

    void setLayerList(LayerListSettings layerList) {
        this.layerList = layerList;
    }

    @Override
    public void dispatchChange() {
        super.dispatchChange();
        if (layerList != null) {
            layerList.dispatchChange();
        }
    }
}
