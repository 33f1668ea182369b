package ly.img.android.pesdk.ui.panels.item;

/**
 * The entry of a colour list that opens a colour picker; it has no colour of its own.
 */
public class ColorPickerOptionItem extends ColorItem {
    public ColorPickerOptionItem(int nameRes) {
        super(nameRes, null);
    }
}
