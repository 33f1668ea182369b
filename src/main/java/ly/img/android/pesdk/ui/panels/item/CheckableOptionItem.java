/*
 * An OptionItem with a checked flag that stays false until setChecked is called; setChecked only
 * stores the flag and calls nothing else.
 */
package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option that is on or off.
 */
public class CheckableOptionItem extends OptionItem {
    private boolean checked;

    public CheckableOptionItem(int id, int nameRes, ImageSource icon) {
        super(id, nameRes, icon);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
