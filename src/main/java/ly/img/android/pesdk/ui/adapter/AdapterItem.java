package ly.img.android.pesdk.ui.adapter;

import java.io.Serializable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An item of an option list: a name (a string resource, 0 for none) and an icon (or none).
 */
public abstract class AdapterItem implements Serializable {
    private final int nameRes;
    private final ImageSource icon;

    protected AdapterItem(int nameRes, ImageSource icon) {
        this.nameRes = nameRes;
        this.icon = icon;
    }

    public int getNameRes() {
        return nameRes;
    }

    public ImageSource getIcon() {
        return icon;
    }
}
