package feature;

/**
 * The editor's features. A settings list offers all of them for the video product and all but
 * the video ones for the photo product.
 */
public enum Feature {
    TRIM, COMPOSITION, AUDIO, ADJUSTMENTS, BRUSH, FILTER, FOCUS, FRAME, OVERLAY, STICKER, TEXT, TEXT_DESIGN, TRANSFORM
}
