/*
 * Handles a dialog button that challenges a user. It turns off the "dc" preference flag, closes
 * the dialog, then passes the stored index, user and activity to ChallengeHelper.challenge.
 */
package app.click2;

import android.view.View;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import base.BaseActivity;
import app.util2.ChallengeHelper;

public final class ChallengeClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final BaseActivity activity;
    /**
     * Passed unchanged as the first argument of ChallengeHelper.challenge.
     */
    public final int index;
    public final UserInfo user;

    public ChallengeClickListener(androidx.appcompat.app.AlertDialog dialog, BaseActivity activity, int index, UserInfo user) {
        this.dialog = dialog;
        this.activity = activity;
        this.index = index;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        // The flag is turned off first, so the change is made before the challenge call runs.
        AppPreferences.getInstance().disableFlag("dc");
        dialog.dismiss();
        UserInfo user = this.user;
        BaseActivity activity = this.activity;
        ChallengeHelper.challenge(index, user, activity);
    }
}
