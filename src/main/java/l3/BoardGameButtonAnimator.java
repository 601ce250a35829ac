/*
 * Animates a board button's background color: on each frame of a ValueAnimator it tints the
 * drawable with the current value and sets it back on the button's root layout.
 */
package l3;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.dratafen.android.leagueofquiz.old.custom.view.button.BoardGameButton;

public final class BoardGameButtonAnimator implements ValueAnimator.AnimatorUpdateListener {
   public final BoardGameButton button;
   public final Drawable background;

   public BoardGameButtonAnimator(BoardGameButton button, Drawable background) {
      this.button = button;
      this.background = background;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      // The animator must produce Integer values, such as colors from ValueAnimator.ofArgb; any
      // other type throws on this cast.
      int color = (Integer) animator.getAnimatedValue();
      // Tints the background drawable with the animated color
      DrawableCompat.setTint(this.background, color);
      // Reassigning and invalidating makes the layout redraw with the new tint.
      this.button.rootLayout.setBackground(this.background);
      this.button.rootLayout.invalidate();
   }
}
