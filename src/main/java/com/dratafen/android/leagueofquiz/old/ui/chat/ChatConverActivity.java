/*
 * Runs one chat conversation whose id comes from the launching intent or from saved state. Ids
 * starting with "b" or "l" mark special group chats; any other id is treated as a player's user
 * id. Sending trims the text, checks the block state from GameRepository and ChatDatabase, and
 * hands the message to SendMessageTask, which builds a server request and writes chat, user and
 * message rows through DataProvider. While resumed, the activity listens for local broadcasts
 * about this chat and, when gameId is positive, about its game. handleUpdate keeps the most
 * advanced game update, which finish returns to the caller.
 */
package com.dratafen.android.leagueofquiz.old.ui.chat;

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

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.fragment.MessagesFragment;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import app.ui.base.SessionActivity;
import app.network.ChatMessageHandler;
import app.network.ServerApi;
import app.data.payload.Payload;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.GameRepository;
import database.ChatDatabase;
import network.HttpClient;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ChatConverActivity extends SessionActivity implements MessagesFragment.ChatIdProvider {
    public static final int RESULT_NONE = 0;

    public EditText messageInput;
    public String chatId;
    public int gameId;
    public String chatName;
    public int avatarId;
    public Bundle pendingResult;
    public boolean chatExists;
    public ArrayList<UserInfo> users;
    public boolean isSpecialChat;

    public BroadcastReceiver receiver;
    public static boolean playServicesChecked;
    public boolean registered;

    /**
     * Only chatID, chatName and avatarID are passed, so an activity started here has gameId 0 and
     * a null user list; a caller needing those must add "gameID" and "userList" extras itself.
     */
    public static void start(Activity activity, String chatId, String chatName, int avatarId) {
        Intent intent = new Intent(activity, ChatConverActivity.class);
        intent.putExtra("chatID", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("avatarID", avatarId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public String getChatId() {
        return this.chatId;
    }

    public void finish() {
        // The latest game update goes back under extra "b" with RESULT_OK; with no update, the
        // result stays as set elsewhere, by default RESULT_CANCELED.
        if (pendingResult != null) {
            Intent intent = new Intent();
            intent.putExtra("b", pendingResult);
            setResult(RESULT_OK, intent);
        }

        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) toolbar.findViewById(R.id.toolbar_title_textview)).setText(this.chatName);

        this.messageInput = ((EditText) this.findViewById(R.id.chatconver_msg_edittext));

        // This runs after onCreate has set isSpecialChat, so the toast for an already blocked chat
        // uses the right wording.
        this.checkBlocked(true);

        // The receiver is only created here; onResume registers it and onPause unregisters it.
        this.receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                ChatConverActivity.this.handleUpdate(intent.getExtras());
            }
        };

        // Play services are only checked once per app run
        if (!DialogHelper.showChatInfo(false, this) && !playServicesChecked) {
            // The flag is static, so every instance shares it; when DialogHelper.showChatInfo
            // returns true, the check is skipped without setting the flag, and a later opening
            // checks again.
            playServicesChecked = true;
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            // 0 is ConnectionResult.SUCCESS; any other code is reported through
            // ServerApi.sendError, and the dialog appears only when the user can resolve the
            // error.
            int i = availability.isGooglePlayServicesAvailable(this);
            if (i != 0 && GooglePlayServicesUtil.isUserRecoverableError(i)) {
                availability.getErrorDialog(this, i, 2404, null).show();
            }
            if (i != 0)
                ServerApi.sendError(3, "CE - " + i);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.chatconver_send_button) {
            // The text is trimmed, so whitespace-only input sends nothing and stays in the field.
            String message = this.messageInput.getText().toString().trim();
            if (!TextUtils.isEmpty(message)) {
                // checkBlocked(true) shows a toast when blocked, and the field is cleared either
                // way, so a blocked message is discarded. The task gets a snapshot of the current
                // fields, chatExists included, and ignores its execute arguments.
                if (!checkBlocked(true))
                    new SendMessageTask(this, this.chatId, message, this.isSpecialChat, this.chatName, this.avatarId, this.users, this.chatExists).execute(new Void[]{null, null, null});
                this.messageInput.setText(null);
            }
        }
    }


    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_chatconver);
        // A fresh start reads the intent extras; a recreation reads the same keys that
        // onSaveInstanceState writes.
        if (savedInstance == null) {
            this.chatId = getIntent().getStringExtra("chatID");
            this.chatName = getIntent().getStringExtra("chatName");
            this.avatarId = getIntent().getIntExtra("avatarID", 0);
            this.gameId = getIntent().getIntExtra("gameID", 0);
            this.users = getIntent().getParcelableArrayListExtra("userList");
        } else {
            this.chatId = savedInstance.getString("chatID");
            this.chatName = savedInstance.getString("chatName");
            this.avatarId = savedInstance.getInt("avatarID");
            this.gameId = savedInstance.getInt("gameID");
            this.users = savedInstance.getParcelableArrayList("userList");
        }

        // Without a chat id nothing can be queried, so the activity closes before any view setup
        // or receiver creation.
        if (chatId == null) {
            finish();
            return;
        }

        TextView subTitle = (TextView) this.findViewById(R.id.toolbar_subtitle_textview);

        // A row at CHAT_URI/<chatId> means the conversation is already stored, which later lets
        // SendMessageTask skip writing chat and user rows.
        Cursor localCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CHAT_URI, this.chatId), null, null, null, null);

        if ((localCursor != null) && localCursor.moveToFirst())
            chatExists = true;

        AppUtils.closeCursor(localCursor);

        // Example: "b17" and "l3" are special chats and "42" is a player chat; board chats also
        // replace the passed name with the board_game string.
        isSpecialChat = this.chatId.startsWith("b") || this.chatId.startsWith("l");

        if (this.chatId.startsWith("b")) {
            chatName = getString(R.string.board_game);
            subTitle.setText(getString(R.string.chatBoard));
            subTitle.setVisibility(View.VISIBLE);
        } else if (this.chatId.startsWith("l")) {
            subTitle.setText(getString(R.string.chatLeague));
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        // Inicializamos componentes
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // checkBlocked(false) gives the state without a toast; the block menu gets a grey icon and
        // the unblock menu a dark red one.
        if (!this.checkBlocked(false)) {
            this.getMenuInflater().inflate(R.menu.chat_conver_menu_block, menu);

            MenuItem item = menu.findItem(R.id.action_block_user);
            Drawable drawable = DrawableCompat.wrap(item.getIcon());
            // mutate() gives this icon its own state, so the tint does not carry over to other
            // uses of the same drawable resource.
            drawable = drawable.mutate();

            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.medium_grey));
            item.setIcon(drawable);
        } else {
            this.getMenuInflater().inflate(R.menu.chat_conver_menu_unblock, menu);

            MenuItem item = menu.findItem(R.id.action_unblock_user);
            Drawable drawable = DrawableCompat.wrap(item.getIcon());
            drawable = drawable.mutate();

            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.redDark));
            item.setIcon(drawable);
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_block_user: {
                ChatDatabase database = ChatDatabase.getInstance(this);
                UserInfo userInfo = new UserInfo();
                // For a player chat, a chatId that is not a number makes parseInt throw; the
                // exception is swallowed and result stays false, so no toast or menu change
                // follows.
                if (!this.chatId.startsWith("l") && !this.chatId.startsWith("b")) {
                    // Player chat: the chat id is the user id
                    try {
                        userInfo.setUserId(Integer.parseInt(this.chatId));
                        userInfo.setName(this.chatName);
                        result = database.blockUser(userInfo);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        database.open();
                        ContentValues values = new ContentValues();
                        values.put("CHAT_ID", this.chatId);
                        values.put("NAME", this.chatName);
                        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only
                        // a positive id counts as blocked; close() in finally runs even when
                        // insert throws.
                        result = database.database.insert("CB", null, values) > 0L;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    } finally {
                        database.close();
                    }
                }
                if (result) {
                    if (this.isSpecialChat)
                        Toast.makeText(this, getString(R.string.chatBloqueado), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, getString(R.string.jugadorBloqueado), Toast.LENGTH_SHORT).show();
                    // Rebuilds the menu so that onCreateOptionsMenu swaps in the unblock item.
                    this.invalidateOptionsMenu();
                }
                return true;
            }
            case R.id.action_unblock_user:
                result = GameRepository.unblock(this, this.chatId);
                if (result) {
                    if (this.isSpecialChat)
                        Toast.makeText(this, getString(R.string.chatDesbloqueado), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, getString(R.string.jugadorDesbloqueado), Toast.LENGTH_SHORT).show();
                    this.invalidateOptionsMenu();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Leaving the screen resets the "count" column to 0 for this chat at both CHAT_URI and
        // CHAT_USER_COUNT_URI.
        ContentValues values = new ContentValues(1);
        values.put("count", 0);
        getContentResolver().update(Uri.withAppendedPath(DataProvider.CHAT_URI, this.chatId), values, null, null);
        getContentResolver().update(Uri.withAppendedPath(DataProvider.CHAT_USER_COUNT_URI, this.chatId), values, null, null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);

        // Cleared so the next onResume registers the receiver again.
        this.registered = false;

        super.onPause();
    }

    public void onResume() {
        super.onResume();

        if (!registered) {
            IntentFilter receiverFilter = new IntentFilter();
            // Example: chatId "42" with gameId 9 listens for "chat-42", "b9" and "bmove9"; with
            // gameId 0, only the chat action is registered.
            receiverFilter.addAction("chat-" + this.chatId);
            if (this.gameId > 0) {
                receiverFilter.addAction("b" + this.gameId);
                receiverFilter.addAction("bmove" + this.gameId);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, receiverFilter);
            this.registered = true;
        }

        // Picks up any update that GameConfig stored while the screen was paused; with gameId 0
        // the key is "0", and handleUpdate ignores a null bundle.
        handleUpdate(GameConfig.getInstance().getBundle(String.valueOf(this.gameId)));
    }

    public void onSaveInstanceState(Bundle outState) {
        // pendingResult is not saved, so after recreation it starts null until onResume reads
        // GameConfig again; onCreate recomputes chatExists and isSpecialChat.
        outState.putString("chatID", this.chatId);
        outState.putString("chatName", this.chatName);
        outState.putInt("avatarID", this.avatarId);
        outState.putInt("gameID", this.gameId);
        outState.putParcelableArrayList("userList", this.users);

        super.onSaveInstanceState(outState);
    }

    public boolean checkBlocked(boolean displayToast) {
        // GameRepository is asked first, and ChatDatabase only if it reports not blocked; an
        // exception from the database counts as not blocked.
        boolean isBlocked = GameRepository.isBlocked(this, this.chatId);

        if (!isBlocked) {
            try {
                isBlocked = ChatDatabase.getInstance(this).isChatBlocked(this.chatId);
            } catch (Exception e) {
            }
        }

        if (isBlocked && displayToast) {
            if (this.isSpecialChat)
                Toast.makeText(this, getString(R.string.chatBloqueado), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, getString(R.string.jugadorBloqueado), Toast.LENGTH_SHORT).show();
        }

        return isBlocked;
    }

    // Keeps the newest game update; once a final one ("f") is stored it is not replaced
    public void handleUpdate(Bundle update) {
        if (update == null)
            return;

        if (pendingResult == null) {
            pendingResult = update;
        } else if (pendingResult.get("f") == null) {
            // A candidate replaces the stored update when it is final, has a later turn t, or has
            // the same turn and a later sub-turn mt; missing values count as "0". Example: with
            // stored t=3 and mt=2, an update with t=3 and mt=5 replaces it, one with t=2 and no f
            // does not, and one with t=2 and f does.
            boolean hasFinal = (update.getString("f") != null);
            int actTurn = AppUtils.parseIntOrDefault(0, update.getString("t", "0"));
            int actSubTurn = AppUtils.parseIntOrDefault(0, update.getString("mt", "0"));
            int bTurn = AppUtils.parseIntOrDefault(0, pendingResult.getString("t", "0"));
            int bSubTurn = AppUtils.parseIntOrDefault(0, pendingResult.getString("mt", "0"));

            if (hasFinal || actTurn > bTurn || (actTurn == bTurn && actSubTurn > bSubTurn))
                pendingResult = update;
        }
    }

    /**
     * Static, with a WeakReference, so a running task does not hold the activity; if the activity
     * is gone when the task runs, nothing is sent or stored.
     */
    public static final class SendMessageTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<ChatConverActivity> activityRef;
        public final String chatId;
        public final String message;
        public final boolean isSpecialChat;
        public final String chatName;
        public final int avatarId;
        public final ArrayList<UserInfo> users;
        public final boolean skipChatRow;

        public SendMessageTask(ChatConverActivity activity, String chatId, String message, boolean isSpecialChat, String chatName, int avatarId, ArrayList<UserInfo> users, boolean skipChatRow) {
            this.activityRef = new WeakReference<>(activity);
            this.chatId = chatId;
            this.message = message;
            this.isSpecialChat = isSpecialChat;
            this.chatName = chatName;
            this.avatarId = avatarId;
            this.users = users;
            this.skipChatRow = skipChatRow;
        }

        public Void doInBackground(Void... params) {
            String chatNameLocal = this.chatName;
            String message = this.message;
            String chatId = this.chatId;

            ChatConverActivity activity = this.activityRef.get();
            if (activity != null) {
                try {
                    // The id is a 17-digit local timestamp to the millisecond, then the user id,
                    // then a random 0 or 1; with user id 42 it ends in "420" or "421". The same id
                    // is passed to the request, to the handler and to the stored message row.
                    String DATE_FORMAT_MSG_ID = (new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())).format(new Date()) + AppPreferences.getInstance().getUserId() + (new Random()).nextInt(2);

                    ServerApi serverApi = new ServerApi();
                    Payload request = ServerApi.buildRequest(chatId, message, DATE_FORMAT_MSG_ID);
                    ChatMessageHandler cmh = new ChatMessageHandler(serverApi, false, chatId, message, DATE_FORMAT_MSG_ID, request);
                    HttpClient.send(request, cmh, null);

                    ContentValues newRow;
                    // skipChatRow is the activity's chatExists at send time; when it is false, the
                    // chat row is inserted and the user rows are upserted.
                    if (!this.skipChatRow) {
                        newRow = new ContentValues(2);
                        newRow.put("chat_id", chatId);
                        newRow.put("name", chatNameLocal);
                        activity.getContentResolver().insert(DataProvider.CHAT_URI, newRow);

                        if (!this.isSpecialChat) {
                            newRow = new ContentValues(3);
                            newRow.put("pk_user_id", chatId);
                            newRow.put("name", chatNameLocal);
                            newRow.put("avatar", this.avatarId);
                            // Updates the user row keyed by pk_user_id and inserts only when no
                            // row matched, so repeated sends do not duplicate users.
                            if (activity.getContentResolver().update(DataProvider.USER_URI, newRow, "pk_user_id=?", new String[]{chatId}) == 0) {
                                activity.getContentResolver().insert(DataProvider.USER_URI, newRow);
                            }
                            activity.chatExists = true;
                        } else if (this.users != null) {
                            for (UserInfo userInfo : this.users) {
                                newRow = new ContentValues(3);
                                newRow.put("pk_user_id", userInfo.getUserId());
                                newRow.put("name", userInfo.getName());
                                newRow.put("avatar", userInfo.getAvatarId());
                                if (activity.getContentResolver().update(DataProvider.USER_URI, newRow, "pk_user_id=?", new String[]{String.valueOf(userInfo.getUserId())}) == 0) {
                                    activity.getContentResolver().insert(DataProvider.USER_URI, newRow);
                                }
                                activity.chatExists = true;
                            }
                        }
                    }

                    // The message row is written whether or not chat rows were; any exception in
                    // this block is printed and ends the task with no further writes.
                    newRow = new ContentValues(5);
                    newRow.put("fk_chat_id", chatId);
                    newRow.put("msg", message);
                    newRow.put("time", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(new Date()));
                    newRow.put("mid", DATE_FORMAT_MSG_ID);
                    // The row is stored with status 0 and a local timestamp as soon as the request
                    // is handed to HttpClient.
                    newRow.put("status", 0);
                    activity.getContentResolver().insert(DataProvider.MESSAGES_URI, newRow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
