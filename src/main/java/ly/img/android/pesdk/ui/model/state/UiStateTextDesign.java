/*
 * Holds the text design id and colour for a new text design layer. The id starts as the first
 * entry of TextDesignAsset.DEFAULT_IDS, and each setter stores its value before calling
 * dispatchChange.
 */
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import textdesign.TextDesignAsset;

/**
 * The text design and colour a new text design layer gets.
 */
public class UiStateTextDesign extends Settings<UiStateTextDesign> {
    private String textDesignId = TextDesignAsset.DEFAULT_IDS[0];
    private int color = -1;

    public String getAssetId() {
        return textDesignId;
    }

    public void setTextDesignId(String textDesignId) {
        this.textDesignId = textDesignId;
        dispatchChange();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        dispatchChange();
    }
}
