/*
 * Shows the stored chats in a list fed by a cursor loader over DataProvider.CHAT_URI, and opens a
 * conversation screen when a row is tapped. init builds the toolbar, the cursor adapter and the
 * list listeners, then starts the loader and creates a broadcast receiver. onCreate calls it after
 * setContentView because it looks up views from that layout. Each resume clears a notification and
 * a stored preference key, picks which flipper child to show, and registers the receiver for the
 * "cm" action. onPause unregisters the receiver again.
 */
package com.dratafen.android.leagueofquiz.old.ui.chat;

import android.app.LoaderManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.ui.base.SessionActivity;
import app.ui.chat.ChatMenuLongClickListener;
import app.ui.chat.ChatMenuViewBinder;
import app.click2.AppUtils;
import app.click2.DialogHelper;

public class ChatMenuActivity extends SessionActivity implements LoaderManager.LoaderCallbacks {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Listens for local "cm" broadcasts while the activity is resumed; it is created in init and
     * registered in onResume.
     */
    public BroadcastReceiver receiver;
    /**
     * Tracks registration so onResume never registers the receiver twice; onPause resets it to
     * false.
     */
    public boolean receiverRegistered;
    public SimpleCursorAdapter adapter;
    /**
     * updateFlipperState shows child 0 when there are no chats and child 1 when there are some.
     */
    public ViewFlipper flipper;

    public final void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.flipper = (ViewFlipper) findViewById(R.id.chatmenu_viewflipper);
        ListView list = (ListView) findViewById(R.id.chatmenu_listview);
        // Maps cursor columns to row views by position: avatar, name, msg, time and count fill the
        // avatar, name, message, time and count views. The cursor is null until the loader
        // delivers one.
        this.adapter = new SimpleCursorAdapter(this, R.layout.row_chatmenu, null, new String[]{"avatar", "name", "msg", "time", "count"}, new int[]{R.id.row_chatmenu_avatar_imageview, R.id.row_chatmenu_chatname_texview, R.id.row_chatmenu_msg_texview, R.id.row_chatmenu_fecha_texview, R.id.row_chatmenu_count_textview}, 0);
        this.adapter.setViewBinder(new ChatMenuViewBinder(this));
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ChatMenuActivity chatMenuActivity = ChatMenuActivity.this;
                TextView textView = (TextView) view.findViewById(R.id.row_chatmenu_chatname_texview);
                CircularImageView circularImageView = (CircularImageView) view.findViewById(R.id.row_chatmenu_avatar_imageview);
                // The chat id comes from the row view's tag and the avatar id from the avatar
                // view's tag, falling back to 0 when that tag is unset.
                String str = (String) view.getTag();
                int intValue = circularImageView.getTag() != null ? ((Integer) circularImageView.getTag()).intValue() : 0;
                String charSequence = textView.getText().toString();
                Intent intent = new Intent(chatMenuActivity, ChatConverActivity.class);
                intent.putExtra("chatID", str);
                intent.putExtra("chatName", charSequence);
                intent.putExtra("avatarID", intValue);
                chatMenuActivity.startActivity(intent);
                chatMenuActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        list.setOnItemLongClickListener(new ChatMenuLongClickListener(this));
        list.setDivider(ContextCompat.getDrawable(this, R.drawable.separator_chatmenu));
        list.setDividerHeight(1);
        // Uses loader id 0 with this activity as callbacks; onCreateLoader builds the cursor and
        // onLoadFinished hands it to the adapter.
        getLoaderManager().initLoader(0, null, this);
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Rechecks only while the empty view is showing, so a broadcast can switch to the
                // list once a chat appears but never switches back.
                if (ChatMenuActivity.this.flipper.getDisplayedChild() == 0) {
                    ChatMenuActivity.this.updateFlipperState();
                }
            }
        };
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chatmenu);
        init();
        DialogHelper.showChatInfo(false, this);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Passes no projection, selection or order; the provider ignores them for this URI and
        // returns chats ordered by newest message.
        return new CursorLoader(this, DataProvider.CHAT_URI, null, null, null, null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        MenuItem findItem = menu.findItem(R.id.action_chat_menu);
        // Wrapping and mutating gives this item its own drawable, so the white tint does not
        // change other users of the same icon resource.
        Drawable drawable = DrawableCompat.wrap(findItem.getIcon()).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white));
        findItem.setIcon(drawable);
        return true;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        // Replaces the adapter's cursor when the loader delivers fresh data, for example after the
        // provider notifies a change on the chat URI.
        this.adapter.swapCursor((Cursor) obj);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        this.adapter.swapCursor(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_block_list:
                startActivity(new Intent(this, ChatBlockActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            case R.id.action_chat_info:
                DialogHelper.showChatInfo(true, this);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            case android.R.id.home:
                // finish is overridden below to play the reverse slide, so the up button gets that
                // animation too.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        this.receiverRegistered = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds the visible rows from the current cursor on every resume.
        this.adapter.notifyDataSetChanged();
        ((NotificationManager) getSystemService("notification")).cancel(1);
        AppPreferences preferences = AppPreferences.getInstance();
        SharedPreferences.Editor edit = preferences.prefs.edit();
        // Drops the "nc" key from the app preferences; commit writes synchronously on the main
        // thread, unlike apply.
        edit.remove("nc");
        edit.commit();
        // Sets the flipper before the receiver is registered, so the screen is correct even though
        // broadcasts sent while paused were not received.
        updateFlipperState();
        if (!this.receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, new IntentFilter("cm"));
            this.receiverRegistered = true;
        }
    }

    // Shows the chat list when at least one chat exists, the empty view otherwise.
    public final void updateFlipperState() {
        try {
            // The chat URI returns only chats that have at least one message, because the provider
            // inner-joins chats with messages, so a chat row without messages counts as no chats
            // here.
            Cursor query = getContentResolver().query(DataProvider.CHAT_URI, null, null, null, null);
            boolean hasChats = query != null && query.moveToFirst();
            AppUtils.closeCursor(query);
            if (hasChats) {
                this.flipper.setDisplayedChild(1);
            } else {
                this.flipper.setDisplayedChild(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish so this screen slides out to the right, the reverse of the left
        // slide used when opening other screens.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
