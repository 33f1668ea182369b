package customsticker;

import androidx.fragment.app.Fragment;

/**
 * A caller's fragment shown for a custom sticker category; it reports the image its user chooses
 * to its listener.
 */
public abstract class CustomStickerFragment extends Fragment {
    private CustomStickerListener listener;

    public void setListener(CustomStickerListener listener) {
        this.listener = listener;
    }

    protected CustomStickerListener getListener() {
        return listener;
    }

    /**
     * The sticker panel left: the fragment no longer reports to it.
     */
    public void onToolPanelDetached() {
        listener = null;
    }
}
