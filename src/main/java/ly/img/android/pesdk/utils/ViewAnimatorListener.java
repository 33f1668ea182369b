/*
 * Shows views when an animation starts: at that moment, each view given to the constructor is set
 * visible.
 */
package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the animated views visible when their animation starts.
 */
public class ViewAnimatorListener extends AnimatorListenerAdapter {
    private final View[] views;

    public ViewAnimatorListener(View... views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed.
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
