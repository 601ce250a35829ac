/*
 * Handles a dialog button that calls ActivityNavigator.navigate with the activity, the stored
 * value and false, then dismisses the dialog.
 */
package app.click2;

import android.view.View;

import base.BaseActivity;
import navigation.ActivityNavigator;

public final class UpdateStateClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    /**
     * Passed unchanged to ActivityNavigator.navigate as its second argument.
     */
    public final int value;
    public final androidx.appcompat.app.AlertDialog dialog;

    public UpdateStateClickListener(BaseActivity activity, int value, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.navigate(activity, value, false);
        dialog.dismiss();
    }
}
