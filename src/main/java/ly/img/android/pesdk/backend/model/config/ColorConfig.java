package ly.img.android.pesdk.backend.model.config;

import java.io.Serializable;

/**
 * A colour of a colour list, as a packed ARGB int.
 */
public class ColorConfig implements Serializable {
    private final int color;

    public ColorConfig(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
