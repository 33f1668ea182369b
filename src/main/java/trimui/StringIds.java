package trimui;

import ly.img.android.pesdk.R;

/**
 * Ids of the time labels (TextViews) of the composition and trim panels.
 */
public final class StringIds {
    public static final int durationText = R.id.imgly_duration_text;
    public static final int positionText = R.id.imgly_position_text;
}
