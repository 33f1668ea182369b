package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option with a name and an icon that switches a setting.
 */
public class ToggleOptionItem extends OptionItem {
    public ToggleOptionItem(int id, int nameRes, ImageSource icon) {
        super(id, nameRes, icon);
    }
}
