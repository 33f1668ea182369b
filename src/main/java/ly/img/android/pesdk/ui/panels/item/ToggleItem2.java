package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option that is on or off.
 */
public class ToggleItem2 extends OptionItem {
    private boolean checked;

    public ToggleItem2(int id, int nameRes, ImageSource icon) {
        super(id, nameRes, icon);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
