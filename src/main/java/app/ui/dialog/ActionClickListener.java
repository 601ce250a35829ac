/*
 * Routes a click to one of four behaviours chosen by the action code, with target and object
 * holding the collaborators whose runtime types that code expects. Code 0 hides the keyboard and
 * closes a ReportQuestionDialog. Code 1 opens a chat with a UserInfo's user from a
 * BoardActionDialog. Code 2 closes an AlertDialog and finishes a MainActivity. Any other code
 * opens the store listing and then closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.click2.AppUtils;
import app.dialog.player.BoardActionDialog;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatConverActivity;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Each case casts target and object without a check, so pairing a code with arguments of other
     * types throws ClassCastException on the first click, not at construction.
     */
    public final int action;
    public final Object target;
    public final Object object;

    public ActionClickListener(int action, Object target, Object object) {
        this.action = action;
        this.target = target;
        this.object = object;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
                ReportQuestionDialog reportDialog = (ReportQuestionDialog) target;
                AppUtils.hideViewKeyboard(reportDialog.owner, (View) object);
                reportDialog.dismiss();
                break;
            case 1:
                BoardActionDialog boardDialog = (BoardActionDialog) target;
                UserInfo userInfo = (UserInfo) object;
                // The user id is turned into a String by concatenation before it is passed to the
                // chat screen.
                ChatConverActivity.start(boardDialog.owner.getActivity(), userInfo.getUserId() + "", userInfo.getName(), userInfo.getAvatarId());
                break;
            case 2:
                ((AlertDialog)target).dismiss();
                ((MainActivity)object).finish();
                break;
            default:
                Activity activity = (Activity) target;
                AlertDialog alertDialog = (AlertDialog) object;
                AppUtils.openStoreListing(activity);
                alertDialog.dismiss();
                break;
        }
    }
}
