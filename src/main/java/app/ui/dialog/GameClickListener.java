/*
 * Dispatches a click by action code to one of three behaviours, casting target and object to the
 * types each code needs. Code 0 hides the keyboard and dismisses a ManageReportDialog. Code 1 asks
 * for confirmation before a quick game and hands the board button on to a ClickListener. Any other
 * code opens a LeagueDialog for a BaseActivity. Code 1 and the default case debounce with a
 * lastClickTime stored on the target, so the timing state lives with the view rather than with
 * this listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;

import app.click.ClickableVoidViewHolder;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.dialog.player.LeagueDialog;
import base.BaseActivity;

public final class GameClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object object;

    public GameClickListener(int action, Object target, Object object) {
        this.action = action;
        this.target = target;
        this.object = object;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
                ManageReportDialog reportDialog = (ManageReportDialog) target;
                AppUtils.hideViewKeyboard(reportDialog.activity, (View) object);
                reportDialog.dismiss();
                break;
            case 1:
                MainGameBoardButton button = (MainGameBoardButton) target;
                Context owner = (Context) object;
                // ignore taps that come within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - button.lastClickTime < 300L) {
                    return;
                }
                // The stamp is taken only for accepted taps, so each tap is measured from the last
                // accepted one: taps at 0, 200 and 350 ms act at 0 and 350.
                button.lastClickTime = SystemClock.elapsedRealtime();
                DialogHelper.showConfirmDialog(owner, owner.getString(R.string.quickGame),
                        owner.getString(R.string.warning_quick_game_info),
                        owner.getString(R.string.continuar),new ClickListener(button, 1));
                break;
            default:
                ClickableVoidViewHolder holder = (ClickableVoidViewHolder) target;
                BaseActivity item = (BaseActivity) object;
                if (SystemClock.elapsedRealtime() - holder.lastClickTime < 300L) {
                    return;
                }
                holder.lastClickTime = SystemClock.elapsedRealtime();
                new LeagueDialog(holder.getContext(), null, 1, item).show();
                break;
        }
    }
}
