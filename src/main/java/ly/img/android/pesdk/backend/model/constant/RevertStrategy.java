package ly.img.android.pesdk.backend.model.constant;

/**
 * How a settings value is put back by undo. PRIMITIVE: the saved value itself, lists as a copy of
 * their items.
 */
public enum RevertStrategy {
    PRIMITIVE
}
