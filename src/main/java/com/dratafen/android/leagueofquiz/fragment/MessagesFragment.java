/*
 * Shows the messages of one chat as a list anchored at the bottom. The host supplies the chat id
 * through ChatIdProvider, which is picked up in onAttach. onActivityCreated passes that id to the
 * loader manager, and onCreateLoader queries the messages content URI for it in ascending time
 * order. Each finished cursor is swapped into a SimpleCursorAdapter, whose view binder lays out
 * each row as an own or a received bubble, may look up the sender's name and shortens the
 * timestamp. onDetach clears the provider again.
 */
package com.dratafen.android.leagueofquiz.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import b.h.f.ContextCompat;
import b.k.a.ListFragment;
import b.o.a.LoaderManager;
import b.o.b.CursorLoader;
import b.o.b.Loader;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.ui.chat.DataProvider;

import app.main.core.common.listener.MessageLongClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessagesFragment extends ListFragment implements LoaderManager.LoaderCallbacks {
    
    /**
     * Implemented by the host. The id it returns selects which messages load, and its first letter
     * decides whether sender names appear.
     */
    public interface ChatIdProvider {
        String getChatId();
    }


    public SimpleCursorAdapter adapter;
    public ChatIdProvider listener;
    public boolean showSenderNames = false;

    /**
     * Pattern used to parse the time column of each row inside the view binder.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id comes from the bundle built in onActivityCreated. Concatenating it with an empty
        // string turns a null id into the text "null".
        String chatId = args.getString("fk_chat_id");
        return new CursorLoader(
                getActivity(),
                DataProvider.messagesUri,
                null,
                "fk_chat_id = ?",
                new String[]{ chatId + "" },
                "time ASC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor((Cursor) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView listView = getListView();
        // Normal transcript mode, together with stacking from the bottom, keeps the newest
        // messages in view while the list is scrolled to its end.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setStackFromBottom(true);
        listView.setDivider(null);

        // Check the type of chat to determine if sender names should be shown
        showSenderNames = listener.getChatId().startsWith("b") || listener.getChatId().startsWith("l");

        // The bundle carries the chat id under the same fk_chat_id key that onCreateLoader reads
        // back.
        Bundle bundle = new Bundle();
        bundle.putString("fk_chat_id", listener.getChatId());
        getLoaderManager().a(0, bundle, this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // This overload assigns the provider only below Android M. On those versions a host
            // that does not implement the interface fails with a ClassCastException.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                listener = (ChatIdProvider) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the msg column is bound, so the binder below runs once per row, on the message
        // TextView.
        String[] uiBindFrom = new String[]{"msg"};
        int[] uiBindTo = new int[]{R.id.row_chatconver_msg_textview};

        adapter = new SimpleCursorAdapter(getActivity(), R.layout.row_chatconver, null, uiBindFrom, uiBindTo, 0);
        adapter.setViewBinder((view, cursor, columnIndex) -> {
            int currentUserId = cursor.getInt(cursor.getColumnIndex("fk_user_id"));

            // The bound view sits inside the bubble container, which sits inside the row, so two
            // getParent calls reach both of them.
            LinearLayout messageContainer = (LinearLayout) view.getParent();
            LinearLayout messageRow = (LinearLayout) messageContainer.getParent();

            TextView senderTextView = messageRow.findViewById(R.id.row_chatconver_name_textview);
            TextView timeTextView = messageRow.findViewById(R.id.row_chatconver_time_textview);
            TextView messageTextView = messageRow.findViewById(R.id.row_chatconver_msg_textview);

            // A padding of 55 on the left pushes own bubbles to the right, and 55 on the right
            // keeps received bubbles on the left. The sender name is hidden for own messages.
            if (currentUserId == 0) {
                // Own message
                messageRow.setGravity(Gravity.RIGHT);
                messageRow.setPadding(55, 10, 10, 10);
                int version = Build.VERSION.SDK_INT;
                messageContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chat_bubble_green));
                senderTextView.setVisibility(View.GONE);
            } else {
                // Set receiver message
                messageRow.setGravity(Gravity.LEFT);
                messageRow.setPadding(10, 10, 55, 10);
                int version = Build.VERSION.SDK_INT;
                messageContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chat_bubble_gray));
                if (showSenderNames) {
                    // Look up the sender's name
                    senderTextView.setVisibility(View.GONE);
                    Cursor peer = null;
                    try {
                        peer = getActivity().getContentResolver().query(
                                Uri.withAppendedPath(DataProvider.userUri, String.valueOf(currentUserId)), null, null, null, null);
                        if (peer.moveToFirst()) {
                            String senderUsername = peer.getString(peer.getColumnIndex("name"));
                            senderTextView.setText(senderUsername);
                            senderTextView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally so that it runs whether the lookup found a row, found
                        // nothing or threw.
                        z.a(peer);
                    }
                } else {
                    senderTextView.setVisibility(View.GONE);
                }
            }

            String msgTimeStr = cursor.getString(cursor.getColumnIndex("time"));
            try {
                Date currentTime = new Date();
                Date msgTime = DATE_FORMAT.parse(msgTimeStr);
                SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyyMMdd");
                // Comparing yyyyMMdd strings tests for the same calendar day. A message from
                // earlier today at 14:05:30 shows as 14:05, and a message from another day shows
                // the day and month before the time.
                if (dayDateFormat.format(currentTime).equals(dayDateFormat.format(msgTime))) {
                    msgTimeStr = new SimpleDateFormat("HH:mm").format(msgTime);
                } else {
                    msgTimeStr = new SimpleDateFormat("dd/MM HH:mm").format(msgTime);
                }
            } catch (ParseException ignored) {
            }
            // If the stored time does not parse, the raw column text is shown unchanged.
            timeTextView.setText(msgTimeStr);

            String msg = cursor.getString(cursor.getColumnIndex("msg"));
            messageTextView.setText(msg);
            // The long-click handler receives the fragment and the message view. It is set again
            // on every bind because rows are recycled.
            messageRow.setOnLongClickListener(new MessageLongClickListener(this, messageTextView));

            // Return true to indicate this function did a visual change to the view.
            return true;
        });
        setListAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host. A later onActivityCreated needs a provider from a new
        // onAttach.
        listener = null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof ChatIdProvider) {
                listener = (ChatIdProvider) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Update adapter cursor.
     *
     * @param cursor New cursor.
     */
    public void updateCursor(Cursor cursor) {
        // swapCursor replaces the adapter's cursor without closing the old one, which stays with
        // the loader that produced it.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the adapter from the loader's cursor before the loader discards it, which
        // leaves the list empty.
        adapter.swapCursor(null);
    }




}
