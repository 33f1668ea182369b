package ly.img.android.pesdk.ui.panels.item;

/**
 * Space between groups of options.
 */
public class SpacerItem extends OptionItem {
    public SpacerItem(int id) {
        super(id, 0, null);
    }
}
