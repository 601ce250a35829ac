/*
 * Handles a dialog button that turns off one of two stored settings, chosen by index, then
 * dismisses the dialog. Index 0 writes "dbse" as false directly through the preferences editor.
 * Any other index turns off "dbin" through AppPreferences.disableFlag.
 */
package app.click2;

import android.content.SharedPreferences;
import android.view.View;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

public final class ClearSettingClickListener implements View.OnClickListener {
    public final int index;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ClearSettingClickListener(androidx.appcompat.app.AlertDialog dialog, int index) {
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
                editor.putBoolean("dbse", false);
                // commit writes synchronously, so "dbse" is stored before the dialog closes.
                editor.commit();
                dialog.dismiss();
                break;
            default:
                AppPreferences.getInstance().disableFlag("dbin");
                dialog.dismiss();
                break;
        }
    }
}
