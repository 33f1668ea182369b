/*
 * Builds a video description by reading a uri's duration metadata once, then holds the source
 * type, uri string and duration as final values; EMPTY has a null uri and zero duration.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;

/**
 * A video the editor works on: its uri and its duration, read by Android's MediaMetadataRetriever.
 */
public class VideoSource implements Serializable {
    public enum SOURCE_TYPE { EMPTY, URI }

    /**
     * No video.
     */
    public static final VideoSource EMPTY = new VideoSource(SOURCE_TYPE.EMPTY, null, 0);

    private final SOURCE_TYPE sourceType;
    private final String uri;
    private final long duration;

    private VideoSource(SOURCE_TYPE sourceType, String uri, long duration) {
        this.sourceType = sourceType;
        this.uri = uri;
        this.duration = duration;
    }

    public static VideoSource create(Context context, Uri uri) throws IOException {
        // The try-with-resources block releases the retriever even when setDataSource or parsing
        // throws.
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports milliseconds, so 2500 becomes 2,500,000,000 ns; missing
            // metadata gives 0, and a non-numeric string makes parseLong throw.
            return new VideoSource(SOURCE_TYPE.URI, uri.toString(), millis == null ? 0 : Long.parseLong(millis) * 1_000_000L);
        }
    }

    public SOURCE_TYPE getSourceType() {
        return sourceType;
    }

    public String getUri() {
        return uri;
    }

    /**
     * @return the duration in nanoseconds
     */
    public long getDuration() {
        return duration;
    }
}
