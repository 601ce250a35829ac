/*
 * Handles a DialogInterface button by doing nothing when it is pressed.
 */
package app.click2;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
