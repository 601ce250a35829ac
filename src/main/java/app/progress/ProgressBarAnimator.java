/*
 * When run, animates a round-corner progress bar from 0 up to endProgress over 1500 ms with a
 * decelerating curve, after a delay of startAt milliseconds. Each frame is pushed to the bar by
 * ProgressUpdateListener.
 */
package app.progress;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;

public class ProgressBarAnimator implements Runnable {

   private final int endProgress;
   private final IconRoundCornerProgressBar progressBar;
   private final int startAt;

   public ProgressBarAnimator(int endProgress, IconRoundCornerProgressBar progressBar, int startAt) {
      this.endProgress = endProgress;
      this.progressBar = progressBar;
      this.startAt = startAt;
   }

   @Override
   public void run() {
      int animationDuration = 1500;
      // Always starts from 0, not from the bar's current progress.
      ValueAnimator pointsAnimator = ValueAnimator.ofObject(new IntEvaluator(), 0, endProgress);
      pointsAnimator.addUpdateListener(new ProgressUpdateListener(progressBar));
      pointsAnimator.setDuration(animationDuration);
      pointsAnimator.setStartDelay(this.startAt);
      pointsAnimator.setInterpolator(new DecelerateInterpolator());
      pointsAnimator.start();
   }
}
