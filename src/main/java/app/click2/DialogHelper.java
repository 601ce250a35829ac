/*
 * Builds message and confirmation dialogs. Each one is inflated from a layout with a title and a
 * message view, made non-cancellable, then shown before its buttons are wired. Message dialogs can
 * finish their activity on OK, and the confirm dialog runs the caller's listener. The game-over,
 * closed, timeout and session helpers are fixed-text shortcuts over showMessageDialog.
 * showChatInfo shows the chat rules only while the "dchi" preference flag is on, unless it is
 * forced.
 */
package app.click2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

/**
 * Message and confirmation dialogs built on the dialog_msg layouts.
 */
public final class DialogHelper {

    /**
     * The layout is expected to contain dialog_msg_title_text and dialog_msg_msg_text.
     */
    private static AlertDialog build(Context context, int layout, String title, String msg) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(R.id.dialog_msg_title_text)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_msg_msg_text)).setText(msg);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // With cancelling off, back and outside taps do nothing, so a dialog's buttons are the
        // only way to close it and finishOnOk cannot be skipped.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showInfoDialog(Context context, String title, String msg) {
        AlertDialog dialog = build(context, R.layout.dialog_msg, title, msg);
        // show() comes first because the dialog installs the view given to setView only when it is
        // created, so findViewById before that would find nothing.
        dialog.show();
        dialog.findViewById(R.id.dialog_ok_button).setOnClickListener(v -> dialog.dismiss());
    }

    /** With finishOnOk the activity closes together with the dialog. */
    public static void showMessageDialog(Activity activity, String title, String msg, boolean finishOnOk) {
        AlertDialog dialog = build(activity, R.layout.dialog_msg, title, msg);
        dialog.show();
        dialog.findViewById(R.id.dialog_ok_button).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed before the activity finishes.
            if (finishOnOk) {
                activity.finish();
            }
        });
    }

    /** The ok button (text btn) closes the dialog and runs the listener; cancel only closes it. */
    public static void showConfirmDialog(Context context, String title, String msg, String btn, View.OnClickListener listener) {
        AlertDialog dialog = build(context, R.layout.dialog_msg_twobuttons, title, msg);
        dialog.show();
        // Only the two-button layout has a cancel button; ok takes the caller's label.
        TextView ok = dialog.findViewById(R.id.dialog_ok_button);
        ok.setText(btn);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is already dismissed when the listener runs, and the listener receives
            // the OK button as its view.
            listener.onClick(v);
        });
        dialog.findViewById(R.id.dialog_cancel_button).setOnClickListener(v -> dialog.dismiss());
    }

    public static void showGameOverDialog(Activity activity) {
        // Game over and game closed share a title and both close the activity on OK.
        showMessageDialog(activity, activity.getString(R.string.dlg_gameover_title), activity.getString(R.string.dlg_gameover_info), true);
    }

    public static void showGameClosedDialog(Activity activity) {
        showMessageDialog(activity, activity.getString(R.string.dlg_gameover_title), activity.getString(R.string.dlg_gameclosed_info), true);
    }

    public static void showTimeoutDialog(Activity activity) {
        // A timeout leaves the activity open, unlike game over and game closed.
        showMessageDialog(activity, activity.getString(R.string.dlg_timeout_title), activity.getString(R.string.dlg_timeout_info), false);
    }

    /** Reply 16: the session is no longer valid. */
    public static void showStatusDialog(boolean finishOnOk, Activity activity) {
        // finishOnOk lets the caller decide whether the screen closes along with the dialog.
        showMessageDialog(activity, activity.getString(R.string.dlg_session_title), activity.getString(R.string.dlg_session_info), finishOnOk);
    }

    /** Shows the chat rules the first time (or always with force); true when the dialog was shown. */
    public static boolean showChatInfo(boolean force, Activity activity) {
        AppPreferences prefs = AppPreferences.getInstance();
        // Example: with force false and "dchi" off, the method returns false. The first call with
        // the flag on shows the rules and turns the flag off, so the next unforced call returns
        // false.
        if (!force && !prefs.isFlagEnabled("dchi")) {
            return false;
        }
        // Turning the flag off again on a forced call changes nothing.
        prefs.disableFlag("dchi");
        showInfoDialog(activity, activity.getString(R.string.chat), activity.getString(R.string.dlg_chat_info));
        return true;
    }

    public static String getRatingText(Integer count) {
        // null gives "0"; 12 gives "12".
        return count == null ? "0" : String.valueOf(count);
    }
}
