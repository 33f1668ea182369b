package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * The trimmed range of the video in nanoseconds (a negative end means none), and whether
 * trimming is on.
 */
public class TrimSettings extends ImglySettings {
    /**
     * Reads each value once, which stores its default, so that every saved state holds them all.
     */
    public TrimSettings() {
        getTrimStart();
        getTrimEnd();
        isActive();
    }

    public long getTrimStart() {
        return value("trimStart", 0L);
    }

    public void setTrimStart(long trimStart) {
        setValue("trimStart", trimStart);
    }

    public long getTrimEnd() {
        return value("trimEnd", -1L);
    }

    public void setTrimEnd(long trimEnd) {
        setValue("trimEnd", trimEnd);
    }

    public boolean isActive() {
        return value("active", false);
    }

    public void setActive(boolean active) {
        setValue("active", active);
    }
}
