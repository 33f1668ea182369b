package stickerui;

import ly.img.android.pesdk.R;

/**
 * Ids of the sticker panel's views.
 */
public final class StickerViewIds {
    public static final int itemList = R.id.sticker_item_list;
    public static final int expandView = R.id.sticker_expand_view;
    public static final int fragmentContainer = R.id.sticker_fragment_container;
}
