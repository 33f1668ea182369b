package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.AdapterItem;

/**
 * An option of a tool, told apart by its int id.
 */
public class OptionItem extends AdapterItem {
    private final int id;

    public OptionItem(int id, int nameRes, ImageSource icon) {
        super(nameRes, icon);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getModel() {
        return id;
    }
}
