/*
 * Keeps one boolean under "enabled", false until first set; toggleEnabled flips it through
 * setValue, which tells listeners of the change.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Whether the image's background is removed.
 */
public class BackgroundRemovalSettings extends ImglySettings {
    public boolean isEnabled() {
        return value("enabled", false);
    }

    public void toggleEnabled() {
        setValue("enabled", !isEnabled());
    }
}
