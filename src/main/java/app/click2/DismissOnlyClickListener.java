/*
 * Handles a dialog button that only closes its dialog. Case 0 and the default branch make the
 * identical dismiss call, so any index value gives the same result.
 */
package app.click2;

import android.view.View;

public final class DismissOnlyClickListener implements View.OnClickListener {
    public final int index; // type
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissOnlyClickListener(androidx.appcompat.app.AlertDialog dialog, int index) {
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
            default:
                dialog.dismiss();
                return;
        }
    }
}
