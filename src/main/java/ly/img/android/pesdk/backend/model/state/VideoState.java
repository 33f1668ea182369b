package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Stand-in for the video player's state: decoding and drawing frames are the renderer's, which is
 * not part of this project. Playing only changes the state that the panels show; the renderer
 * would report the time it shows through {@link #setCurrentTime(long)}.
 */
public class VideoState extends Settings<VideoState> {
    private final TrimSettings trimSettings;
    private final VideoCompositionSettings compositionSettings;
    private boolean playing;
    private long currentTime;
    private VideoCompositionSettings.VideoPart trimRange;

    public VideoState(StateHandler stateHandler) {
        trimSettings = stateHandler.getStateModel(TrimSettings.class);
        compositionSettings = stateHandler.getStateModel(VideoCompositionSettings.class);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        dispatchChange();
    }

    public void pause() {
        playing = false;
        dispatchChange();
    }

    /**
     * @return the time shown, in nanoseconds of the composition
     */
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        dispatchChange();
    }

    /**
     * @return the time shown, in nanoseconds from the trim start
     */
    public long getPosition() {
        return currentTime - trimSettings.getTrimStart();
    }

    /**
     * @return the composition's untrimmed length in nanoseconds
     */
    public long getDuration() {
        long duration = 0;
        for (VideoCompositionSettings.VideoPart part : compositionSettings.getSources()) {
            duration += part.getEnd() - part.getStart();
        }
        return duration;
    }

    /**
     * @return the part the trim tool works on, null when none
     */
    public VideoCompositionSettings.VideoPart getTrimRange() {
        return trimRange;
    }

    public void setTrimRange(VideoCompositionSettings.VideoPart trimRange) {
        this.trimRange = trimRange;
        dispatchChange();
    }
}
