package ly.img.android.pesdk.ui.panels.item;

/**
 * The toggle that inverts a text design's colours.
 */
public class TextDesignInvertOption extends CheckableOptionItem {
    public TextDesignInvertOption(int id, int nameRes) {
        super(id, nameRes, null);
    }
}
