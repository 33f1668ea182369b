package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import textdesign.TextDesignAsset;

/**
 * A text laid out by a text design: its text, colour, inverted colours, design and the seed the
 * design's layout varies with. Drawing it is the renderer's, not part of this project.
 */
public class TextDesignLayerSettings extends AbsLayerSettings {
    public TextDesignLayerSettings(TextDesignAsset textDesign) {
        setValue("textDesign", textDesign);
    }

    public String getText() {
        return value("text", "");
    }

    public void setText(String text) {
        setValue("text", text);
    }

    public int getColor() {
        return value("color", -1);
    }

    public void setColor(int color) {
        setValue("color", color);
    }

    public boolean isInvertColor() {
        return value("invertColor", false);
    }

    public void setInvertColor(boolean invert) {
        setValue("invertColor", invert);
    }

    public TextDesignAsset getTextDesign() {
        return value("textDesign", null);
    }

    public void setTextDesign(TextDesignAsset textDesign) {
        setValue("textDesign", textDesign);
    }

    public long getSeed() {
        return value("seed", 0L);
    }

    public void setSeed(long seed) {
        setValue("seed", seed);
    }

    /**
     * Whether a panel records this layer's changes; the option panel turns it off as it leaves.
     */
    public boolean getCaresAboutHistory() {
        return value("caresAboutHistory", true);
    }

    public void setCaresAboutHistory(boolean caresAboutHistory) {
        setValue("caresAboutHistory", caresAboutHistory);
    }
}
