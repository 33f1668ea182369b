package viewhelpers;

import android.content.Intent;

/**
 * Intents for other apps.
 */
public final class IntentHelper {
    /**
     * An intent to pick content, one item or several.
     */
    public static Intent createPickIntent(boolean multiple) {
        return new Intent(Intent.ACTION_PICK).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }
}
