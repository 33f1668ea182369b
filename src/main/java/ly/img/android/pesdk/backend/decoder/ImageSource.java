package ly.img.android.pesdk.backend.decoder;

import java.io.Serializable;

/**
 * An image the editor shows: a drawable resource.
 */
public class ImageSource implements Serializable {
    private final int resourceId;

    protected ImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ImageSource create(int resourceId) {
        return new ImageSource(resourceId);
    }

    public int getResourceId() {
        return resourceId;
    }
}
