/*
 * A colour list entry made of a name resource and a ColorConfig, with no icon given to
 * AdapterItem. The colour may be null, as ColorPickerOptionItem passes it.
 */
package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.ui.adapter.AdapterItem;

/**
 * A colour of a colour list.
 */
public class ColorItem extends AdapterItem {
    private final ColorConfig color;

    public ColorItem(int nameRes, ColorConfig color) {
        super(nameRes, null);
        this.color = color;
    }

    public ColorConfig getColor() {
        return color;
    }
}
