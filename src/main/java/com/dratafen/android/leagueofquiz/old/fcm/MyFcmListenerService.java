/*
 * Receives Firebase Cloud Messaging pushes and turns each one into local effects: a local
 * broadcast to an open screen, a stored and shown system notification, chat rows written through
 * the chat content provider, or flags on GameListManager that mark lists and caches for reload.
 * onMessageReceived reads the action code under key "a" and branches on it. Most branches build
 * text from string resources and pass it to showBoardNotification, showLeagueNotification or
 * storeAndShowNotification, which append it to a list kept in AppPreferences and call
 * postMessagesNotification. That method redraws the whole list as one inbox-style notification,
 * and chat messages keep a second list under their own notification id. onNewToken separately
 * stores a refreshed token and hands it to TokenSync.
 */
package com.dratafen.android.leagueofquiz.old.fcm;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.NotificationActivity;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.manager.NotificationChannelConfig;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

import database.ChatDatabase;

import state.SessionState;

import sync.TokenSync;

import app.click2.AppUtils;
import app.click2.GameRepository;

/**
 * The service keeps no fields of its own; state between messages lives in the AppPreferences,
 * GameListManager and GameConfig singletons, in SharedPreferences and in the chat content
 * provider.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Returns es when the stored language code starts with "es" (for example "es" or "es-MX") and
     * en for any other code; the callers pass the Spanish and English tournament names sent as
     * "tnes" and "tnen".
     */
    public static String pickByLanguage(String es, String en) {
        return AppPreferences.getInstance().getLanguage().startsWith("es") ? es : en;
    }

    @Override
    public final void onDeletedMessages() {
    }

    /**
     * Called when a new token is generated. Subscribes to the "all" topic and stores the token.
     */
    @Override
    public final void onNewToken(String newToken) {
        // The synced flag is cleared before the new token is stored and handed to TokenSync, so it
        // reads false until something sets it again.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        AppPreferences.getInstance().setGoogleTokenSynced(Boolean.FALSE);

        // commit() writes synchronously, so the token under "gToken" is saved before
        // TokenSync.onTokenRefresh runs.
        SharedPreferences.Editor mEditor = AppPreferences.getInstance().prefs.edit();
        mEditor.putString("gToken", newToken);
        mEditor.commit();

        TokenSync.onTokenRefresh(newToken);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Every incoming message is dropped while getUserId() returns 0, before any state flag
        // is set.
        if (AppPreferences.getInstance().getUserId() == 0) return;

        // The payload is copied into an ArrayMap so getOrDefault can be used, and each value is
        // cast to String as it is read. A message with no "a" key, or with an action that matches
        // no case, has no effect.
        ArrayMap extras = new ArrayMap();
        extras.putAll(remoteMessage.getData());
        String paction;
        if ((paction = (String) extras.getOrDefault("a", null)) != null) {
            switch (paction) {
                // Turn event for game g. The broadcast action is "b" plus the game id, so g = "42"
                // gives "b42", and only a receiver registered for that action gets it.
                case "bt": {
                    // g => gameId
                    Intent notification = new Intent("b" + (String) extras.get("g"));
                    notification.putExtra("ac", (String) extras.get("ac"));
                    notification.putExtra("g", (String) extras.get("g"));
                    notification.putExtra("t", (String) extras.get("t"));
                    notification.putExtra("vs", (String) extras.get("vs"));
                    notification.putExtra("ui", (String) extras.get("ui"));
                    notification.putExtra("n", (String) extras.get("n"));

                    // LocalBroadcastManager.sendBroadcast returns true only when some receiver
                    // matched, so false means no game screen took it; only then is the player
                    // notified and the payload handed to GameConfig.restore under the game id.
                    if (!LocalBroadcastManager.getInstance(MyFcmListenerService.this)
                            .sendBroadcast(notification)) {
                        if (AppPreferences.getInstance().isNotificationsEnabled()) {
                            // The opponent name under "n" is wrapped in the marker string on both
                            // sides so postMessagesNotification can show it in bold and strip the
                            // markers.
                            storeAndShowNotification(getString(R.string.board_notif_turn,
                                    "$%\u00f1&\u00e7" + (String) extras.get("n") + "$%\u00f1&\u00e7"));
                        }

                        GameConfig.getInstance().restore((String) extras.get("g"), extras);
                    }
                    // Set whether or not the broadcast was handled, so the game list is flagged
                    // for reload in every case.
                    GameListManager.getInstance().sessionState.needsReload = true;
                    break;
                }
                // Move event: same pattern as "bt" but on action "bmove" plus the game id,
                // carrying "mt" instead of "n"; when no screen handles it the payload goes to
                // GameConfig.restore with no notification and no reload flag.
                case "bm": {
                    // g => gameId
                    Intent notification = new Intent("bmove" + (String) extras.get("g"));
                    notification.putExtra("ac", (String) extras.get("ac"));
                    notification.putExtra("g", (String) extras.get("g"));
                    notification.putExtra("t", (String) extras.get("t"));
                    notification.putExtra("mt", (String) extras.get("mt"));
                    notification.putExtra("vs", (String) extras.get("vs"));
                    notification.putExtra("ui", (String) extras.get("ui"));

                    if (!LocalBroadcastManager.getInstance(MyFcmListenerService.this)
                            .sendBroadcast(notification)) {
                        GameConfig.getInstance().restore((String) extras.get("g"), extras);
                    }
                    break;
                }
                // Game finished. The broadcast reuses the "b" plus game id action with only f =
                // "1"; when it is unhandled, "w" = "1" picks the win strings and any other value
                // the loss strings, and "fr" = "1" picks the friendly forms, which take no
                // opponent name from "p".
                case "bf": {
                    // g => gameId
                    String gameId = (String) extras.get("g");
                    Intent notification = new Intent("b" + (String) extras.getOrDefault("g", null));
                    notification.putExtra("f", "1");
                    boolean userIsIn = LocalBroadcastManager.getInstance(MyFcmListenerService.this).sendBroadcast(notification);

                    if (!userIsIn) {
                        boolean friendly = extras.get("fr") != null
                                && ((String) extras.get("fr")).equals("1");

                        if (AppPreferences.getInstance().isNotificationsEnabled()) {
                            String result;
                            String opName = (String) extras.get("p");
                            if (((String) extras.get("w")).equals("1")) {
                                result = friendly
                                        ? getString(R.string.board_notif_finished_w_friendly)
                                        : getString(R.string.board_notif_finished_w, opName);
                            } else {
                                result = friendly
                                        ? getString(R.string.board_notif_finished_l_friendly)
                                        : getString(R.string.board_notif_finished_l, opName);
                            }
                            storeAndShowNotification(result);
                        }
                        // f = "1" is added to the payload before restore so GameConfig receives
                        // the finished mark together with the rest of the data.
                        extras.put("f", "1");
                        GameConfig.getInstance().restore((String) extras.get("g"), extras);
                    }

                    // Whether the game id is in the list stored under "v" decides the flag: a
                    // listed game only gets hasPendingUpdate, any other id sets needsReload. The 0
                    // passed first is the fallback for parseIntOrDefault.
                    int currentId = AppUtils.parseIntOrDefault(0, gameId);
                    SessionState ss = GameListManager.getInstance().sessionState;
                    if (!GameRepository.containsGame((ArrayList) ss.get("v"), currentId)) {
                        ss.needsReload = true;
                    } else {
                        ss.hasPendingUpdate = true;
                    }
                    break;
                }
                case "gf": {
                    // The count under "c" has 1 as its fallback; c = "3" takes the plural string
                    // formatted with 3, while a count of 1 keeps the single-game string.
                    int count = AppUtils.parseIntOrDefault(1, (String) extras.getOrDefault("c", null));
                    String pnText = getString(R.string.notif_game_finishing);
                    if (count > 1) {
                        pnText = getString(R.string.notif_game_multi_finishing, count);
                    }
                    showBoardNotification(pnText);
                    break;
                }
                // Challenge finished: unlike "bf" there is no broadcast. w = "0" picks the _d
                // strings, "1" the _w strings and any other value the _l strings, each with a
                // friendly form when fr is "1"; the list flags then follow the same rule as in
                // "bf".
                case "cf": {
                    if (AppPreferences.getInstance().isNotificationsEnabled()) {
                        String result;
                        String w = (String) extras.get("w");
                        String opName = (String) extras.get("p");
                        boolean friendly = extras.get("fr") != null
                                && ((String) extras.get("fr")).equals("1");
                        switch (w) {
                            case "0":
                                result = friendly
                                        ? getString(R.string.challenge_notif_finished_d_friendly)
                                        : getString(R.string.challenge_notif_finished_d, opName);
                                break;
                            case "1":
                                result = friendly
                                        ? getString(R.string.challenge_notif_finished_w_friendly)
                                        : getString(R.string.challenge_notif_finished_w, opName);
                                break;
                            default:
                                result = friendly
                                        ? getString(R.string.challenge_notif_finished_l_friendly)
                                        : getString(R.string.challenge_notif_finished_l, opName);
                                break;
                        }

                        storeAndShowNotification(result);
                    }

                    int currentId = AppUtils.parseIntOrDefault(0, (String) extras.get("g"));
                    SessionState ss = GameListManager.getInstance().sessionState;
                    if (!GameRepository.containsGame((ArrayList) ss.get("v"), currentId)) {
                        ss.needsReload = true;
                    } else {
                        ss.hasPendingUpdate = true;
                    }
                    break;
                }
                // Board, challenge, tournament and league invitations all wrap the sender name
                // from "n" in markers for bold display.
                case "br": {
                    String pnText = getString(R.string.board_notif_received,
                            "$%\u00f1&\u00e7" + (String) extras.getOrDefault("n", null) + "$%\u00f1&\u00e7");
                    showBoardNotification(pnText);
                    break;
                }
                case "cr": {
                    String pnText = getString(R.string.challenge_notif_received,
                            "$%\u00f1&\u00e7" + (String) extras.getOrDefault("n", null) + "$%\u00f1&\u00e7");
                    showBoardNotification(pnText);
                    break;
                }
                case "bs": {
                    showBoardNotification(getString(R.string.board_notif_started));
                    break;
                }
                case "ti": {
                    String pnText = getString(R.string.tournament_notif_inv,
                            "$%\u00f1&\u00e7" + (String) extras.getOrDefault("n", null) + "$%\u00f1&\u00e7");
                    showLeagueNotification(pnText);
                    break;
                }
                case "tw": {
                    String opName = (String) extras.getOrDefault("n", null);
                    String pnText = getString(R.string.tournament_notif_win,
                            "$%\u00f1&\u00e7" + opName + "$%\u00f1&\u00e7");
                    showLeagueNotification(pnText);
                    break;
                }
                // p = "1" selects the public-league string, any other or missing value the private
                // one. The "ls" case below tests the other way: the public string is the default
                // and only p = "0" switches to the private one with the league name.
                case "ln": {
                    String pType = (String) extras.getOrDefault("p", null);
                    String pnText = getString(pType != null && pType.equals("1")
                            ? R.string.publeague_notif_newround
                            : R.string.league_notif_newround);
                    showBoardNotification(pnText);
                    break;
                }
                case "ls": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String pType = (String) extras.getOrDefault("p", null);
                    String pnText = getString(R.string.publeague_notif_start);
                    if (pType != null && pType.equals("0")) {
                        pnText = getString(R.string.league_notif_start, leagueName);
                    }
                    showLeagueNotification(pnText);
                    break;
                }
                case "lw": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String opName = (String) extras.getOrDefault("p", null);
                    String pnText;
                    // The value under "p" is compared with "0": "0" selects the league_ strings
                    // and any other or missing value the publeague_ strings. The same rule holds
                    // for lwsecond and lwthird.
                    if (opName != null && opName.equals("0")) {
                        pnText = getString(R.string.league_notif_win,
                                "$%\u00f1&\u00e7" + leagueName + "$%\u00f1&\u00e7");
                    } else {
                        pnText = getString(R.string.publeague_notif_win,
                                "$%\u00f1&\u00e7" + leagueName + "$%\u00f1&\u00e7");
                    }
                    showLeagueNotification(pnText);
                    break;
                }
                case "lwsecond": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String opName = (String) extras.getOrDefault("p", null);
                    String pnText;
                    if (opName != null && opName.equals("0")) {
                        pnText = getString(R.string.league_notif_win_second,
                                "$%\u00f1&\u00e7" + leagueName + "$%\u00f1&\u00e7");
                    } else {
                        pnText = getString(R.string.publeague_notif_win_second,
                                "$%\u00f1&\u00e7" + leagueName + "$%\u00f1&\u00e7");
                    }
                    showLeagueNotification(pnText);
                    break;
                }
                case "lwthird": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String opName = (String) extras.getOrDefault("p", null);
                    String pnText;
                    if (opName != null && opName.equals("0")) {
                        pnText = getString(R.string.league_notif_win_third,
                                "$%\u00f1&\u00e7" + leagueName + "$%\u00f1&\u00e7");
                    } else {
                        pnText = getString(R.string.publeague_notif_win_third,
                                "$%\u00f1&\u00e7" + leagueName + "$%\u00f1&\u00e7");
                    }
                    showLeagueNotification(pnText);
                    break;
                }
                // p = "1" picks the public-league finished string; both forms receive the plain
                // league name without markers.
                case "lf": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String pType = (String) extras.getOrDefault("p", null);
                    String pnText = getString(pType != null && pType.equals("1")
                            ? R.string.publeague_notif_finished
                            : R.string.league_notif_finished, leagueName);
                    showLeagueNotification(pnText);
                    break;
                }
                // Round results lcd, lcl and lcw go through showBoardNotification, so they are
                // gated by the notifications setting and set needsReload rather than invalidating
                // the tournament cache.
                case "lcd": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String pType = (String) extras.getOrDefault("p", null);
                    String pnText;
                    if (pType != null && pType.equals("1")) {
                        pnText = getString(R.string.publeague_notif_round_draw, leagueName);
                    } else {
                        pnText = getString(R.string.league_notif_round_draw, leagueName);
                    }
                    showBoardNotification(pnText);
                    break;
                }
                case "lcl": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String pType = (String) extras.getOrDefault("p", null);
                    String pnText;
                    if (pType != null && pType.equals("1")) {
                        pnText = getString(R.string.publeague_notif_round_lost, leagueName);
                    } else {
                        pnText = getString(R.string.league_notif_round_lost, leagueName);
                    }
                    showBoardNotification(pnText);
                    break;
                }
                case "lcw": {
                    String leagueName = (String) extras.getOrDefault("n", null);
                    String pType = (String) extras.getOrDefault("p", null);
                    String pnText;
                    if (pType != null && pType.equals("1")) {
                        pnText = getString(R.string.publeague_notif_round_win, leagueName);
                    } else {
                        pnText = getString(R.string.league_notif_round_win, leagueName);
                    }
                    showBoardNotification(pnText);
                    break;
                }
                case "li": {
                    String pnText = getString(R.string.league_notif_inv,
                            "$%\u00f1&\u00e7" + (String) extras.getOrDefault("n", null) + "$%\u00f1&\u00e7");
                    showLeagueNotification(pnText);
                    break;
                }
                // This chat variant only stores: it writes chat, user and message rows but sends
                // no broadcast and posts no notification. A chat id starting with "b" is a board
                // chat, one with "l" a league chat, and anything else a one-to-one chat keyed by
                // the id itself.
                case "com": {
                    String chatId = (String) extras.get("c");

                    final boolean isBoardChat = chatId.startsWith("b");
                    final boolean isLeagueChat = chatId.startsWith("l");

                    String username = (String) extras.get("n");
                    String avatar = (String) extras.get("v");

                    // Check user preferences
                    boolean _min_user_found = AppPreferences.getInstance().prefs.getBoolean("j", true);
                    // Preference "j" turns all chat handling off, and "chb" and "chl" turn off
                    // board and league chats; each defaults to true when unset.
                    if (!_min_user_found
                            || isBoardChat && !AppPreferences.getInstance().prefs.getBoolean("chb", true)
                            || isLeagueChat && !AppPreferences.getInstance().prefs.getBoolean("chl", true)) {
                        break;
                    }

                    String message = (String) extras.get("m");

                    // For a one-to-one chat the chat row is created only when the query returns a
                    // cursor with no rows; a null cursor skips the insert.
                    if (!isBoardChat && !isLeagueChat) {
                        Cursor oldChat = getContentResolver().query(Uri.withAppendedPath(DataProvider.CHAT_URI, chatId), null, null, null, null);
                        // Get chat
                        if (oldChat != null && !oldChat.moveToFirst()) {
                            ContentValues values = new ContentValues();
                            values.put("chat_id", chatId);
                            values.put("name", username);
                            values.put("count", 0);

                            getContentResolver().insert(DataProvider.CHAT_URI, values);
                        }
                        AppUtils.closeCursor(oldChat);

                        oldChat = getContentResolver().query(Uri.withAppendedPath(DataProvider.USER_URI, chatId), null, null, null, null);
                        // For the user row a null cursor falls into the update branch, so name and
                        // avatar are updated rather than inserted.
                        if (oldChat != null && !oldChat.moveToFirst()) {
                            ContentValues values = new ContentValues(3);
                            values.put("pk_user_id", chatId);
                            values.put("name", username);
                            values.put("avatar", avatar);
                            getContentResolver().insert(DataProvider.USER_URI, values);
                        } else {
                            ContentValues values = new ContentValues(2);
                            values.put("name", username);
                            values.put("avatar", avatar);

                            getContentResolver().update(Uri.withAppendedPath(DataProvider.USER_URI, chatId), values, null, null);
                        }
                        AppUtils.closeCursor(oldChat);
                    } else {
                        // A group chat gets its chat row on the first message. League chats take
                        // their name from "ln", prefixed with the public-league label and " #"
                        // when "ltype" equals "pb" in any letter case, so ln = "7" gives the label
                        // followed by " #7"; board chat rows are inserted without a name.
                        Cursor oldChat = getContentResolver().query(Uri.withAppendedPath(DataProvider.CHAT_URI, chatId), null, null, null, null);
                        // Get chat
                        if (oldChat != null && !oldChat.moveToFirst()) {
                            ContentValues values = new ContentValues();
                            values.put("chat_id", chatId);
                            if (isLeagueChat) {
                                String name = (String) extras.get("ln");
                                if (((String) extras.get("ltype")).equalsIgnoreCase("pb")) {
                                    name = getString(R.string.publeague) + " #" + name;
                                }
                                values.put("name", name);
                            }
                            values.put("count", 0);

                            getContentResolver().insert(DataProvider.CHAT_URI, values);
                        }
                        AppUtils.closeCursor(oldChat);
                    }

                    // The message row gets a local timestamp in yyyy-MM-dd HH:mm:ss and status 0;
                    // this variant sets no fk_user_id.
                    ContentValues values = new ContentValues(4);
                    values.put("fk_chat_id", chatId);
                    values.put("msg", message);
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    values.put("time", date);
                    values.put("status", 0);

                    getContentResolver().insert(DataProvider.MESSAGES_URI, values);

                    // The unread count is then reset to 0 on both the chat row and the chat user
                    // count row for this id.
                    values = new ContentValues(1);
                    values.put("count", 0);
                    getContentResolver().update(Uri.withAppendedPath(DataProvider.CHAT_URI, chatId), values, null, null);
                    getContentResolver().update(Uri.withAppendedPath(DataProvider.CHAT_USER_COUNT_URI, chatId), values, null, null);
                    break;
                }
                // Incoming chat message that is stored, broadcast to an open chat screen and, when
                // none takes it, added to the chat notification. "u" must hold a decimal user id,
                // since Integer.parseInt throws on a missing or non-numeric value.
                case "c": {
                    String chatId = (String) extras.getOrDefault("c", null);
                    int userId = Integer.parseInt((String) extras.getOrDefault("u", null));

                    boolean isBoardChat = chatId.startsWith("b");
                    boolean isLeagueChat = chatId.startsWith("l");

                    // Check user preferences
                    boolean _min_user_found = AppPreferences.getInstance().prefs.getBoolean("j", true);
                    // Stops when chat is switched off under "j" or when GameRepository reports the
                    // sender as blocked.
                    if (!_min_user_found || GameRepository.isBlocked(this, (String) extras.get("u"))) {
                        break;
                    }
                    boolean isHidden = false;
                    // Any exception from the blocked-chat lookup is ignored and the chat is
                    // treated as not hidden.
                    try {
                        isHidden = ChatDatabase.getInstance(this).isChatBlocked(chatId);
                    } catch (Exception e) {
                        // nothing
                    }
                    if (isHidden) break;

                    // With "k" set (default false) only messages from friends pass; board and
                    // league chats must also pass their "chb" and "chl" switches.
                    if (!AppPreferences.getInstance().prefs.getBoolean("k", false)
                            || GameRepository.isFriend(userId, this)) {
                        if ((!isBoardChat || AppPreferences.getInstance().prefs.getBoolean("chb", true))
                                && (!isLeagueChat || AppPreferences.getInstance().prefs.getBoolean("chl", true))) {
                            String message = (String) extras.get("m");
                            String username = (String) extras.get("n");
                            String avatar = (String) extras.get("v");

                            // One-to-one chats are keyed by the sender id "u", not by "c", for the
                            // chat row, the message row and the broadcast action.
                            if (!isBoardChat && !isLeagueChat) {
                                Cursor oldChat = getContentResolver().query(Uri.withAppendedPath(DataProvider.CHAT_URI, (String) extras.get("u")), null, null, null, null);
                                // Get chat
                                if (oldChat != null && !oldChat.moveToFirst()) {
                                    ContentValues values = new ContentValues();
                                    values.put("chat_id", (String) extras.get("u"));
                                    values.put("name", username);
                                    values.put("count", 0);
                                    getContentResolver().insert(DataProvider.CHAT_URI, values);
                                }
                                AppUtils.closeCursor(oldChat);
                            } else {
                                Cursor oldChat = getContentResolver().query(Uri.withAppendedPath(DataProvider.CHAT_URI, chatId), null, null, null, null);
                                // Get chat
                                if (oldChat != null && !oldChat.moveToFirst()) {
                                    ContentValues values = new ContentValues();
                                    values.put("chat_id", chatId);
                                    if (isLeagueChat) {
                                        // check league name
                                        String name = (String) extras.get("ln");
                                        if (((String) extras.get("ltype")).equalsIgnoreCase("pb")) {
                                            name = getString(R.string.publeague) + " #" + name;
                                        }
                                        values.put("name", name);
                                    }
                                    values.put("count", 0);

                                    getContentResolver().insert(DataProvider.CHAT_URI, values);
                                }
                                AppUtils.closeCursor(oldChat);
                            }

                            // member table
                            Cursor oldUser = getContentResolver().query(Uri.withAppendedPath(DataProvider.USER_URI, (String) extras.get("u")), null, null, null, null);
                            // The sender's user row is inserted with the numeric id when the query
                            // yields an empty cursor and otherwise updated with the new name and
                            // avatar, so the stored profile follows the latest message; a null
                            // cursor also takes the update branch.
                            if (oldUser != null && !oldUser.moveToFirst()) {
                                ContentValues values = new ContentValues(3);
                                values.put("pk_user_id", userId);
                                values.put("name", username);
                                values.put("avatar", avatar);
                                getContentResolver().insert(DataProvider.USER_URI, values);
                            } else {
                                ContentValues values = new ContentValues(2);
                                values.put("name", username);
                                values.put("avatar", avatar);
                                getContentResolver().update(Uri.withAppendedPath(DataProvider.USER_URI, (String) extras.get("u")), values, null, null);
                            }
                            AppUtils.closeCursor(oldUser);

                            // Unlike "com", this message row carries fk_user_id and no status
                            // value.
                            ContentValues values = new ContentValues(4);
                            if (isBoardChat || isLeagueChat) {
                                values.put("fk_chat_id", chatId);
                            } else {
                                values.put("fk_chat_id", (String) extras.get("u"));
                            }
                            values.put("msg", message);
                            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            values.put("time", date);
                            values.put("fk_user_id", userId);

                            getContentResolver().insert(DataProvider.MESSAGES_URI, values);

                            // The action is "chat-" plus the chat key, for example "chat-b42" for
                            // board chat b42 or "chat-17" for a one-to-one message from user 17.
                            Intent intent = new Intent(isBoardChat || isLeagueChat ? "chat-" + chatId : "chat-" + (String) extras.get("u"));
                            intent.putExtra("u", userId);

                            // If no one is listening this broadcast will return false
                            boolean insideChatRoom = LocalBroadcastManager.getInstance(MyFcmListenerService.this).sendBroadcast(intent);

                            // Preference "o" (default true) gates the chat notification. The
                            // sender name is wrapped in markers, so user Ann writing hi is stored
                            // as marker, "Ann", marker, ": hi" and shown as Ann in bold followed
                            // by ": hi".
                            if (!insideChatRoom && AppPreferences.getInstance().prefs.getBoolean("o", true)) {
                                String msg = "$%\u00f1&\u00e7" + username + "$%\u00f1&\u00e7: " + message;
                                AppPreferences preferences = AppPreferences.getInstance();
                                ArrayList<String> chatNotifications = preferences.getChatIds();
                                chatNotifications.add(msg);
                                SharedPreferences.Editor editor = preferences.prefs.edit();
                                // The whole chat list is written back as a JSON array under "nc"
                                // with commit(), then read again through getChatIds() and posted
                                // under the chat notification id.
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < chatNotifications.size(); i++) {
                                    array.put(chatNotifications.get(i));
                                }
                                if (!chatNotifications.isEmpty()) {
                                    editor.putString("nc", array.toString());
                                } else {
                                    editor.putString("nc", null);
                                }
                                editor.commit();
                                postMessagesNotification(AppPreferences.getInstance().getChatIds(), true);
                            }

                            // update chat rooms
                            Intent updateIntent = new Intent("cm");
                            // If no one is listening this broadcast will return false
                            LocalBroadcastManager.getInstance(MyFcmListenerService.this).sendBroadcast(updateIntent);
                        }
                    }

                    break;
                }
                case "pa": {
                    showLeagueNotification(getString(R.string.notif_pub_active));
                    break;
                }
                // Tournament placings: the name comes from pickByLanguage, the default text is the
                // win string, and psec or pth (any letter case) replace it with the second or
                // third place string. Text appears only with the ticker setting on, but
                // needsReload and the tournament cache flag are set every time.
                case "pw":
                case "pth":
                case "psec": {
                    String pName = pickByLanguage((String) extras.getOrDefault("tnes", null), (String) extras.getOrDefault("tnen", null));
                    if (AppPreferences.getInstance().isTickerEnabled()) {
                        String pnText = getString(R.string.notif_pub_won, pName);
                        if (paction.equalsIgnoreCase("psec")) {
                            pnText = getString(R.string.roundSecondTournament_info, pName);
                        } else if (paction.equalsIgnoreCase("pth")) {
                            pnText = getString(R.string.roundThirdTournament_info, pName);
                        }
                        storeAndShowNotification(pnText);
                    }
                    GameListManager.getInstance().sessionState.needsReload = true;
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    break;
                }
                // Round won or lost, with the same ticker gating and the same two flags as the
                // placing case.
                case "rw":
                case "rl": {
                    String pName = pickByLanguage((String) extras.getOrDefault("tnes", null), (String) extras.getOrDefault("tnen", null));
                    if (AppPreferences.getInstance().isTickerEnabled()) {
                        if (paction.equalsIgnoreCase("rw")) {
                            storeAndShowNotification(getString(R.string.notif_pub_roundwon, pName));
                        } else if (paction.equalsIgnoreCase("rl")) {
                            storeAndShowNotification(getString(R.string.notif_pub_roundlost, pName));
                        }
                    }
                    GameListManager.getInstance().sessionState.needsReload = true;
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    break;
                }
                case "rth":
                case "rfi": {
                    String pName = pickByLanguage((String) extras.getOrDefault("tnes", null), (String) extras.getOrDefault("tnen", null));
                    // rfi picks the finals string; rth keeps the third-place round string.
                    boolean isFinals = paction.equals("rfi");
                    if (AppPreferences.getInstance().isTickerEnabled()) {
                        String message = getString(R.string.notif_pub_roundthird, pName);
                        if (isFinals) {
                            message = getString(R.string.notif_pub_roundfinals, pName);
                        }
                        storeAndShowNotification(message);
                    }
                    GameListManager.getInstance().sessionState.needsReload = true;
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    break;
                }
                // A finished tournament goes through showLeagueNotification, while a new public
                // round (pn) goes through showBoardNotification.
                case "tf": {
                    String pName = pickByLanguage((String) extras.getOrDefault("tnes", null), (String) extras.getOrDefault("tnen", null));
                    String pnText = getString(R.string.tournament_notif_finished, pName);
                    showLeagueNotification(pnText);
                    break;
                }
                case "pn": {
                    String pName = pickByLanguage((String) extras.getOrDefault("tnes", null), (String) extras.getOrDefault("tnen", null));
                    String pnText = getString(R.string.notif_pub_newround, pName);
                    showBoardNotification(pnText);
                    break;
                }
                // ELO challenge finished: shown only with the ticker setting on, and only the
                // challenge cache is invalidated.
                case "elof": {
                    String text = getString(R.string.notif_elo_finished);
                    if (AppPreferences.getInstance().isTickerEnabled()) {
                        storeAndShowNotification(text);
                    }
                    GameListManager.getInstance().challengeCache.invalidated = true;
                    break;
                }
            }
        }
    }

    /**
     * Board-type events: the text is stored and shown only while notifications are enabled, but
     * needsReload is set on every call.
     */
    public final void showBoardNotification(String text) {
        if (AppPreferences.getInstance().isNotificationsEnabled()) {
            storeAndShowNotification(text);
        }
        GameListManager.getInstance().sessionState.needsReload = true;
    }

    /**
     * League and tournament events: gated by the ticker setting instead, and the tournament cache
     * is invalidated on every call.
     */
    public final void showLeagueNotification(String text) {
        if (AppPreferences.getInstance().isTickerEnabled()) {
            storeAndShowNotification(text);
        }
        GameListManager.getInstance().tournamentCache.invalidated = true;
    }

    /**
     * Rebuilds one notification from the whole list of stored lines. Chat uses id 1 and extra "c",
     * other events id 0 and extra "g"; notify with the same id replaces the earlier notification,
     * so each call redraws the list rather than adding a new entry.
     */
    public final void postMessagesNotification(ArrayList<String> unreadMessages, boolean chatNotification) {
        String text;
        int Id;
        String param;
        String title = getString(R.string.app_name);
        if (chatNotification) {
            title = title + " - Chat";
            Id = 1;
            param = "c";
        } else {
            Id = 0;
            param = "g";
        }

        // The request code equals the notification id, so chat and game taps get separate
        // PendingIntents; FLAG_UPDATE_CURRENT refreshes the extra on an existing one, and
        // FLAG_IMMUTABLE states the mutability that Android 12 and later require.
        PendingIntent notIntent = PendingIntent.getActivity(this, Id,
                new Intent(this, NotificationActivity.class).setAction("com.loq.notif").putExtra("action_notif", param),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id is derived from these four settings, so the channel used follows the
        // current importance, vibration, sound and light choices.
        NotificationChannelConfig notificationChannelConfig = new NotificationChannelConfig();
        notificationChannelConfig.important = AppPreferences.getInstance().isInitialized();
        notificationChannelConfig.vibrate = AppPreferences.getInstance().isVibrateEnabled();
        notificationChannelConfig.sound = AppPreferences.getInstance().isSoundEnabled();
        notificationChannelConfig.lights = AppPreferences.getInstance().isLightsEnabled();

        String channelId = notificationChannelConfig.channelId();

        // Priority 1 is PRIORITY_HIGH and 0 is PRIORITY_DEFAULT in NotificationCompat, chosen by
        // the same isInitialized() value that sets the channel's important field.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notif_board)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setPriority(AppPreferences.getInstance().isInitialized() ? 1 : 0)
                        .setContentIntent(notIntent);

        // defaults starts at 0 and collects DEFAULT_VIBRATE, DEFAULT_SOUND and DEFAULT_LIGHTS as
        // bits; DEFAULT_SOUND is added only for game notifications, so chat notifications never
        // get the default sound.
        int defaults = 0;

        boolean vibrate = AppPreferences.getInstance().isVibrateEnabled();
        if (vibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
            mBuilder.setVibrate(new long[]{0, 0, 500, 0, 0});
        } else {
            mBuilder.setVibrate(new long[0]);
        }

        boolean sound = AppPreferences.getInstance().isSoundEnabled();
        if (sound) {
            if (!chatNotification) {
                defaults = defaults | Notification.DEFAULT_SOUND;
            } else {
                defaults = defaults & ~Notification.DEFAULT_SOUND;
            }
        } else {
            defaults = defaults & ~Notification.DEFAULT_SOUND;
        }

        boolean lights = AppPreferences.getInstance().isLightsEnabled();
        if (lights) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;

            // -1 as an ARGB int has all bits set, which is opaque white; the light is on for 500
            // ms and off for 5000 ms.
            int color = -1;
            mBuilder.setLights(color, 500, 5000);
        } else {
            defaults = defaults & ~Notification.DEFAULT_LIGHTS;
        }

        // setDefaults also sets FLAG_SHOW_LIGHTS when default lights were requested.
        mBuilder.setDefaults(defaults);

        // Lights and vibration are set again after setDefaults, and because each setVibrate call
        // replaces the previous pattern, the final pattern is the 100 ms one.
        int color = -1;
        if (lights) mBuilder.setLights(color, 500, 5000);
        mBuilder.setVibrate(vibrate ? new long[]{0, 0, 100, 0, 0} : new long[0]);

        // A sound URI stored under "ncsound" is applied to both chat and game notifications when
        // present.
        String notifUri = AppPreferences.getInstance().prefs.getString("ncsound", null);
        if (notifUri != null) {
            mBuilder.setSound(Uri.parse(notifUri));
        }

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // At most the last five lines are shown. With 8 lines moreCount is 3, the summary uses the
        // plural string with "3" and the loop runs i = 3 to 7; with exactly 6 lines the singular
        // string is used. The newest line also becomes the collapsed content text.
        int showItems = 5;
        int unreadCount = unreadMessages.size();
        if (unreadCount > showItems) {
            String msgString;
            int moreCount = unreadCount - showItems;

            if (moreCount == 1) {
                msgString = getString(R.string.notif_summary_one, String.valueOf(moreCount));
            } else {
                msgString = getString(R.string.notif_summary, String.valueOf(moreCount));
            }

            style.setSummaryText(msgString);
        }

        for (int i = Math.max(unreadCount - showItems, 0); i < unreadCount; i++) {
            text = unreadMessages.get(i);

            // the text between the two markers is shown in bold, without the markers
            int initi = text.indexOf("$%\u00f1&\u00e7");
            // The marker is five characters long, so subtracting 5 from the second marker's index
            // gives the end of the name once the first marker is removed. For marker, "Ann",
            // marker, ": hi", initi is 0, the second marker is at 8 and endi is 3, so "Ann" is
            // bolded in "Ann: hi". Without a second marker indexOf gives -1, endi becomes -6 and
            // the line is added plainly.
            int endi = text.indexOf("$%\u00f1&\u00e7", initi + 1) - 5;
            if (initi > -1 && endi > -1) {
                SpannableString str = new SpannableString(text.replace("$%\u00f1&\u00e7", ""));
                str.setSpan(new StyleSpan(Typeface.BOLD), initi, endi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.addLine(str);
                if (i == unreadCount - 1) {
                    mBuilder.setContentText(str);
                }
            } else {
                style.addLine(text);
                if (i == unreadCount - 1) {
                    mBuilder.setContentText(text);
                }
            }

        }

        mBuilder.setStyle(style);

        // Gets an instance of the NotificationManager service
        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(this);
        // build the notification
        try {
            // Without the notification permission the method returns without posting; any
            // RuntimeException from building or posting is caught and dropped, and the stored list
            // is left as written.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            mNotifyMgr.notify(Id, mBuilder.build());
        } catch (final RuntimeException ignored) {
        }
    }

    /**
     * Appends the text to the list read through getTeamIds(), writes the list back under "t" as a
     * JSON array with commit(), then posts the list read again through getTeamIds() as the game
     * notification with id 0. Nothing in this method removes entries, so the list grows with each
     * call.
     */
    public final void storeAndShowNotification(String text) {
        AppPreferences preferences = AppPreferences.getInstance();
        ArrayList<String> teamNotifications = preferences.getTeamIds();
        teamNotifications.add(text);
        SharedPreferences.Editor editor = preferences.prefs.edit();
        JSONArray array = new JSONArray();
        for (int i = 0; i < teamNotifications.size(); i++) {
            array.put(teamNotifications.get(i));
        }
        if (!teamNotifications.isEmpty()) {
            editor.putString("t", array.toString());
        } else {
            editor.putString("t", null);
        }
        editor.commit();
        postMessagesNotification(AppPreferences.getInstance().getTeamIds(), false);
    }
}
