/*
 * Binds each chat-list cursor row to its views: an avatar chosen by chat id prefix, the unread
 * count, a date shortened for today, and the chat name. It also tags the avatar with its avatar
 * number and tags the date view's parent layout with the chat id, which a long-press handler can
 * read back.
 */
package app.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatMenuActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.click2.AppUtils;

public final class ChatMenuViewBinder implements SimpleCursorAdapter.ViewBinder {

    public final ChatMenuActivity activity;

    public ChatMenuViewBinder (ChatMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean setViewValue (View view, Cursor cursor, int columnIndex) {
        int indexDef = ChatMenuActivity.DEFAULT_INDEX;

        final Context context = activity;

        // Returning true tells the adapter this view is bound; the default false lets
        // SimpleCursorAdapter apply its own binding for other view ids.
        switch (view.getId()) {
            case R.id.row_chatmenu_avatar_imageview:
                ImageView v = (ImageView)view;

                // chat_id is read by column name, whatever column the adapter mapped to this view.
                String chatId = cursor.getString(
                        cursor.getColumnIndex("chat_id"));
                // Cleared first so that a reused row view does not keep an old avatar number for
                // board or league chats.
                view.setTag(null);
                // Ids starting with "b" get the board icon and those starting with "l" get the
                // tournament cup. Any other id loads the user's avatar and tags the view with its
                // number.
                if (chatId.startsWith("b")) {
                    v.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_main_flat));

                } else if (chatId.startsWith("l")) {
                    v.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cup_tournament));

                } else {
                        int avatar = cursor.getInt(
                                cursor.getColumnIndex("avatar"));
                        AppUtils.loadAvatar(activity, avatar, null, v, context);
                        view.setTag(avatar);

                }

                return true;

            case R.id.row_chatmenu_count_textview:

                int nMessages = cursor.getInt(columnIndex);
                // Zero unread messages hides the badge with INVISIBLE, which keeps its space in
                // the row.
                if (nMessages == 0) {
                    ((TextView)view).setText("");
                    view.setVisibility(View.INVISIBLE);
                } else {

                    ((TextView)view).setText(String.valueOf(nMessages));
                    view.setVisibility(View.VISIBLE);
                }

                return true;
            case R.id.row_chatmenu_fecha_texview:
                String fecha = cursor.getString(columnIndex);
                TextView fechaView = (TextView)view;
                // Parses the stored yyyy-MM-dd HH:mm:ss text. It shows only HH:mm when the
                // calendar day matches today in the default time zone, and dd/MM/yyyy otherwise;
                // e.g. a message from today shows as 14:05.
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date now = new Date();
                    Date date = formatter.parse(fecha);

                    SimpleDateFormat formatterDay = new SimpleDateFormat("yyyyMMdd");
                    if (formatterDay.format(now).equals(formatterDay.format(date))) {
                        formatter = new SimpleDateFormat("HH:mm");
                        fecha = formatter.format(date);
                    } else {
                        formatter = new SimpleDateFormat("dd/MM/yyyy");
                        fecha = formatter.format(date);
                    }
                } catch (ParseException e) {

                }
                fechaView.setText(fecha);

                String cid = cursor.getString(
                        cursor.getColumnIndex("chat_id"));

                // Tags the layout holding this date view with the chat id as a String.
                final RelativeLayout rl = (RelativeLayout)view.getParent();
                rl.setTag(cid);

                return true;
            case R.id.row_chatmenu_chatname_texview:



                // Board chats ignore the stored name and show the localized board title.
                if (cursor.getString(cursor.getColumnIndex("chat_id"))
                        .startsWith("b")) {
                    ((TextView)view).setText(activity.getString(R.string.chatBoard));

                    return true;
                }



                String name = cursor.getString(columnIndex);
                ((TextView)view).setText(name);
                return true;
            default: return false;
        }
    }
}
