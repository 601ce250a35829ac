/*
 * Shows the messages of one chat as a list fed by a CursorLoader over DataProvider.MESSAGES_URI,
 * filtered by chat id and ordered by time. The host supplies the chat id through ChatIdProvider,
 * captured in onAttach and read in onActivityCreated, so the host must implement it before the
 * view is set up. Loaded cursors are swapped into a SimpleCursorAdapter whose rows pass through
 * ChatListViewBinder. showSenderName is derived from the chat id prefix and exposed as a public
 * field.
 */
package com.dratafen.android.leagueofquiz.old.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.ListFragment;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;

import app.chat.ChatListViewBinder;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A list fragment which displays the messages of a chat conversation.
 */
public class MessagesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Formats as year-month-day hour:minute:second using the device's default locale, created once
     * per class load.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    // Holds reference to the listener eg activity
    public ChatIdProvider listener;
    // Adapter to display messages in the list view for conversation
    public SimpleCursorAdapter adapter;

    // Required empty public constructor
    public MessagesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instantiate the adapter
        adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.row_chatconver,
                null,
                new String[]{"msg"},
                new int[]{R.id.row_chatconver_msg_textview}, 0
        );
        // The adapter starts with no cursor and maps the msg column to the row text view; the
        // binder receives this fragment so it can read fragment state.
        adapter.setViewBinder(new ChatListViewBinder(this));
        // Apply adapter to this fragment
        setListAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ListView messagesListView = getListView();
        // Normal transcript mode scrolls to new rows only when the list is already at the bottom,
        // and stacking from the bottom keeps short conversations anchored there.
        messagesListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messagesListView.setStackFromBottom(true);
        messagesListView.setDivider(null);
        // Chat ids starting with "b" or "l" turn sender names on: "b12" gives true, "x5" gives
        // false. A null listener here throws NullPointerException.
        showSenderName = listener.getChatId().startsWith("b") || listener.getChatId().startsWith("l");
        // Get chat id through bundle,
        // to be passed in as the selection argument
        Bundle bundle = new Bundle();
        bundle.putString("fk_chat_id", listener.getChatId());
        // Loader id 0 with the chat id as argument; initLoader reuses an existing loader with that
        // id, so the bundle only matters the first time.
        LoaderManager.getInstance(this).initLoader(0, bundle, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // This older overload assigns the listener only below API 23; on newer versions the
            // Context overload does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                listener = (ChatIdProvider) activity;
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The instanceof check avoids a cast failure; a host that is not a ChatIdProvider
            // leaves listener null.
            if (context instanceof ChatIdProvider) {
                listener = (ChatIdProvider) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a host it is no longer attached
        // to.
        listener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //Get the messages for this conversation
        String chatId = args.getString("fk_chat_id");

        // The chat id is bound to the placeholder rather than concatenated into the query, and
        // rows come oldest first; a null id becomes the string "null".
        return new CursorLoader(getActivity(),
                DataProvider.MESSAGES_URI, null, "fk_chat_id = ?",
                new String[]{chatId + ""}, "time ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the previous cursor; the loader manages cursor lifetime.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the cursor stops the adapter from reading a cursor the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    public boolean showSenderName = false;

    /**
     * Implemented by the host to supply the id of the chat whose messages are loaded.
     */
    public interface ChatIdProvider {
        String getChatId();
    }

}
