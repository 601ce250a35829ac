/*
 * Shows a full-screen dialog with a message and an animated image. The animation restarts each
 * time it ends while the dialog is showing, and it is cleared on cancel or dismiss.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

public final class ProgressDialog extends Dialog {

  public ImageView imageView;
  /**
   * Read only in onCreate, so it must be set before the first show to appear.
   */
  public String message;

  public ProgressDialog(
      Context context
  ) {
    super(context, R.style.alert_dialog_full);
  }

  @Override
  public final void cancel() {
    // imageView stays null until onCreate runs, so cancelling or dismissing a dialog that was
    // never shown skips the clear.
    if (imageView != null) imageView.clearAnimation();
    super.cancel();
  }

  @Override
  public final void dismiss() {
    if (imageView != null) imageView.clearAnimation();
    super.dismiss();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_progress_bluzz);
    imageView = (ImageView) findViewById(R.id.dialog_progress_bluzz_imageview);
    ((TextView) findViewById(R.id.dialog_progress_bluzz_textview)).setText(message);
  }

  @Override
  public final void show() {
    super.show();

    // The animation is restarted each time it ends, as long as the dialog is showing.
    final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_progress);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
      }

      public void onAnimationEnd(Animation animation) {
        if (ProgressDialog.this.isShowing()) imageView.startAnimation(anim);
      }

      public void onAnimationRepeat(Animation animation) {
      }
    });

    // super.show above has run onCreate, so imageView is set by this point.
    imageView.startAnimation(anim);
  }
}
