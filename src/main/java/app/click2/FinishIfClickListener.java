/*
 * Handles a dialog button that always dismisses the dialog and, when finishActivity is true, first
 * finishes the given activity.
 */
package app.click2;

import android.app.Activity;
import android.view.View;

public final class FinishIfClickListener implements View.OnClickListener {
    public final boolean finishActivity;
    public final Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public FinishIfClickListener(boolean finishActivity, Activity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.finishActivity = finishActivity;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // With false, only the dialog closes and the activity stays open.
        if (finishActivity) {
            activity.finish();
        }
        dialog.dismiss();
    }
}
