/*
 * Handles a long press on a chat-list row by asking whether to delete that chat. It uses the same
 * two-button dialog layout as the blocked-user flow. The OK button passes the row's chat id to
 * ChatActionClickListener with action 1.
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
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatMenuActivity;

import app.ui.dialog.ChatActionClickListener;
import app.click2.CloseDialogClickListener;

public final class ChatMenuLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ChatMenuActivity activity;

    public ChatMenuLongClickListener (ChatMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id) {
        int indexDef = ChatMenuActivity.DEFAULT_INDEX;

        final ChatMenuActivity chatActivity = activity;

        // The pressed row's tag must be a String, such as the chat_id that ChatMenuViewBinder sets
        // on the date view's parent layout; a tag of another type fails this cast.
        final String userId = (String) view.getTag();

        Context mContext = chatActivity;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
        ((TextView) layout.findViewById(R.id.dialog_msg_title_text)).setText(activity.getString(R.string.borrarChat));
        ((TextView) layout.findViewById(R.id.dialog_msg_msg_text)).setText(activity.getString(R.string.borrarChatInfo));
        AlertDialog.Builder builder = new AlertDialog.Builder(chatActivity);
        builder.setView(layout);

        // Created before the button listeners so that each listener can hold the dialog and
        // dismiss it.
        final AlertDialog alertDialog = builder.create();

        ((Button) layout.findViewById(R.id.dialog_ok_button)).setText(activity.getString(R.string.borrar));
        layout.findViewById(R.id.dialog_ok_button).setOnClickListener(
                new ChatActionClickListener(chatActivity,
                        userId, alertDialog, 1));
        layout.findViewById(R.id.dialog_cancel_button).setOnClickListener(new CloseDialogClickListener(
                alertDialog, 1));

        // Cancelable, so the back key dismisses the dialog without deleting anything.
        alertDialog.setCancelable(true);
        alertDialog.show();
        // Returning true consumes the long press, so no ordinary item click is delivered for it.
        return true;
    }

}
