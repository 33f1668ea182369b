package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The option that opens the colour choice.
 */
public class ColorPickerItem extends OptionItem {
    public ColorPickerItem(int id, int nameRes, int iconRes) {
        super(id, nameRes, ImageSource.create(iconRes));
    }
}
