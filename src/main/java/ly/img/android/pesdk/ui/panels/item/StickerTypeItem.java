package ly.img.android.pesdk.ui.panels.item;

/**
 * A sticker option told apart by its id alone.
 */
public class StickerTypeItem extends OptionItem {
    public StickerTypeItem(int id) {
        super(id, 0, null);
    }
}
