package appcore;

import android.net.Uri;

/**
 * The kind of media at an address, as the content type Android reports for it tells.
 */
public enum MediaType {
    IMAGE, OTHER;

    public static MediaType fromUri(Uri uri) {
        String type = AppContext.getContext().getContentResolver().getType(uri);
        return type != null && type.startsWith("image/") ? IMAGE : OTHER;
    }
}
