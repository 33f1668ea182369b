/*
 * Builds the default lists for the text design tools: six colour items, three designs, a quick
 * list and an option list. Each list is stored under its own key and returned by the matching
 * getter. List order is display order, so it differs from id order; the option list shows 5, 7, 6,
 * 2.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.panels.item.ValueOption;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import textdesign.TextDesignAsset;

/**
 * Configuration of the text design tools: the colours, the designs, and the options of the option
 * panel (ids: 0 invert, 1 apply, 2 done, 3 undo, 4 redo, 5 edit text, 6 colour, 7 layout).
 */
public class UiConfigTextDesign extends ImglySettings {
    public UiConfigTextDesign() {
        // OptionAdapter paints a ColorItem's colour behind its icon.
        ArrayList<ColorItem> colors = new ArrayList<>();
        colors.add(new ColorItem(R.string.color_white, new ColorConfig(-1)));
        colors.add(new ColorItem(R.string.color_black, new ColorConfig(-16777216)));
        colors.add(new ColorItem(R.string.color_red, new ColorConfig(-1617840)));
        colors.add(new ColorItem(R.string.color_yellow, new ColorConfig(-2205)));
        colors.add(new ColorItem(R.string.color_green, new ColorConfig(-6492266)));
        colors.add(new ColorItem(R.string.color_blue, new ColorConfig(-10057985)));
        setValue("colorList", colors);
        DataSourceIdItemList<TextDesignItem> designs = new DataSourceIdItemList<>();
        int[] names = {R.string.text_design_plain, R.string.text_design_bold, R.string.text_design_boxed};
        // Pairs DEFAULT_IDS[i] with names[i] for i from 0 to 2, so DEFAULT_IDS needs at least
        // three entries; any entries after the third get no item here.
        for (int index = 0; index < names.length; index++) {
            designs.add(new TextDesignItem(TextDesignAsset.DEFAULT_IDS[index], names[index]));
        }
        setValue("textDesignList", designs);
        ArrayList<OptionItem> quick = new ArrayList<>();
        // A name resource of 0 makes OptionAdapter show an empty label, so undo and redo show only
        // their icons.
        quick.add(new CheckableOptionItem(3, 0, ImageSource.create(R.drawable.imgly_icon_undo)));
        quick.add(new CheckableOptionItem(4, 0, ImageSource.create(R.drawable.imgly_icon_redo)));
        quick.add(new TextDesignInvertOption(0, R.string.text_design_invert));
        quick.add(new CheckableOptionItem(1, R.string.text_design_apply, null));
        setValue("quickList", quick);
        // A data source list, the kind OptionAdapter registers a change callback on.
        DataSourceArrayList<OptionItem> options = new DataSourceArrayList<>();
        options.add(new OptionItem(5, R.string.text_design_edit, null));
        options.add(new OptionItem(7, R.string.text_design_layout, null));
        // Id 6 is a ValueOption, whose value OptionAdapter uses as the icon background because it
        // is not a ColorItem.
        options.add(new ValueOption(6, R.string.sticker_color));
        options.add(new OptionItem(2, R.string.text_design_done, null));
        setValue("optionList", options);
    }

    public ArrayList<ColorItem> getColorList() {
        return value("colorList", null);
    }

    public DataSourceIdItemList<TextDesignItem> getTextDesignList() {
        return value("textDesignList", null);
    }

    public ArrayList<OptionItem> getQuickList() {
        return value("quickList", null);
    }

    public DataSourceArrayList<OptionItem> getOptionList() {
        return value("optionList", null);
    }
}
