/*
 * Copies each animated integer into the progress bar as a float.
 */
package app.progress;

import android.animation.ValueAnimator;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

   private final IconRoundCornerProgressBar progressBar;

   public ProgressUpdateListener(IconRoundCornerProgressBar progressBar) {
      this.progressBar = progressBar;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      // The value is an Integer from IntEvaluator, and 0.5 is added, so a frame value of 40 sets
      // progress 40.5.
      float animatedValue = (int) animation.getAnimatedValue() + 0.5f;
      progressBar.setProgress(animatedValue);
   }

}
