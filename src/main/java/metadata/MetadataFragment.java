package metadata;

/**
 * A caller's dialog asking for a sticker's metadata before the sticker is applied.
 */
public interface MetadataFragment {
    void setListener(MetadataListener listener);
}
