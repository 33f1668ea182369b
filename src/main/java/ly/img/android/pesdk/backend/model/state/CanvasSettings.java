package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Settings of the canvas the layers are edited on.
 */
public class CanvasSettings extends ImglySettings {
    public boolean isAutoSelectSprites() {
        return value("autoSelectSprites", true);
    }

    public void setAutoSelectSprites(boolean autoSelect) {
        setValue("autoSelectSprites", autoSelect);
    }

    public boolean isMoveSpritesWithoutSelection() {
        return value("moveSpritesWithoutSelection", false);
    }

    public void setMoveSpritesWithoutSelection(boolean move) {
        setValue("moveSpritesWithoutSelection", move);
    }
}
