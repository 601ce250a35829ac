/*
 * Shows a full-screen win dialog that displays the signed score and wires the close and share
 * buttons. Each time it is shown, it schedules three runnables on its wedge container: one right
 * away, one after one second and one after three seconds. The static helpers let other code zoom a
 * view into place and close the dialog through Dialog's own dismiss.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import app.click2.AppUtils;
import app.settings.listeners.ShareClickListener;
import app.settings.listeners.SocialClickListener;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;

import tasks.DispatchRunnable;

public final class CongratsDialog extends Dialog {

  public static final int DEFAULT_VALUE = 0;

  public GameBoardActivity activity;
  /**
   * Read once in onCreate, which runs on the first show, so it must be set before show is called.
   */
  public int score;

  public CongratsDialog(Context context) {
    super(context, R.style.alert_dialog_full);
  }

  // Dismisses the dialog through Dialog's own dismiss().
  public static void dismissDialog(CongratsDialog dialog) {
    dialog.superDismiss();
  }

  public static void startZoomAnimation(final View v, final int offset) {
    // Scales from zero to full size around the view's centre. Fill before and after keep the view
    // at zero size until the offset has passed and at full size after the animation ends. Example:
    // an offset of 200 makes the view grow from 200 ms to 700 ms, overshooting full size before it
    // settles.
    final Animation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setFillBefore(true);
    animation.setFillAfter(true);
    animation.setFillEnabled(true);
    animation.setDuration(500);
    animation.setInterpolator(new OvershootInterpolator(1.5f));
    animation.setStartOffset(offset);
    v.startAnimation(animation);
  }

  @Override
  public final void dismiss() {
    super.dismiss();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_board_congrats_win);
    AppUtils.showSignedScore(getContext(), (TextView) findViewById(R.id.dialog_congrats_varpsr_textview), score);

    findViewById(R.id.dialog_close_button).setOnClickListener(new SocialClickListener(this, 1));
    findViewById(R.id.share_button).setOnClickListener(new ShareClickListener(this, 1));
  }

  @Override
  public final void show() {
    super.show();

    final View dialog = findViewById(R.id.dialog_board_win_wedgecontainer_relativelayout);

    // super.show above has already run onCreate, so the container exists when it is looked up.
    dialog.post(new MultiTaskRunnable(this, 0));
    dialog.postDelayed(new CallbackRunnable(0, this, dialog), 1000);
    dialog.postDelayed(new DispatchRunnable(2, this, dialog), 3000);
  }

  private void superDismiss() {
    super.dismiss();
  }
}
