/*
 * Shows one chat conversation (a direct chat, a board-game chat whose id starts with "b", or a
 * league chat whose id starts with "l") and sends the messages typed into it. onCreate takes the
 * chat id, name, avatar, game id and user list from the launching intent or from saved state,
 * checks the content provider for a stored chat row and sets the subtitle from the id prefix, then
 * initViews builds the toolbar and a local broadcast receiver. While the screen is resumed,
 * incoming broadcasts pass through storeLastMessage, which keeps the newest bundle; finish hands
 * that bundle back as the activity result. Pressing send starts SendMessageTask, which sends
 * through FirebaseMessaging and then writes chat, user and message rows to the provider, while
 * checkBlocked decides both whether sending is allowed and which options menu appears.
 */
package com.dratafen.android.leagueofquiz.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import support.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.fragment.MessagesFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import app.core.common.base.data.GameRepository;
import app.core.common.base.session.Analytics;
import app.core.common.base.session.UserSession;
import app.core.common.base.net.request.ranking.RankingRequestImpl;
import app.core.common.base.ui.base.activity.LeagueBaseActivity;
import app.core.common.base.util.LeagueDialogs;
import d.e.b.b.d.c_2;
import d.e.b.b.d.d_2;
import d.e.b.b.d.g_2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Implements ChatIdProvider through getChatId, which returns the chatId resolved in onCreate.
 */
public class ChatConverActivity extends LeagueBaseActivity implements MessagesFragment.ChatIdProvider {

    public EditText messageEdit;
    /**
     * Created in initViews but registered only in onResume; receiverRegistered stops onResume from
     * registering it twice, and onPause clears the flag after unregistering.
     */
    public BroadcastReceiver receiver;
    public boolean receiverRegistered;
    /**
     * Newest bundle received while the screen is open, chosen by storeLastMessage; it stays null
     * until the first non-null bundle arrives.
     */
    public Bundle lastMessage;
    /**
     * A chatId starting with "b" or "l" marks a group chat; any other value is stored by
     * SendMessageTask as the other user's pk_user_id.
     */
    public String chatId, chatName;
    public int avatarId;
    /**
     * Stays 0 when the intent has no "gameID" extra, and only a positive value adds the game
     * actions to the receiver filter.
     */
    public int gameId;
    public boolean isGroupChat;
    /**
     * True when the provider already holds a row for chatId; it is passed into each
     * SendMessageTask so that the chat and user rows are inserted only on a first send.
     */
    public boolean chatExists;
    public ArrayList<UserInfo> userList;
    /**
     * Static so that the static SendMessageTask can build its destination address without holding
     * the activity; it is set in every onCreate.
     */
    public static String senderId;


    /**
     * Adds no "gameID" or "userList" extras, so the opened screen has gameId 0 and a null
     * userList.
     */
    public static void startChat(Activity activity, String chatID, String name, int avatar) {
        Intent chatIntent = new Intent(activity, ChatConverActivity.class);
        chatIntent.putExtra("chatID", chatID);
        chatIntent.putExtra("chatName", name);
        chatIntent.putExtra("avatarID", avatar);
        activity.startActivity(chatIntent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Prefixes the league id, so league 15 becomes chat id "l15", which makes isGroupChat true and
     * shows the league subtitle; no avatar is passed, so avatarId reads as 0.
     */
    public static void startLeagueChat(Activity activity, int leagueID, String name) {
        Intent chatIntent = new Intent(activity, ChatConverActivity.class);
        chatIntent.putExtra("chatID", "l" + leagueID);
        chatIntent.putExtra("chatName", name);
        activity.startActivity(chatIntent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }


    /**
     * Runs at the end of onCreate, after board chats have had chatName replaced, so the toolbar
     * title shows the final name.
     */
    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title_textview);
        toolbarTitle.setText(chatName);

        messageEdit = findViewById(R.id.chatconver_msg_edittext);

        // The return value is ignored here; the call only shows the blocked toast when the screen
        // opens.
        checkBlocked(true);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // Every matching broadcast goes through storeLastMessage, which returns at once on
                // null extras.
                storeLastMessage(extras);
            }
        };

        // The Analytics flag is set before the check, so the shared instance runs it at most once,
        // and only when LeagueDialogs.hasShownDialog returns false.
        if (!LeagueDialogs.hasShownDialog(this, false) && !Analytics.getInstance().playServicesChecked) {
            Analytics.getInstance().playServicesChecked = true;
            int cee = checkPlayServices();
            // A nonzero code is reported with type 3 in the form "CE - <code>"; for example, code
            // 2 becomes "CE - 2".
            String str = "CE - " + cee;

            if (cee != 0) {
                new RankingRequestImpl().report(3, str);
            }
        }
    }

    public int checkPlayServices() {
        /*
         * Google Play Services nos indica con un código, si el dispositivo tiene los
         * Google Play Services instalados. Cuando se obtiene un código satisfactorio,
         * este será ConnectionResult.SUCCESS, pero cuando no se tienen instalados o está
         * deshabilitados por algún motivo, se obtiene un código diferente.
         */
        c_2 googleAPI = c_2.e;
        // Zero is the success result, and any other code goes on to the recoverable test.
        int result = googleAPI.a(ChatConverActivity.this, d_2.a);
        if (result != 0) {
            if (g_2.isUserRecoverableError(result)) {

                /*
                 * Google Play Services puede ser reparado, así que le mostramos
                 * un cuadro de ayuda para que el usuario lo intente arreglar el solo.
                 */
                googleAPI.a(ChatConverActivity.this, result, 2404, null).show();
            }
        }
        // Returns the raw code even after showing the dialog, so the caller still reports the
        // failure.
        return result;
    }

    /**
     * Also reached from onCreate when chatId is null; in that case lastMessage is still null and
     * no result is set.
     */
    @Override
    public void finish() {
        if (lastMessage != null) {
            Intent result = new Intent();
            // The caller receives the stored bundle under the key "b" with RESULT_OK, and only
            // when a message was stored.
            result.putExtra("b", lastMessage);
            setResult(RESULT_OK, result);
        }
        super.finish();
        // Reverse slide animations that mirror the ones used in startChat and startLeagueChat.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatconver_send_button:
                String message = messageEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace sends nothing and
                // leaves the field untouched.
                if (!TextUtils.isEmpty(message)) {
                    if (!checkBlocked(true)) {
                        // The task gets copies of the current fields; chatExists is a copied
                        // boolean, so the task reports a newly created chat back through
                        // setChatExists.
                        SendMessageTask task = new SendMessageTask(ChatConverActivity.this, chatId, message,
                                isGroupChat, chatName, avatarId, userList, chatExists);
                        task.execute(null, null, null);
                    }
                    // The field is cleared even when the chat is blocked, so blocked text is not
                    // kept for later.
                    messageEdit.setText(null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chatconver);

        // On first launch the values come from the intent; after recreation they come from the
        // keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            chatId = getIntent().getStringExtra("chatID");
            chatName = getIntent().getStringExtra("chatName");
            avatarId = getIntent().getIntExtra("avatarID", 0);
            gameId = getIntent().getIntExtra("gameID", 0);
            userList = getIntent().getParcelableArrayListExtra("userList");
        } else {
            chatId = savedInstanceState.getString("chatID");
            chatName = savedInstanceState.getString("chatName");
            avatarId = savedInstanceState.getInt("avatarID");
            gameId = savedInstanceState.getInt("gameID");
            userList = savedInstanceState.getParcelableArrayList("userList");
        }

        senderId = getString(R.string.gcm_defaultSenderId);

        // Without a chat id the screen closes at once, and the return stops the provider query and
        // prefix checks below from running on null.
        if (chatId == null) {
            finish();
            return;
        }

        // Check whether the chat is already stored
        Cursor c = getContentResolver().query(Uri.withAppendedPath(DataProvider.chatUri, chatId), null, null, null, null);
        // Any returned row counts as an existing chat; a null cursor or an empty one leaves
        // chatExists false.
        if (c != null && c.moveToFirst()) {
            chatExists = true;
        }

        ActivityHelper.closeCursor(c);

        // Board chats take a fixed name from resources in place of the passed name, and both group
        // kinds show a subtitle that direct chats hide.
        isGroupChat = chatId.startsWith("b") || chatId.startsWith("l");
        if (chatId.startsWith("b")) {
            chatName = getString(R.string.board_game);
            TextView toolbarTitle = findViewById(R.id.toolbar_subtitle_textview);
            toolbarTitle.setText(getString(R.string.chatBoard));
            toolbarTitle.setVisibility(View.VISIBLE);
        } else if (chatId.startsWith("l")) {
            TextView toolbarTitle = findViewById(R.id.toolbar_subtitle_textview);
            toolbarTitle.setText(getString(R.string.chatLeague));
            toolbarTitle.setVisibility(View.VISIBLE);
        } else {
            TextView toolbarTitle = findViewById(R.id.toolbar_subtitle_textview);
            toolbarTitle.setVisibility(View.GONE);
        }

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Passes false so that rebuilding the menu shows no toast.
        boolean blocked = checkBlocked(false);

        if (!blocked) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(isGroupChat ? R.menu.chat_conver_menu_block : R.menu.chat_conver_menu_block, menu);
            MenuItem block = menu.findItem(R.id.action_block_user);
            // The icon is wrapped and mutated before tinting, so the grey or red tint applies only
            // to this menu's copy of the drawable.
            Drawable drawable = DrawableCompat.wrap(block.getIcon()).mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.medium_grey));
            block.setIcon(drawable);
        } else {
            getMenuInflater().inflate(isGroupChat ? R.menu.chat_conver_menu_unblock : R.menu.chat_conver_menu_unblock, menu);
            MenuItem unblock = menu.findItem(R.id.action_unblock_user);
            Drawable drawable = DrawableCompat.wrap(unblock.getIcon()).mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.redDark));
            unblock.setIcon(drawable);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_block_user:
                // The toast and menu rebuild happen only when blockChat returns true; the rebuild
                // calls onCreateOptionsMenu again, which swaps in the unblock item.
                if (GameRepository.getInstance(ChatConverActivity.this).blockChat(chatId, chatName)) {
                    // Show message
                    if (isGroupChat) {
                        Toast.makeText(this, getString(R.string.chatBloqueado), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.jugadorBloqueado), Toast.LENGTH_SHORT).show();
                    }
                    // Invalidate options menu (new MenuItem)
                    invalidateOptionsMenu();
                }
                return true;
            case R.id.action_unblock_user:
                // Mirrors the block branch, swapping back to the block item only when unblockChat
                // succeeds.
                if (GameRepository.getInstance(ChatConverActivity.this).unblockChat(chatId)) {
                    // Show message
                    if (isGroupChat) {
                        Toast.makeText(this, getString(R.string.chatDesbloqueado), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.jugadorDesbloqueado), Toast.LENGTH_SHORT).show();
                    }
                    // Invalidate options menu (new MenuItem)
                    invalidateOptionsMenu();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Set total messages received to 0
        ContentValues cv = new ContentValues(1);
        cv.put("count", 0);
        getContentResolver().update(Uri.withAppendedPath(DataProvider.chatUri, chatId), cv, null, null);
        getContentResolver().update(Uri.withAppendedPath(DataProvider.chatUserCountUri, chatId), cv, null, null);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiverRegistered = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Builds the filter from chatId and gameId: chat "l15" listens for "chat-l15", and game 42
        // adds "b42" and "bmove42".
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(new StringBuilder("chat-").append(chatId).toString());

            if (gameId > 0) {
                intentFilter.addAction(new StringBuilder("b").append(gameId).toString());
                intentFilter.addAction("bmove" + gameId);
            }

            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    intentFilter);
            receiverRegistered = true;
        }

        // Picks up any message that Analytics holds for this game id string, which is "0" when
        // there is no game; storeLastMessage ignores a null result.
        storeLastMessage(Analytics.getInstance().getPendingMessage(String.valueOf(gameId)));
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same keys as the intent extras so onCreate reads both paths alike; isGroupChat
        // and chatExists are recomputed there from chatId and the provider.
        savedInstanceState.putString("chatID", chatId);
        savedInstanceState.putString("chatName", chatName);
        savedInstanceState.putInt("avatarID", avatarId);
        savedInstanceState.putInt("gameID", gameId);
        savedInstanceState.putParcelableArrayList("userList", userList);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    /**
     * Called from SendMessageTask.doInBackground after it has inserted the chat row.
     */
    public void setChatExists(boolean chatExists) {
        this.chatExists = chatExists;
    }

    /**
     * Retorna true si el chat está bloqueado, siendo el caso pondremos un mensaje a modo de toast.
     */
    public boolean checkBlocked(boolean showToast) {
        // ActivityHelper is asked first, and the repository is consulted only when it reports the
        // chat as not blocked.
        boolean blocked = ActivityHelper.isBlocked(this, chatId);
        if (!blocked) {
            String id = chatId;
            blocked = false;
            try {
                // Any exception from the repository leaves blocked false, so the chat is treated
                // as open.
                blocked = GameRepository.getInstance(ChatConverActivity.this).isChatBlocked(id);
            } catch (Exception e) {
            }
        }

        if (blocked && showToast) {
            // The toast wording depends on whether a group chat or a single player is blocked.
            if (isGroupChat) {
                Toast.makeText(this, getString(R.string.chatBloqueado), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.jugadorBloqueado), Toast.LENGTH_SHORT).show();
            }
        }

        return blocked;
    }

    /**
     * Keeps one bundle: the first non-null one, and then a newer one only while the stored bundle
     * has no "f" entry.
     */
    public void storeLastMessage(Bundle extras) {
        if (extras == null) return;
        if (lastMessage == null) {
            lastMessage = extras;
        } else if (lastMessage.get("f") == null) {
            // Check type
            boolean canStore = false;

            // An incoming bundle carrying an "f" string always replaces a stored bundle that has
            // none.
            if (extras.getString("f") != null) {
                canStore = true;
            } else {
                // Store message if it's more recent than the last one
                int lastTurn = ActivityHelper.parseInt(extras.getString("t", "0"), 0);
                int lastMove = ActivityHelper.parseInt(extras.getString("mt", "0"), 0);
                int storedTurn = ActivityHelper.parseInt(lastMessage.getString("t", "0"), 0);
                int storedMove = ActivityHelper.parseInt(lastMessage.getString("mt", "0"), 0);
                if ((lastTurn > storedTurn || lastTurn == storedTurn && lastMove > storedMove)) {
                    canStore = true;
                }
            }

            if (canStore) {
                lastMessage = extras;
            }
        }
    }


    /**
     * Static and holding the activity only through a WeakReference, so a pending task does not
     * keep a closed screen alive; every other value is copied when the task is built.
     */
    public static class SendMessageTask extends AsyncTask<Void, Void, Void> {

        public String message;
        public String chatId, chatName;
        public boolean isGroupChat;
        public int avatarId;
        public ArrayList<UserInfo> userList;
        public WeakReference<ChatConverActivity> activityRef;
        public boolean chatExists;

        public SendMessageTask(ChatConverActivity activity, String chatID, String message,
                               boolean isGroup, String name, int avatar, ArrayList<UserInfo> list,
                               boolean chatExists) {
            activityRef = new WeakReference<ChatConverActivity>(activity);
            chatId = chatID;
            this.message = message;
            isGroupChat = isGroup;
            chatName = name;
            avatarId = avatar;
            userList = list;
            this.chatExists = chatExists;
        }

        @Override
        public Void doInBackground(Void... params) {
            // If the activity has already been collected, nothing is sent or stored.
            ChatConverActivity activity = activityRef.get();
            if (activity != null) {
                int userID = UserSession.getInstance().getUserId();

                // Message payload
                Map<String, String> data = new HashMap<>();
                // The payload carries the text under "m", the sender's user id under "u" and the
                // chat id under "c".
                data.put("m", message);
                data.put("u", String.valueOf(userID));
                data.put("c", chatId);

                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
                    // The destination is senderId followed by "@gcm.googleapis.com".
                    String to = String.format("%s@gcm.googleapis.com", ChatConverActivity.senderId);
                    Bundle bundle = new Bundle();
                    Map<String, String> messageData = new ArrayMap<>();
                    if (TextUtils.isEmpty(to)) {
                        throw new IllegalArgumentException("Invalid to: ".concat(String.valueOf(to)));
                    }
                    bundle.putString("google.to", to);
                    // The message id joins a timestamp in yyyyMMddHHmmssSSS form, the user id and
                    // a random 0 or 1, so for user 77 it ends in "770" or "771".
                    bundle.putString("google.message_id",
                            format.format(new Date()) + UserSession.getInstance().getUserId() + new Random().nextInt(2));
                    messageData.clear();
                    messageData.putAll(data);
                    // 54000 is stored as a string under "google.ttl".
                    bundle.putString("google.ttl", String.valueOf(54000));
                    Bundle messageBundle = new Bundle();
                    // Payload entries are copied into messageBundle first, and then the "google."
                    // entries are added on top of them.
                    for (Map.Entry<String, String> entry : messageData.entrySet()) {
                        messageBundle.putString(entry.getKey(), entry.getValue());
                    }
                    messageBundle.putAll(bundle);
                    bundle.remove("from");
                    RemoteMessage remoteMessage = new RemoteMessage(messageBundle);
                    // Send the message through FCM
                    FirebaseMessaging.getInstance().send(remoteMessage);

                    // Only the first send for a chat not yet stored creates its row; user rows are
                    // then upserted by trying an update on pk_user_id and inserting when no row
                    // changed.
                    if (!chatExists) {
                        ContentValues cv = new ContentValues(2);
                        cv.put("chat_id", chatId);
                        cv.put("name", chatName);
                        activity.getContentResolver().insert(DataProvider.chatUri, cv);

                        //Añadir usuarios a la lista de usuarios con chat
                        if (!isGroupChat) {
                            ContentValues cvu = new ContentValues(3);
                            // In a direct chat the chat id is stored as the other user's
                            // pk_user_id, together with the chat name and avatar passed to the
                            // task.
                            cvu.put("pk_user_id", chatId);
                            cvu.put("name", chatName);
                            cvu.put("avatar", avatarId);

                            int count = activity.getContentResolver().update(DataProvider.userUri, cvu,
                                    "pk_user_id=?", new String[]{chatId});

                            if (count == 0) {
                                activity.getContentResolver().insert(DataProvider.userUri, cvu);
                            }
                            activity.setChatExists(true);
                        } else {
                            // Group chats store each listed user instead; with a null list no user
                            // rows are written and setChatExists is not called.
                            if (userList != null) {
                                for (UserInfo info : userList) {
                                    ContentValues cvu = new ContentValues(3);
                                    cvu.put("pk_user_id", info.getUserId());
                                    cvu.put("name", info.getName());
                                    cvu.put("avatar", info.getAvatar());

                                    int count = activity.getContentResolver().update(DataProvider.userUri, cvu,
                                            "pk_user_id=?", new String[]{String.valueOf(info.getUserId())});

                                    if (count == 0) {
                                        activity.getContentResolver().insert(DataProvider.userUri, cvu);
                                    }
                                    activity.setChatExists(true);
                                }
                            }
                        }
                    }

                    // Guardar el mensaje en la base de datos.
                    // Save in DB
                    ContentValues cv = new ContentValues(5);
                    // The outgoing message is saved with status 0 and the local time in yyyy-MM-dd
                    // HH:mm:ss form.
                    cv.put("fk_chat_id", chatId);
                    cv.put("msg", message);
                    String sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    cv.put("time", sdate);
                    String mid = remoteMessage.b.getString("google.message_id");
                    // The stored mid is read from the remote message's bundle under
                    // "google.message_id", with "message_id" as the fallback.
                    cv.put("mid", mid == null ? remoteMessage.b.getString("message_id") : mid);
                    cv.put("status", 0);
                    activity.getContentResolver().insert(DataProvider.messagesUri, cv);
                } catch (Exception e) {
                    // Any exception from sending or from the provider is printed, and the steps
                    // after it are skipped; for example, a failed send leaves no local message
                    // row.
                    e.printStackTrace();
                }

            }

            return null;
        }
    }
}
