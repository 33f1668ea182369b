/*
 * Shows an ImageSource, choosing how to load it by what the source holds.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An image view showing an {@link ImageSource}.
 */
public class ImageSourceView extends ImageView {
    public ImageSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSource(ImageSource source) {
        // null clears the image. A source with a URI loads from it, and only a source without a
        // URI falls back to its resource id.
        if (source == null) {
            setImageDrawable(null);
        } else if (source.getUri() != null) {
            setImageURI(source.getUri());
        } else {
            setImageResource(source.getResourceId());
        }
    }
}
