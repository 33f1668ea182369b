package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Stand-in for the video player's state: decoding and drawing frames are the renderer's, which is
 * not part of this project. Playing only changes the state that the panels show.
 */
public class VideoState extends Settings<VideoState> {
    private boolean playing;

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
}
