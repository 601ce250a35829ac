/*
 * Animates a view's layout height between zero and targetHeight over 550 ms with deceleration,
 * writing the height into the layout params on each frame and requesting a layout.
 */
package app.game.timer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {

    public final int targetHeight;
    public final View view;
    public final boolean expanding;

    public HeightAnimation(int targetHeight, View view, boolean expanding) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.expanding = expanding;
        setDuration(550);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public final void applyTransformation (float interpolatedTime, Transformation t) {
        int newHeight;
        // Expanding grows from 0 to targetHeight and collapsing shrinks from targetHeight to 0;
        // e.g. targetHeight 400 at time 0.25 gives 100 when expanding and 300 when collapsing.
        if (expanding) {
            newHeight = (int) (targetHeight * interpolatedTime);
        } else {
            newHeight = (int) (targetHeight * (1 - interpolatedTime));
        }
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
        // The view is made visible on every frame, even when a collapse reaches height 0.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void initialize (int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public final boolean willChangeBounds () {
        return true;
    }
}
