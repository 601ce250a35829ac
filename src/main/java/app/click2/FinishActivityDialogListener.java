/*
 * Handles a DialogInterface button by finishing the given SettingsActivity, whichever button was
 * pressed. It makes no dismiss call of its own.
 */
package app.click2;

import android.content.DialogInterface;

import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

public final class FinishActivityDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public FinishActivityDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
