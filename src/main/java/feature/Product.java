package feature;

/**
 * The product a settings list is made for: the photo editor, or the video editor.
 */
public enum Product {
    PHOTO, VESDK
}
