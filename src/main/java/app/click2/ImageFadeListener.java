/*
 * Tints a drawable with each integer value a ValueAnimator produces, then redraws the view that
 * shows it.
 */
package app.click2;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final Drawable drawable;
    public final ImageView view;

    public ImageFadeListener(Drawable drawable, ImageView view) {
        super();

        this.drawable = drawable;
        this.view     = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The animated value must be an Integer, as from ofInt or ofArgb, because any other type
        // here throws a ClassCastException.
        int value = (int) animation.getAnimatedValue();
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, value);
        view.invalidate();
    }
}
