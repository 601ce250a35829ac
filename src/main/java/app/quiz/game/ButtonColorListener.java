/*
 * Paints each color step of a ValueAnimator onto a button's background, so an ARGB animation can
 * fade it.
 */
package app.quiz.game;

import android.animation.ValueAnimator;
import android.widget.Button;

public final class ButtonColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final Button buttonView;

    public ButtonColorListener(Button buttonView) { this.buttonView = buttonView; }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Integer color values, as ArgbEvaluator does;
        // anything else throws ClassCastException.
        buttonView.setBackgroundColor((Integer) animation.getAnimatedValue());
        buttonView.invalidate();
    }
}
