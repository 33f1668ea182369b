/*
 * Rotates a RelativeLayout, and its children with it, to follow the device orientation from
 * OrientationManager. Outside edit mode it registers as a listener when attached and unregisters
 * when detached. An orientation change starts a 400 ms rotation animation in the shorter
 * direction. The running animator set is kept in a field so that a newer change cancels it before
 * starting its own.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.utils.OrientationManager;
import ly.img.android.pesdk.utils.RotateAnimationListener;

public class AutoRotateLayout extends RelativeLayout implements OrientationManager.OrientationListener {

    /**
     * Holds the most recently started animation so the next orientation change can cancel it; it
     * is null until the first animation starts.
     */
    private AnimatorSet rotateAnimatorSet;

    public AutoRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOrientationChanged(OrientationManager.OrientationInfo info) {
        int degrees = info.getDegrees();
        int dg = degrees;
        int same = dg % 180;
        float current = getRotation() % 360;
        float change = current - dg;

        // Take the shorter way round when the target is more than half a turn away
        if (Math.abs(change) > 180) {
            // Example: rotation -90 and target 180 give change -270, so dg becomes -180 and the
            // layout turns 90 degrees further rather than 270 back.
            dg += change > 0 ? 360 : -360;
        }

        if (getRotation() != degrees) {
            // Cancelling first stops the old animator from writing rotation while the new one
            // animates from the current angle.
            if (rotateAnimatorSet != null) {
                rotateAnimatorSet.cancel();
            }
            AnimatorSet rotateAnimatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", current, dg);
            rotateAnimatorSet.playTogether(animator);
            rotateAnimatorSet.addListener(new RotateAnimationListener(this));
            rotateAnimatorSet.setDuration(400);
            rotateAnimatorSet.start();
            this.rotateAnimatorSet = rotateAnimatorSet;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setRotation(OrientationManager.getOrientation().getDegrees());
        if (!isInEditMode()) {
            OrientationManager.getInstance().addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            OrientationManager.getInstance().removeListener(this);
        }
    }
}
