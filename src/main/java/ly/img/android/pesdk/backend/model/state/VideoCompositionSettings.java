package ly.img.android.pesdk.backend.model.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * The videos of the composition, played one after the other, each trimmed to its part.
 * Reads of the parts go between {@link #beginTransaction()} and {@link #endTransaction()}.
 */
public class VideoCompositionSettings extends ImglySettings {
    private final transient ReentrantLock lock = new ReentrantLock();

    /**
     * One video of the composition: the range of its source that is played (nanoseconds) and the
     * time in the composition where it begins.
     */
    public static final class VideoPart implements Serializable {
        private final VideoSource source;
        private final long start;
        private final long end;
        private final long offset;

        public VideoPart(VideoSource source, long start, long end, long offset) {
            this.source = source;
            this.start = start;
            this.end = end;
            this.offset = offset;
        }

        public VideoSource getSource() {
            return source;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public long getOffset() {
            return offset;
        }

        /**
         * @return the time in the source shown at the given time of the composition
         */
        public long toLocalTime(long time) {
            return time - offset + start;
        }
    }

    public void beginTransaction() {
        lock.lock();
    }

    public void endTransaction() {
        lock.unlock();
    }

    public List<VideoPart> getSources() {
        return value("sources", new ArrayList<VideoPart>());
    }

    /**
     * Adds the whole video at the end of the composition.
     */
    public void addVideo(VideoSource source) {
        ArrayList<VideoPart> parts = new ArrayList<>(getSources());
        parts.add(new VideoPart(source, 0, source.getDuration(), 0));
        setSources(parts);
    }

    /**
     * Writes the part's range back to the composition's part that begins where it does.
     */
    public void setTrimRange(VideoPart part) {
        ArrayList<VideoPart> parts = new ArrayList<>(getSources());
        for (int i = 0; i < parts.size(); i++) {
            if (part != null && parts.get(i).getSource() == part.getSource() && parts.get(i).getOffset() == part.getOffset()) {
                parts.set(i, part);
            }
        }
        setSources(parts);
    }

    private void setSources(List<VideoPart> parts) {
        beginTransaction();
        try {
            ArrayList<VideoPart> laidOut = new ArrayList<>();
            long offset = 0;
            for (VideoPart part : parts) {
                laidOut.add(part.getOffset() == offset ? part : new VideoPart(part.getSource(), part.getStart(), part.getEnd(), offset));
                offset += part.getEnd() - part.getStart();
            }
            setValue("sources", laidOut);
        } finally {
            endTransaction();
        }
    }
}
