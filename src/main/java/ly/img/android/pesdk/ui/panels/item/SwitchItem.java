package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A toggle shown by its icon alone.
 */
public class SwitchItem extends CheckableOptionItem {
    public SwitchItem(int id, int iconRes, boolean checked) {
        super(id, 0, ImageSource.create(iconRes));
        setChecked(checked);
    }
}
