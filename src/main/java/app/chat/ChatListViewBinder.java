/*
 * Binds one chat message row from a cursor: it styles the row by sender, can look up the sender's
 * name, formats the timestamp and sets the message text. Every call restyles the whole row
 * whatever columnIndex is, reaching the row through the bound view's parent and grandparent. The
 * fragment supplies the shared timestamp format, the activity used for drawables and content
 * queries, and the showSenderName switch. When names are shown, each bind of another sender's row
 * runs one content-provider query.
 */
package app.chat;

import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.fragment.MessagesFragment;
import com.dratafen.android.leagueofquiz.old.fragment.MessageCopyClickListener;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;

import app.click2.AppUtils;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ChatListViewBinder implements SimpleCursorAdapter.ViewBinder {

   /**
    * Source of the activity, timestamp format and name-display switch read on every bind.
    */
   private final MessagesFragment fragment;

   public ChatListViewBinder(final MessagesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
      final SimpleDateFormat TIMESTAMP_FORMAT = MessagesFragment.TIMESTAMP_FORMAT;
      MessagesFragment f = fragment;

      int fkUserId = cursor.getInt(cursor.getColumnIndex("fk_user_id"));

      // Expects the bound view to sit inside two nested LinearLayouts; any other layout makes
      // these casts throw ClassCastException.
      final LinearLayout bubbleContainer = (LinearLayout) view.getParent();
      final LinearLayout container = (LinearLayout) bubbleContainer.getParent();

      final TextView name_textview = container.findViewById(R.id.row_chatconver_name_textview);
      final TextView time_textview = container.findViewById(R.id.row_chatconver_time_textview);
      final TextView msg_textview = container.findViewById(R.id.row_chatconver_msg_textview);

      // A fk_user_id of 0 gets a right-aligned green bubble with 55 padding on the left and no
      // name. Any other id gets the mirrored gray layout with 55 padding on the right.
      if (fkUserId == 0) {
         container.setGravity(Gravity.RIGHT);
         container.setPadding(55, 10, 10, 10);
         bubbleContainer.setBackground(ContextCompat.getDrawable(f.getActivity(), R.drawable.chat_bubble_green));
         name_textview.setVisibility(View.GONE);
      }
      else {
         container.setGravity(Gravity.LEFT);
         container.setPadding(10, 10, 55, 10);
         bubbleContainer.setBackground(ContextCompat.getDrawable(f.getActivity(), R.drawable.chat_bubble_gray));
         if (f.showSenderName) {
            // The name is hidden first and shown only when the lookup finds a row, so an unknown
            // id or a failed query leaves it hidden.
            name_textview.setVisibility(View.GONE);
            Cursor cur = null;
            try {
               Uri selectedUser = Uri.withAppendedPath(DataProvider.USER_URI,
                     String.valueOf(fkUserId));
               // A null result would make moveToFirst throw; the catch below prints the trace and
               // the row still binds without a name.
               cur = f.getActivity().getContentResolver().query(selectedUser, null, null, null, null);
               if (cur.moveToFirst()) {
                  String username = cur.getString(cur.getColumnIndex("name"));
                  name_textview.setText(username);
                  name_textview.setVisibility(View.VISIBLE);
               }
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            finally {
               AppUtils.closeCursor(cur);
            }
         }
         else {
            name_textview.setVisibility(View.GONE);
         }
      }

      // Compares calendar days through yyyyMMdd strings in the default time zone. An entry at
      // 14:05 today shows 14:05, while one from 3 March shows 03/03 14:05.
      String time = cursor.getString(cursor.getColumnIndex("time"));
      try {
         Date dateNow = new Date();
         Date dateEntry = TIMESTAMP_FORMAT.parse(time);
         // These display formats are created on each call; only the parsing format comes from the
         // fragment.
         SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
         if (formatter1.format(dateNow).equals(formatter1.format(dateEntry))) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(dateEntry);
         }
         else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
            time = sdf.format(dateEntry);
         }
      }
      catch (ParseException e) {
         // do nothing
      }

      time_textview.setText(time);
      msg_textview.setText(cursor.getString(cursor.getColumnIndex("msg")));
      // A long press anywhere on the row hands the fragment and the message TextView to
      // MessageCopyClickListener.
      container.setOnLongClickListener(new MessageCopyClickListener(f, msg_textview));


      // Returning true tells SimpleCursorAdapter that the view has been bound here, so it skips
      // its own binding.
      return true;
   }

}
