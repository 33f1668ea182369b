package ly.img.android.pesdk.ui.panels.item;

/**
 * An option that switches a sticker setting, without an icon.
 */
public class ToggleItem extends OptionItem {
    public ToggleItem(int id, int nameRes) {
        super(id, nameRes, null);
    }
}
