package stickerui;

import ly.img.android.pesdk.R;

/**
 * Layouts of the sticker tool.
 */
public final class StickerLayouts {
    public static final int toolPanel = R.layout.imgly_panel_tool_sticker;
}
