/*
 * Handles a dialog button that may write one integer setting before closing its dialog, choosing
 * by the index given at construction.
 */
package app.click2;

import android.content.SharedPreferences;
import android.view.View;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

public final class SetTimerClickListener implements View.OnClickListener {
    public final int index; // 1 stores ti=5, otherwise dismiss only
    public final androidx.appcompat.app.AlertDialog dialog;

    public SetTimerClickListener(androidx.appcompat.app.AlertDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        switch (index) {
            // Index 0 and the default branch behave identically.
            case 0:
                dialog.dismiss();
                break;
            case 1:
                SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
                editor.putInt("ti", 5);
                // commit writes synchronously, so "ti" is stored before the dialog closes. It
                // replaces any earlier value.
                editor.commit();
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
