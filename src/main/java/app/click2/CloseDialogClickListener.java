/*
 * Handles a dialog button that only dismisses its dialog. Every branch of the switch on index
 * makes the same dismiss call, so the stored index never changes the outcome.
 */
package app.click2;

import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final int index; // type
    public final androidx.appcompat.app.AlertDialog dialog;

    public CloseDialogClickListener(androidx.appcompat.app.AlertDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        switch (index) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
