/*
 * Handles a dialog button that stores "dbst" as false in the shared preferences and dismisses the
 * dialog when index is 0. Indexes 1, 2 and any other value only dismiss it.
 */
package app.click2;

import android.content.SharedPreferences;
import android.view.View;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

public final class ResetSettingsClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ResetSettingsClickListener(androidx.appcompat.app.AlertDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        switch (index) {
            case 0:
                SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
                editor.putBoolean("dbst", false);
                // commit writes synchronously, so the value is saved before dismiss runs. Case 0
                // is the only branch that touches preferences.
                editor.commit();
                dialog.dismiss();
                return;
            // Cases 1, 2 and default behave identically.
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
