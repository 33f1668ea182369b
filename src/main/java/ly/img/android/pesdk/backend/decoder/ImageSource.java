package ly.img.android.pesdk.backend.decoder;

import android.net.Uri;

import java.io.Serializable;

/**
 * An image the editor shows: a drawable resource, or an image at an address.
 */
public class ImageSource implements Serializable {
    private final int resourceId;
    private String uri;

    protected ImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ImageSource create(int resourceId) {
        return new ImageSource(resourceId);
    }

    public static ImageSource create(Uri uri) {
        ImageSource source = new ImageSource(0);
        source.uri = uri.toString();
        return source;
    }

    /**
     * The image's address, null for a drawable resource.
     */
    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public int getResourceId() {
        return resourceId;
    }
}
