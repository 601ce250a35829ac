/*
 * Handles a dialog button whose action depends on index, and index also decides which type payload
 * is cast to. For indexes 0 and 1, payload must be a View.OnClickListener: the dialog closes and
 * the same view is forwarded to that listener. Any other index treats payload as a
 * GameBoardQuestionActivity and finishes it with a result.
 */
package app.click2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardQuestionActivity;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int index;
    public final androidx.appcompat.app.AlertDialog dialog;
    /**
     * Its runtime type must match index, or the cast in onClick throws ClassCastException.
     */
    public final Object payload;

    public DialogActionClickListener(androidx.appcompat.app.AlertDialog dialog, Object payload, int index) {
        this.index = index;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        Object payload = this.payload;
        switch (index) {
            case 0:
                View.OnClickListener listener = (View.OnClickListener) payload;
                dialog.dismiss();
                listener.onClick(v);
                break;
            case 1:
                View.OnClickListener listener2 = (View.OnClickListener) payload;
                dialog.dismiss();
                listener2.onClick(v);
                break;
            default:
                GameBoardQuestionActivity activity = (GameBoardQuestionActivity) payload;
                dialog.dismiss();
                Intent intent = new Intent();
                // RESULT_OK is set with extra "action" holding 72, for the calling activity to
                // read.
                intent.putExtra("action", 72);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
