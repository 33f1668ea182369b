package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option with a name and an icon.
 */
public class IconOptionItem extends OptionItem {
    public IconOptionItem(int id, int nameRes, ImageSource icon) {
        super(id, nameRes, icon);
    }
}
