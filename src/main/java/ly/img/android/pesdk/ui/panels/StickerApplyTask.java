/*
 * Carries a sticker asset to the sticker panel and applies it there when run, so a caller can hand
 * the apply step to ThreadUtils for the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.config.StickerAsset;
import ly.img.android.pesdk.utils.ThreadUtils;

class StickerApplyTask extends ThreadUtils.MainThreadRunnable {
    final StickerToolPanel toolPanel;
    final StickerAsset config;

    StickerApplyTask(StickerToolPanel panel, StickerAsset config) {
        super();
        this.toolPanel = panel;
        this.config = config;
    }

    @Override
    public void run() {
        toolPanel.applyStickerConfig(config);
    }
}
