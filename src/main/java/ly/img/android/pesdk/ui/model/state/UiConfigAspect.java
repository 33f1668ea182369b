package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Configuration of cropping: when the crop tool is forced on the user, and whether free crop is
 * offered.
 */
public class UiConfigAspect extends ImglySettings {
    public enum ForceCrop {
        SHOW_TOOL_NEVER, SHOW_TOOL_ALWAYS
    }

    public ForceCrop getForceCropMode() {
        return value("forceCropMode", ForceCrop.SHOW_TOOL_NEVER);
    }

    public void setForceCropMode(ForceCrop mode) {
        setValue("forceCropMode", mode);
    }

    public boolean isFreeCropAllowed() {
        return value("freeCropAllowed", true);
    }

    public void setFreeCropAllowed(boolean allowed) {
        setValue("freeCropAllowed", allowed);
    }
}
