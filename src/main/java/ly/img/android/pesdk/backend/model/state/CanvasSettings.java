package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Settings of the canvas the layers are edited on.
 */
public class CanvasSettings extends ImglySettings {
    /**
     * Whether the user is working on the canvas itself, such as moving a layer.
     */
    public boolean isActive() {
        return value("active", false);
    }

    public void setActive(boolean active) {
        setValue("active", active);
    }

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
