/*
 * Paints each color step of a ValueAnimator onto a frame layout's background, so an ARGB animation
 * can fade it.
 */
package app.quiz.game;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

public final class FrameColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final FrameLayout frameView;

    public FrameColorListener(FrameLayout frame) { this.frameView = frame; }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs Integer color values, as ArgbEvaluator yields; any other animated value
        // throws ClassCastException.
        frameView.setBackgroundColor((Integer) animation.getAnimatedValue());
        frameView.invalidate();
    }
}
