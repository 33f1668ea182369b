package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

/**
 * A layer showing a picture placed on the image.
 */
public abstract class SpriteLayerSettings extends AbsLayerSettings {
}
