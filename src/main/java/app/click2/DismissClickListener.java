/*
 * Handles a dialog button that only dismisses its dialog. The case 0 and default branches both
 * just call dismiss, so the stored index never changes what happens.
 */
package app.click2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int index;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog, int index) {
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
