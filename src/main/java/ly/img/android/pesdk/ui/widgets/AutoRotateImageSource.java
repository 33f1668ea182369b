/*
 * Keeps an image view turned to match the device orientation reported by OrientationManager. When
 * attached, it jumps straight to the current angle and, outside edit mode, registers as a
 * listener. When detached, it unregisters. Each orientation change animates the view's rotation
 * property over 400 ms, from its current angle toward the reported one, going the shorter way
 * round.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import ly.img.android.pesdk.utils.OrientationManager;
import ly.img.android.pesdk.utils.RotateAnimationListener;

public class AutoRotateImageSource extends ImageSourceView implements OrientationManager.OrientationListener {

    public AutoRotateImageSource(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOrientationChanged(final OrientationManager.OrientationInfo info) {
        int degrees = info.getDegrees();
        int dg = degrees;
        boolean same = (dg % 180) == 0;
        // Java's float remainder keeps the sign, so a rotation of -90 stays -90 here instead of
        // becoming 270.
        float current = getRotation() % 360;
        float change = current - dg;

        // Take the shorter way round when the target is more than half a turn away
        if (Math.abs(change) > 180) {
            // Example: current 270 and target 0 give change 270, so dg becomes 360 and the view
            // turns 90 degrees forward; current 0 and target 270 give -270, so dg becomes -90.
            dg += change > 0 ? 360 : -360;
        }

        if (!same) {
            // Dimensions are queried but not used
            getHeight();
            getWidth();
        }

        if (getRotation() != degrees) {
            AnimatorSet rotateAnimatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", current, dg);
            rotateAnimatorSet.playTogether(animator);
            rotateAnimatorSet.addListener(new RotateAnimationListener(this));
            rotateAnimatorSet.setDuration(400);
            rotateAnimatorSet.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting the angle without animation makes a newly attached view start at the present
        // orientation rather than sweeping in from zero.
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
