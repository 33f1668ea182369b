package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Brings the view's rotation back into 0-360 degrees once a turn ends, so a turn the short way
 * round past 0 or 360 leaves the same angle as the target.
 */
public class RotateAnimationListener extends AnimatorListenerAdapter {
    private final View view;

    public RotateAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setRotation((view.getRotation() % 360 + 360) % 360);
    }
}
