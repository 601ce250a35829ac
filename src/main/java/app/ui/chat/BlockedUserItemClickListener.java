/*
 * Opens a confirmation dialog when a blocked-user row is tapped, offering to remove the block. The
 * user id comes from the activity's blockedUsers list at the tapped position. The OK button hands
 * that id to ChatActionClickListener with action 2, while Cancel only closes the dialog.
 */
package app.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatBlockActivity;

import app.ui.dialog.ChatActionClickListener;
import app.click2.CloseDialogClickListener;

public final class BlockedUserItemClickListener implements AdapterView.OnItemClickListener {

    public final ChatBlockActivity activity;

    public BlockedUserItemClickListener (ChatBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        final ChatBlockActivity blockActivity = activity;
        // position must be a valid index into blockedUsers; the id is turned into a String for the
        // action listener.
        final String userId = String.valueOf(blockActivity.blockedUsers.get(position).getUserId());

        Context mContext = blockActivity;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the dialog hosts this view rather than the list.
        View layout = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
        ((TextView)layout.findViewById(R.id.dialog_msg_title_text)).setText(blockActivity.getString(R.string.borrarBloqueo));
        ((TextView)layout.findViewById(R.id.dialog_msg_msg_text)).setText(blockActivity.getString(R.string.borrarBloqueoInfo));
        AlertDialog.Builder builder = new AlertDialog.Builder(blockActivity);
        builder.setView(layout);

        // The dialog is created before the button listeners are attached, so both listeners can
        // hold it and dismiss it.
        final AlertDialog alertDialog = builder.create();

        ((Button)layout.findViewById(R.id.dialog_ok_button)).setText(blockActivity.getString(R.string.borrar));
        layout.findViewById(R.id.dialog_ok_button).setOnClickListener(
                new ChatActionClickListener(blockActivity, userId, alertDialog, 2));
        layout.findViewById(R.id.dialog_cancel_button).setOnClickListener(new CloseDialogClickListener(alertDialog, 2));


        // Because the dialog is cancelable, the back key also closes it without running the
        // action.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
}
