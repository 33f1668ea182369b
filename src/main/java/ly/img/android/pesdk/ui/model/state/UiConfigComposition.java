/*
 * Builds the default option lists for the composition and trim tools and stores them as settings
 * values under fixed keys, which the two getters read back.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;


/**
 * Configuration of the composition tool's options (0 play, 1 undo, 2 redo) and of the trim
 * tool's (2 play, 3 confirm).
 */
public class UiConfigComposition extends ImglySettings {
    public UiConfigComposition() {
        ArrayList<OptionItem> composition = new ArrayList<>();
        composition.add(new CheckableOptionItem(0, R.string.imgly_composition_play, ImageSource.create(R.drawable.imgly_icon_play_pause_option)));
        composition.add(new CheckableOptionItem(1, R.string.imgly_composition_undo, ImageSource.create(R.drawable.imgly_icon_undo)));
        composition.add(new CheckableOptionItem(2, R.string.imgly_composition_redo, ImageSource.create(R.drawable.imgly_icon_redo)));
        setValue("compositionOptions", composition);
        ArrayList<OptionItem> trim = new ArrayList<>();
        // Ids are scoped per list: 2 is redo in the composition list but play here, so a handler
        // must know which list an id came from.
        trim.add(new CheckableOptionItem(2, R.string.imgly_composition_play, ImageSource.create(R.drawable.imgly_icon_play_pause_option)));
        // Confirm is a plain OptionItem with no icon, so unlike play it is not checkable.
        trim.add(new OptionItem(3, R.string.imgly_composition_confirm, null));
        setValue("trimOptions", trim);
    }

    public ArrayList<OptionItem> getCompositionOptions() {
        return value("compositionOptions", null);
    }

    public ArrayList<OptionItem> getTrimOptions() {
        return value("trimOptions", null);
    }
}
