package ly.img.android.pesdk.ui.panels.item;

/**
 * An option that shows a colour value, such as the colour of the edited layer.
 */
public class ValueOption extends OptionItem {
    private int value;

    public ValueOption(int id, int nameRes) {
        super(id, nameRes, null);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
