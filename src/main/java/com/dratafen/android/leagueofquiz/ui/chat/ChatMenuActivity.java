/*
 * Shows the user's chats, one row per chat with its latest message, read by a CursorLoader from
 * DataProvider.chatUri and bound by a SimpleCursorAdapter whose view binder formats each column. A
 * ViewFlipper shows child 0 when that query returns no rows and child 1 otherwise.
 * updateViewFlipper makes this choice on every resume, and again when chatReceiver fires while
 * child 0 is showing. Tapping a row opens ChatConverActivity with the chat id, name and avatar
 * taken from view tags that bindRowView sets. A long press asks whether to delete the chat.
 */
package com.dratafen.android.leagueofquiz.ui.chat;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;

import b.a.k.m;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;

import quiz.shared.app.core.helpers.DismissDialogListener;
import quiz.shared.app.core.helpers.LeagueDialogs;
import quiz.shared.app.core.session.UserSession;
import quiz.shared.app.core.ui.base.screen.LeagueBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object and must cast it
 * to Cursor itself.
 */
public class ChatMenuActivity extends LeagueBaseActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Built with a null cursor in setupViews; the loader callbacks swap real cursors in and out.
     */
    public SimpleCursorAdapter adapter;
    public BroadcastReceiver chatReceiver;
    /**
     * Keeps onResume from handing chatReceiver over a second time; onPause clears it.
     */
    public boolean receiverRegistered;
    /**
     * Child 0 is the state shown when the chat query returns no rows.
     */
    public ViewFlipper viewFlipper;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, ChatMenuActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmenu);
        setupViews();
        LeagueDialogs.showChatInfo(this, false);
    }

    public void setupViews() {
        Toolbar toolbarHome = (Toolbar) findViewById(R.id.toolbar);
        toolbarHome.setTitle("");
        setSupportActionBar(toolbarHome);
        getSupportActionBar().c(true);
        this.viewFlipper = (ViewFlipper) findViewById(R.id.chatmenu_viewflipper);
        ListView listViewChat = (ListView) findViewById(R.id.chatmenu_listview);
        // The column names and view ids pair up by position, so both arrays must keep the same
        // order; "msg" and "time" are the column names produced by the provider's chat query.
        this.adapter = new SimpleCursorAdapter(this, R.layout.row_chatmenu, null, new String[]{"avatar", "name", "msg", "time", "count"}, new int[]{R.id.row_chatmenu_avatar_imageview, R.id.row_chatmenu_chatname_texview, R.id.row_chatmenu_msg_texview, R.id.row_chatmenu_fecha_texview, R.id.row_chatmenu_count_textview}, 0);
        // The binder handles avatar, name, count and time itself and returns false for msg, which
        // leaves that text to the adapter's default binding.
        this.adapter.setViewBinder(this::bindRowView);
        listViewChat.setAdapter(this.adapter);
        listViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView nameTextView = (TextView) view.findViewById(R.id.row_chatmenu_chatname_texview);
                CircularImageView customImageView = (CircularImageView) view.findViewById(R.id.row_chatmenu_avatar_imageview);
                int avatarID = 0;
                // Reads the chat id that bindRowView put on the time view's parent while binding
                // the time column, so this relies on that parent being the row view passed here.
                String chatID = (String) view.getTag();
                // The avatar tag is null for chats whose id starts with "b" or "l", so those rows
                // send avatarID 0.
                if (customImageView.getTag() != null) {
                    avatarID = ((Integer) customImageView.getTag()).intValue();
                }
                Intent intent = new Intent(ChatMenuActivity.this, ChatConverActivity.class);
                intent.putExtra("chatID", chatID);
                intent.putExtra("chatName", nameTextView.getText().toString());
                intent.putExtra("avatarID", avatarID);
                ChatMenuActivity.this.startActivity(intent);
                ChatMenuActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        // The long-click handler returns true, which consumes the press so this item-click
        // listener is not also triggered.
        listViewChat.setOnItemLongClickListener(this::onChatLongClick);
        Drawable separator = b.h.f.a_2.c(this, R.drawable.separator_chatmenu);
        listViewChat.setDivider(separator);
        listViewChat.setDividerHeight(1);
        // Loader id 0 with this activity as callbacks; its cursor reaches the adapter through
        // onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        this.chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only rechecks while the empty state is showing; once the list is visible, the
                // loader's cursor, watched through the provider's notification URI, keeps the rows
                // current.
                if (ChatMenuActivity.this.viewFlipper.getDisplayedChild() == 0) {
                    ChatMenuActivity.this.updateViewFlipper();
                }
            }
        };
    }

    /**
     * Returns true when it has filled the view itself and false to let the adapter's default
     * binding handle the column.
     */
    private boolean bindRowView(View view, Cursor cursor, int columnIndex) {
        String auxStr;
        switch (view.getId()) {
            case R.id.row_chatmenu_avatar_imageview:
                ImageView imageView = (ImageView) view;
                String auxStr2 = cursor.getString(cursor.getColumnIndex("chat_id"));
                // Rows are recycled, so the tag is cleared first; otherwise a fixed-icon chat
                // could inherit an avatar id left by an earlier row.
                view.setTag(null);
                // Chat ids starting with "b" or "l" get fixed drawables; any other id uses the
                // avatar column, whose value is also stored as the tag for the click handler.
                if (auxStr2.startsWith("b")) {
                    imageView.setImageDrawable(b.h.f.a_2.c(this, R.drawable.ic_main_flat));
                } else if (auxStr2.startsWith("l")) {
                    imageView.setImageDrawable(b.h.f.a_2.c(this, R.drawable.ic_cup_tournament));
                } else {
                    int avatarID = cursor.getInt(cursor.getColumnIndex("avatar"));
                    z.a(this, avatarID, null, imageView, this);
                    view.setTag(Integer.valueOf(avatarID));
                }
                return true;
            case R.id.row_chatmenu_chatname_texview:
                String auxStr3 = cursor.getString(cursor.getColumnIndex("chat_id"));
                // Chats whose id starts with "b" show a fixed string in place of their name
                // column.
                if (auxStr3.startsWith("b")) {
                    ((TextView) view).setText(getString(R.string.chatBoard));
                } else {
                    String auxStr4 = cursor.getString(columnIndex);
                    ((TextView) view).setText(auxStr4);
                }
                return true;
            case R.id.row_chatmenu_count_textview:
                int auxInt = cursor.getInt(columnIndex);
                // A count of 0 hides the badge with INVISIBLE (4), which keeps its layout space,
                // and any other count shows it with VISIBLE (0).
                if (auxInt == 0) {
                    ((TextView) view).setText("");
                    view.setVisibility(4);
                } else {
                    ((TextView) view).setText(String.valueOf(auxInt));
                    view.setVisibility(0);
                }
                return true;
            case R.id.row_chatmenu_fecha_texview:
                // Today's messages show only the time, older ones the date
                try {
                    // Parsing and both yyyyMMdd strings use the device's default time zone, so
                    // "today" means the local calendar day.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date current = new Date();
                    Date time = format.parse(cursor.getString(columnIndex));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    // Equal day strings give a result like "14:05"; different days give the day,
                    // month and year instead.
                    if (dateFormat.format(current).equals(dateFormat.format(time))) {
                        auxStr = new SimpleDateFormat("HH:mm").format(time);
                    } else {
                        auxStr = new SimpleDateFormat("dd/MM/yyyy").format(time);
                    }
                } catch (ParseException e) {
                    // A stored time that does not match the pattern is shown as its raw text.
                    auxStr = cursor.getString(columnIndex);
                }
                ((TextView) view).setText(auxStr);
                // Stores the chat id on the row so the click and long-click handlers can read it
                // from the row view's tag.
                String auxStr5 = cursor.getString(cursor.getColumnIndex("chat_id"));
                RelativeLayout root = (RelativeLayout) view.getParent();
                root.setTag(auxStr5);
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a two-button confirmation dialog. The chat id read from the row tag is captured for
     * the delete button, and the actual removal is left to LeagueDialogs.deleteChat.
     */
    private boolean onChatLongClick(AdapterView<?> parent, View rowView, int position, long id) {
        final String auxStr = (String) rowView.getTag();
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View dialogView = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
        ((TextView) dialogView.findViewById(R.id.dialog_msg_title_text)).setText(getString(R.string.borrarChat));
        ((TextView) dialogView.findViewById(R.id.dialog_msg_msg_text)).setText(getString(R.string.borrarChatInfo));
        m.a_2 dialogBuilder = new m.a_2(this);
        AlertController.b_2 dialogParams = dialogBuilder.a;
        dialogParams.z = dialogView;
        dialogParams.y = 0;
        dialogParams.E = false;
        final m auxDialog = dialogBuilder.a();
        ((Button) dialogView.findViewById(R.id.dialog_ok_button)).setText(getString(R.string.borrar));
        dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(view -> LeagueDialogs.deleteChat(this, auxStr, auxDialog, view));
        dialogView.findViewById(R.id.dialog_cancel_button).setOnClickListener(new DismissDialogListener(auxDialog));
        // A back press or an outside tap can also close the dialog without deleting.
        auxDialog.setCancelable(true);
        auxDialog.show();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the reverse slide for every way the screen closes, including the toolbar home
        // button.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_block_list:
                Intent i = new Intent(this, ChatBlockActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            case R.id.action_chat_info:
                LeagueDialogs.showChatInfo(this, true);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Clearing the flag lets the next onResume hand the receiver over again.
        b.p.a.a_2.a(this).a(this.chatReceiver);
        this.receiverRegistered = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row recomputes the time labels, so a message from a day that has since
        // ended switches from a clock time to a date.
        this.adapter.notifyDataSetChanged();
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        notificationManager.cancel(1);
        // Notification id 1 is cancelled and the session's chat notification state is reset,
        // because the user is now looking at the chat list.
        UserSession.getInstance().clearChatNotifications();
        updateViewFlipper();
        if (!this.receiverRegistered) {
            b.p.a.a_2.a(this).a(this.chatReceiver, new IntentFilter("chat"));
            this.receiverRegistered = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_chat_menu);
        // mutate() gives this icon its own drawable state, so changes made to it here do not reach
        // other users of the same resource.
        Drawable auxDrawable = a.a.a.a.a_2.d(menuItem.getIcon()).mutate();
        a.a.a.a.a_2.b(auxDrawable, b.h.f.a_2.a(this, R.color.white));
        menuItem.setIcon(auxDrawable);
        return true;
    }

    /**
     * Runs a separate, synchronous query on chatUri, independent of the loader. A null or empty
     * cursor selects child 0. Any exception is printed and leaves the flipper as it was.
     */
    public void updateViewFlipper() {
        boolean empty = true;
        try {
            Cursor cursor = getContentResolver().query(DataProvider.chatUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                empty = false;
            }
            z.a(cursor);
            if (empty) {
                this.viewFlipper.setDisplayedChild(0);
            } else {
                this.viewFlipper.setDisplayedChild(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Same URI as updateViewFlipper. The provider sets a notification URI on the result, so a
        // change notified on chatUri makes the loader deliver a new cursor.
        return new CursorLoader(this, DataProvider.chatUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        setCursor((Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference before the loader closes the old cursor.
        this.adapter.swapCursor(null);
    }

    /**
     * swapCursor hands back the previous cursor without closing it; closing it is left to the
     * loader.
     */
    public void setCursor(Cursor cursor) {
        this.adapter.swapCursor(cursor);
    }
}
