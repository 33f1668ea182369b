package ly.img.android.pesdk.backend.model.state;

import java.util.List;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * What the editor loaded: the composition's first video, or {@link VideoSource#EMPTY} when it was
 * given none.
 */
public class LoadState extends Settings<LoadState> {
    private final VideoSource videoSource;

    public LoadState(StateHandler stateHandler) {
        List<VideoCompositionSettings.VideoPart> parts = stateHandler.getStateModel(VideoCompositionSettings.class).getSources();
        videoSource = parts.isEmpty() ? VideoSource.EMPTY : parts.get(0).getSource();
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }
}
