package textlayout;

import android.text.InputFilter;
import android.text.TextPaint;

/**
 * Measures text the way the text entry shows it.
 */
public class TextLayoutHelper {
    /**
     * The most characters a text design layer takes.
     */
    public static final int MAX_LENGTH = 1000;

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public static InputFilter createInputFilter() {
        return new InputFilter.LengthFilter(MAX_LENGTH);
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    /**
     * The height of one line of text in pixels, at the paint's typeface and size.
     */
    public float getLineHeight() {
        return textPaint.getFontSpacing();
    }
}
