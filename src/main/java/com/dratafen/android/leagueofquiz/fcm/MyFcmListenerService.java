/*
 * Receives Firebase Cloud Messaging pushes and turns each data payload into local effects. A
 * payload's "a" value picks a branch: chat messages are written through the chat content provider,
 * game and tournament events are broadcast to any open screen or saved through GameManager, and
 * most events end as a line of text. Lines are appended to a chat list or a game list kept in
 * SettingsManager preferences. The whole stored list is then re-posted as one inbox-style
 * notification, using id 1 for chat and id 0 for games. Several branches also raise needsUpdate
 * flags on AppStateManager, so other screens know to refresh their data.
 */
package com.dratafen.android.leagueofquiz.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.NotificationActivity;
import com.dratafen.android.leagueofquiz.ui.chat.DataProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import common.app.core.base.database.ChatDatabase;
import common.app.core.base.managers.AppStateManager;
import common.app.core.base.managers.GameManager;
import common.app.core.base.managers.SettingsManager;
import common.app.core.base.network.api.token.TokenUploader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;

/**
 * Every entry point runs on the FCM service instance and reads its settings from the
 * SettingsManager singleton at call time, so a changed preference takes effect on the next push
 * without any caching here.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    // Marker placed around the part of a notification text that is shown in bold
    private static final String EMPTY_BOLD_FLAG = "$%\u00f1&\u00e7";

    /**
     * Called by Firebase with a freshly issued registration token; the token passed in is the only
     * copy this method sees.
     */
    @Override
    public void onNewToken(String s) {
        // Subscribes to the "all" topic so that pushes sent to that topic reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // The stored token is cleared before the upload starts, so the preference does not keep
        // the old token while the new one is being sent.
        SettingsManager.getInstance().setPushToken(null);
        new TokenUploader().upload(s);
    }

    /**
     * Turns a game event into a line in the game notification list, if game notifications are
     * switched on.
     */
    public final void notifyGameEvent(String msg) {

        if (SettingsManager.getInstance().isGameNotificationsOn()) {
            addGameNotification(msg);
        }

        // Set even when the notification was suppressed, so game screens still refresh after the
        // event.
        AppStateManager.getInstance().gameFlags.needsUpdate = true;

    }

    /**
     * Same as notifyGameEvent, but gated by the public-notifications setting and raising the
     * public flag; both methods append to the same game list.
     */
    public final void notifyPublicEvent(String msg) {

        if (SettingsManager.getInstance().isPublicNotificationsOn()) {
            addGameNotification(msg);
        }

        AppStateManager.getInstance().publicFlags.needsUpdate = true;

    }

    /**
     * Appends one line to the stored chat list, persists it, and re-posts the chat notification
     * with the full list.
     */
    public void addChatNotification(String msg) {
        SettingsManager notificationCenter = SettingsManager.getInstance();
        ArrayList<String> chatNotifications = notificationCenter.getChatNotifications();

        // The list is changed locally and then written back in full, so every earlier line is
        // kept; nothing here trims it.
        chatNotifications.add(msg);

        SharedPreferences.Editor editor = notificationCenter.prefs
                .edit();

        // Serialises every stored line, in order, into a JSON array string held under preference
        // key "nc".
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < chatNotifications.size(); i++) {
            jsonArray.put(chatNotifications.get(i));
        }

        if (!chatNotifications.isEmpty()) {
            editor.putString("nc", jsonArray.toString());
        } else {
            editor.putString("nc", null);
        }

        // commit() writes synchronously, so the list is saved before showNotification reads it
        // back.
        editor.commit();

        // Reads the list again through SettingsManager rather than reusing the local copy, so the
        // notification shows what was stored.
        showNotification(SettingsManager
                .getInstance()
                .getChatNotifications(), true);
    }


    /**
     * Game counterpart of addChatNotification: same append, serialise and commit steps, but under
     * preference key "t" and posted as the non-chat notification.
     */
    public void addGameNotification(String msg) {
        SettingsManager notificationCenter = SettingsManager.getInstance();
        ArrayList<String> gameNotifications = notificationCenter.getGameNotifications();

        gameNotifications.add(msg);

        SharedPreferences.Editor editor = notificationCenter.prefs
                .edit();

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < gameNotifications.size(); i++) {
            jsonArray.put(gameNotifications.get(i));
        }

        if (!gameNotifications.isEmpty()) {
            // Key "t" holds the game list, just as "nc" holds the chat list; both lists are read
            // through SettingsManager.
            editor.putString("t", jsonArray.toString());
        } else {
            editor.putString("t", null);
        }

        editor.commit();

        // Passing false makes showNotification use id 0, so this notification replaces the
        // previous game notification instead of stacking a new one.
        showNotification(SettingsManager
                .getInstance()
                .getGameNotifications(), false);
    }

    /**
     * Adds nothing to Firebase's handling of failed upstream sends.
     */
    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Dispatches one data push; every field is read from message.getData() as a string, and a key
     * that is absent yields null.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Notification mode 0 drops every push here, including chat storage and game updates, not
        // just the visible notification.
        if (SettingsManager.getInstance().getNotificationMode() == 0) {
            return;
        }

        message.getFrom();

        // Key "a" carries the event type; the other keys in the map depend on that type.
        Map<String, String> remoteData = message.getData();
        String messageType = remoteData.get("a");

        // A payload without a type is ignored, and so is any type the switch below does not list.
        if (messageType == null) {
            return;
        }

        switch (messageType) {
            // Direct, board and league chat messages go through handleChatMessage, which applies
            // the mute and privacy filters.
            case "c":
                //Chat
                handleChatMessage(remoteData);
                break;
            // The sender's name from "n" is wrapped in bold markers, so showNotification renders
            // it in bold.
            case "br":
                //Game Events
                notifyGameEvent(getString(R.string.board_notif_received, EMPTY_BOLD_FLAG + remoteData.get("n") + EMPTY_BOLD_FLAG));
                break;
            case "bs":
                //Game Events
                notifyGameEvent(getString(R.string.board_notif_started));
                break;
            // Turn event: a screen registered for "b" plus the game id gets the payload fields as
            // extras.
            case "bt":

                //Launch broadcast
                Intent gameIntent = new Intent("b" + remoteData.get("g"));
                gameIntent.putExtra("ac", remoteData.get("ac"));
                gameIntent.putExtra("g", remoteData.get("g"));
                gameIntent.putExtra("t", remoteData.get("t"));
                gameIntent.putExtra("vs", remoteData.get("vs"));
                gameIntent.putExtra("ui", remoteData.get("ui"));
                gameIntent.putExtra("n", remoteData.get("n"));

                // LocalBroadcastManager.sendBroadcast returns false when no receiver matched the
                // action, meaning that game is not open on screen.
                if (!LocalBroadcastManager.getInstance(this).sendBroadcast(gameIntent)) {

                    if (SettingsManager.getInstance().isGameNotificationsOn()) {
                        addGameNotification(getString(R.string.board_notif_turn, EMPTY_BOLD_FLAG + remoteData.get("n") + EMPTY_BOLD_FLAG));
                    }

                    // With no open screen to apply the turn, the payload is saved through
                    // GameManager under the game id from "g".
                    GameManager
                            .getInstance().updateGame(remoteData.get("g"), remoteData);
                }

                // Raised whether or not a screen took the broadcast, so game lists refresh either
                // way.
                AppStateManager.getInstance().gameFlags.needsUpdate = true;

                break;
            // Game finished: an open game screen only gets the "f" = "1" extra; without one, a
            // result line is built and the game is updated locally.
            case "bf":

                //Launch broadcast
                Intent gameFinishIntent = new Intent("b" + remoteData.get("g"));
                gameFinishIntent.putExtra("f", "1");
                if (!LocalBroadcastManager.getInstance(this).sendBroadcast(gameFinishIntent)) {

                    // "fr" = "1" marks a friendly game; those strings take no opponent name, the
                    // others are formatted with "p".
                    boolean isFriendly = remoteData.get("fr") != null && remoteData.get("fr").equals("1");

                    if (SettingsManager.getInstance().isGameNotificationsOn()) {
                        String winner = remoteData.get("w");
                        String pname = remoteData.get("p");

                        String message1;

                        // Winner "1" gives the win text; any other value, such as "0" or "2",
                        // gives the loss text.
                        switch (winner) {
                            case "1":
                                message1 = isFriendly ? getString(R.string.board_notif_finished_w_friendly) : getString(R.string.board_notif_finished_w, pname);
                                break;
                            default:
                                message1 = isFriendly ? getString(R.string.board_notif_finished_l_friendly) : getString(R.string.board_notif_finished_l, pname);
                                break;
                        }

                        addGameNotification(message1);
                    }

                    // Adds the finished marker to the payload map before it is handed to
                    // GameManager.updateGame, in the same key the broadcast uses.
                    remoteData.put("f", "1");
                    GameManager
                        .getInstance()
                        .updateGame(remoteData.get("g"), remoteData);
                }

                // Runs after both the broadcast and the fallback, with the game id from "g" and 0.
                z.q(z.a(remoteData.get("g"), 0));
                break;
            case "bm":
                //Launch broadcast
                Intent moveIntent = new Intent("bmove" + remoteData.get("g"));
                // Move event: sent on the separate "bmove" plus game-id action, so move receivers
                // and turn receivers for the same game are kept apart.
                moveIntent.putExtra("ac", remoteData.get("ac"));
                moveIntent.putExtra("g", remoteData.get("g"));
                moveIntent.putExtra("t", remoteData.get("t"));
                moveIntent.putExtra("mt", remoteData.get("mt"));
                moveIntent.putExtra("vs", remoteData.get("vs"));
                moveIntent.putExtra("ui", remoteData.get("ui"));

                // No visible notification for moves; without an open screen the move is only
                // stored through GameManager.
                if (!LocalBroadcastManager.getInstance(this).sendBroadcast(moveIntent)) {
                    //Update the values in the local db
                    GameManager
                        .getInstance().updateGame(remoteData.get("g"), remoteData);
                }

                break;
            // Challenge received: the sender name in "n" is shown in bold inside the game list.
            case "cr":
                //Challenge Events
                notifyGameEvent(getString(R.string.challenge_notif_received, EMPTY_BOLD_FLAG + remoteData.get("n") + EMPTY_BOLD_FLAG));
                break;
            // Challenge finished: unlike "bf", there is no broadcast and no GameManager update,
            // only an optional line and the z call.
            case "cf":

                boolean isFriendly = remoteData.get("fr") != null && remoteData.get("fr").equals("1");

                if (SettingsManager.getInstance().isGameNotificationsOn()) {
                    String winner = remoteData.get("w");
                    String player = remoteData.get("p");
                    String msg = "";

                    // Three outcomes here: "1" is a win, "0" a draw, and any other value a loss,
                    // each with a friendly variant.
                    switch (winner) {
                        case "1":
                            msg = isFriendly ? getString(R.string.challenge_notif_finished_w_friendly) : getString(R.string.challenge_notif_finished_w, player);
                            break;
                        case "0":
                            msg = isFriendly ? getString(R.string.challenge_notif_finished_d_friendly) : getString(R.string.challenge_notif_finished_d, player);
                            break;
                        default:
                            msg = isFriendly ? getString(R.string.challenge_notif_finished_l_friendly) : getString(R.string.challenge_notif_finished_l, player);
                            break;
                    }

                    addGameNotification(msg);
                }

                z.q(z.a(remoteData.get("g"), 0));
                break;
            // Games-finishing reminder; the count comes from "c" through z.a with a second
            // argument of 1.
            case "gf":
                int numGames = z.a(remoteData.get("c"), 1);

                String genericMsg = getString(R.string.notif_game_finishing);

                // A count above 1 selects the plural text formatted with that count, for example
                // 3; otherwise the singular text is kept.
                if (numGames > 1) {
                    genericMsg = getString(R.string.notif_game_multi_finishing, numGames);
                }

                notifyGameEvent(genericMsg);
                break;
            // Chat push that stores the message without the mute, blocked-user and friends-only
            // checks of handleChatMessage, and without posting a notification.
            case "com":
                String type = remoteData.get("c");
                // The "c" key's prefix sets the chat kind: "b" is a board chat, "l" a league chat,
                // and anything else is a direct chat keyed by "c" itself.
                boolean isChatBF = type.startsWith("b");
                boolean isChatLeague = type.startsWith("l");

                String color = remoteData.get("n");
                String avatar = remoteData.get("v");

                // Goes on only if notifications are enabled and the chat kind is not switched off,
                // for example a "b..." key with board chat disabled stops here.
                if (!((SettingsManager.getInstance().isNotificationsEnabled()) &&
                        (!(isChatBF && !SettingsManager.getInstance().isBoardChatEnabled()) && !(isChatLeague && !SettingsManager.getInstance().isLeagueChatEnabled())))) {
                    break;
                }

                String text = remoteData.get("m");

                // Group chats need only a chat-list row, while direct chats also need a user row
                // keyed by the same id.
                if (isChatBF || isChatLeague) {

                    // Queries the chat list at the key's URI; an empty, non-null cursor means the
                    // chat has no row yet.
                    Cursor chatListCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_CHAT_LIST, type), null, null, null, null);

                    // A null cursor skips the insert, so a missing row is only created when the
                    // provider answered the query.
                    if (chatListCursor != null && !chatListCursor.moveToFirst()) {

                        ContentValues values = new ContentValues();
                        values.put("chat_id", type);

                        // Only league rows get a name; board-chat rows are inserted with chat_id
                        // and count alone.
                        if (isChatLeague) {
                            String name = remoteData.get("ln");
                            String ltype = remoteData.get("ltype");
                            // Public leagues ("pb") are named with the localized public-league
                            // label plus "#" and the league name, for example label + " #12";
                            // other leagues use "ln" as it is.
                            if (ltype.equalsIgnoreCase("pb")) {
                                values.put("name", getString(R.string.publeague) + " #" + name);
                            } else {
                                values.put("name", name);
                            }

                        }

                        // A new chat row starts with count 0.
                        values.put("count", 0);

                        getContentResolver().insert(DataProvider.CONTENT_URI_CHAT_LIST, values);

                    }

                    z.a(chatListCursor);

                } else {

                    // In a direct chat, "n" (held in the variable color) is used as the chat's
                    // display name and the user's name.
                    Cursor chatListCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_CHAT_LIST, type), null, null, null, null);

                    if (chatListCursor != null && !chatListCursor.moveToFirst()) {

                        ContentValues values = new ContentValues();
                        values.put("chat_id", type);

                        values.put("name", color);
                        values.put("count", 0);

                        getContentResolver().insert(DataProvider.CONTENT_URI_CHAT_LIST, values);

                    }

                    z.a(chatListCursor);

                    // Ensures a users row for the sender: insert when missing, otherwise refresh
                    // its name and avatar.
                    Cursor userCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_USERS, type), null, null, null, null);

                    // A null cursor falls to the else branch, so a failed query leads to an update
                    // and never to an insert.
                    if (userCursor != null && !userCursor.moveToFirst()) {

                        ContentValues values = new ContentValues(3);
                        values.put("pk_user_id", type);
                        values.put("name", color);
                        values.put("avatar", avatar);

                        getContentResolver().insert(DataProvider.CONTENT_URI_USERS, values);

                    } else {

                        // An update rewrites only name and avatar; the user id stays the same.
                        ContentValues values = new ContentValues(2);
                        values.put("name", color);
                        values.put("avatar", avatar);

                        getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_USERS, type), values, null, null);

                    }

                    z.a(userCursor);
                }

                // The message row is tied to the chat key and time-stamped with the device's local
                // time in the shown format.
                ContentValues values = new ContentValues(4);
                values.put("fk_chat_id", type);
                values.put("msg", text);
                values.put("time", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
                // This path writes status 0, while handleChatMessage writes fk_user_id instead of
                // a status.
                values.put("status", 0);

                getContentResolver().insert(DataProvider.CONTENT_URI_MESSAGES, values);

                // The same zero count is written to both the chat-list URI and the chat-count URI
                // for this key.
                ContentValues countValues = new ContentValues(1);
                countValues.put("count", 0);

                getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_CHAT_LIST, type), countValues, null, null);
                getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_CHAT_COUNT, type), countValues, null, null);

                break;
            // Public tournament invitation, with the tournament name in bold.
            case "ti":
                //Public tournament Events

                notifyPublicEvent(getString(R.string.tournament_notif_inv, EMPTY_BOLD_FLAG + remoteData.get("n") + EMPTY_BOLD_FLAG));
                break;
            // Public tournament win, with the name in bold.
            case "tw":
                //Public tournament Events

                notifyPublicEvent(getString(R.string.tournament_notif_win, EMPTY_BOLD_FLAG + remoteData.get("n") + EMPTY_BOLD_FLAG));
                break;
            // Public tournament finished; "tnes" and "tnen" hold two versions of the name, and
            // pickByLanguage chooses between them.
            case "tf":
                //Public tournament Events
                String code = remoteData.get("tnes");
                String name = remoteData.get("tnen");

                // Spanish-language settings get "tnes"; every other language gets "tnen".
                name = pickByLanguage(code, name);
                notifyPublicEvent(getString(R.string.tournament_notif_finished, name));

                break;
            // New public tournament round; it uses the game gate and flag through notifyGameEvent,
            // not the public ones.
            case "pn":
                //Public tournament status Events
                code = remoteData.get("tnes");
                name = remoteData.get("tnen");

                name = pickByLanguage(code, name);
                notifyGameEvent(getString(R.string.notif_pub_newround, name));

                break;
            // These three share one gated line: "pw" keeps the won text, "psec" replaces it with
            // the second-place text and "pth" with the third-place text.
            case "pw":
            case "psec":
            case "pth":

                //Public tournament w/l Events
                code = remoteData.get("tnes");
                name = remoteData.get("tnen");

                name = pickByLanguage(code, name);

                if (SettingsManager.getInstance().isPublicNotificationsOn()) {
                    String message1 = getString(R.string.notif_pub_won, name);

                    // The comparisons ignore case, but messageType already matched these cases
                    // exactly, so only those exact values get here.
                    if (messageType.equalsIgnoreCase("psec")) {

                        message1 = getString(R.string.roundSecondTournament_info, name);

                    } else if (messageType.equalsIgnoreCase("pth")) {

                        message1 = getString(R.string.roundThirdTournament_info, name);

                    }

                    addGameNotification(message1);
                }

                // Both the game and the public flags are raised even when the line was not added.
                AppStateManager.getInstance().gameFlags.needsUpdate = true;
                AppStateManager.getInstance().publicFlags.needsUpdate = true;

                break;
            // Round won or lost in a public tournament; "rw" picks the won text and "rl" the lost
            // text.
            case "rw":
            case "rl":

                //Public tournament w/l Events
                code = remoteData.get("tnes");
                name = remoteData.get("tnen");

                name = pickByLanguage(code, name);

                // With public notifications off, nothing is shown, but the flags below are still
                // raised.
                if (SettingsManager.getInstance().isPublicNotificationsOn()) {
                    if (messageType.equalsIgnoreCase("rw")) {
                        String message1 = getString(R.string.notif_pub_roundwon, name);

                        addGameNotification(message1);
                    } else if (messageType.equalsIgnoreCase("rl")) {
                        String message1 = getString(R.string.notif_pub_roundlost, name);

                        addGameNotification(message1);
                    }
                }

                AppStateManager.getInstance().gameFlags.needsUpdate = true;
                AppStateManager.getInstance().publicFlags.needsUpdate = true;

                break;

            // Finals or third-place round: "rfi" picks the finals text and "rth" the third-place
            // text.
            case "rfi":
            case "rth":

                //Public tournament w/l Events
                code = remoteData.get("tnes");
                name = remoteData.get("tnen");

                name = pickByLanguage(code, name);
                boolean isFinals = messageType.equals("rfi");

                if (SettingsManager.getInstance().isPublicNotificationsOn()) {
                    String message1 = isFinals ? getString(R.string.notif_pub_roundfinals, name) : getString(R.string.notif_pub_roundthird, name);

                    addGameNotification(message1);
                }

                AppStateManager.getInstance().gameFlags.needsUpdate = true;
                AppStateManager.getInstance().publicFlags.needsUpdate = true;

                break;

            // End of the ELO season; gated by the public setting but stored in the game list.
            case "elof":

                String elo_end = getString(R.string.notif_elo_finished);

                if (SettingsManager.getInstance().isPublicNotificationsOn()) {
                    addGameNotification(elo_end);
                }

                // Only the ELO flag is raised here, not the game or public flags.
                AppStateManager.getInstance().eloFlags.needsUpdate = true;

                break;

            // Public-tournament-active notice with a fixed text.
            case "pa":

                notifyPublicEvent(getString(R.string.notif_pub_active));
                break;

            // League won: "p" equal to "0" selects the league text, and any other value, including
            // a missing "p", selects the public-league text.
            case "lw":
                name = remoteData.get("n");
                String league = remoteData.get("p");

                // The name from "n" is wrapped in bold markers in either choice.
                String messg = league != null && league.equals("0") ? getString(R.string.league_notif_win, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG) :
                        getString(R.string.publeague_notif_win, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG);

                notifyPublicEvent(messg);

                break;
            // Second place; "p" is tested just as in "lw".
            case "lwsecond":


                name = remoteData.get("n");
                league = remoteData.get("p");

                messg = league != null && league.equals("0") ? getString(R.string.league_notif_win_second, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG) :
                        getString(R.string.publeague_notif_win_second, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG);

                notifyPublicEvent(messg);

                break;
            // Third place; "p" is tested just as in "lw".
            case "lwthird":

                name = remoteData.get("n");
                league = remoteData.get("p");

                messg = league != null && league.equals("0") ? getString(R.string.league_notif_win_third, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG) :
                        getString(R.string.publeague_notif_win_third, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG);

                notifyPublicEvent(messg);

                break;
            // League invitation, with the league name in bold.
            case "li":

                name = remoteData.get("n");

                notifyPublicEvent(getString(R.string.league_notif_inv, EMPTY_BOLD_FLAG + name + EMPTY_BOLD_FLAG));
                break;
            // New league round: this test is inverted compared with "lw", since "p" equal to "1"
            // picks the public-league text and a missing "p" picks the league text.
            case "ln":
                league = remoteData.get("p");
                String status = league != null && league.equals("1") ? getString(R.string.publeague_notif_newround) : getString(R.string.league_notif_newround);

                notifyGameEvent(status);

                break;
            // League started: "p" equal to "0" gives the league text with the name; otherwise the
            // public-league text is used without a name.
            case "ls":

                name = remoteData.get("n");
                league = remoteData.get("p");

                String start_m = getString(R.string.publeague_notif_start);

                if (league != null && league.equals("0")) {
                    start_m = getString(R.string.league_notif_start, name);
                }

                notifyPublicEvent(start_m);

                break;
            // League finished; as in "ln", only "p" equal to "1" picks the public-league string,
            // and either one is formatted with "n".
            case "lf":
                name = remoteData.get("n");
                league = remoteData.get("p");

                // stringId is reused by the round-win, draw and loss branches that follow.
                int stringId = league != null && league.equals("1") ? R.string.publeague_notif_finished : R.string.league_notif_finished;

                notifyPublicEvent(getString(stringId, name));
                break;
            // League round won; it goes through the game gate, not the public one.
            case "lcw":

                name = remoteData.get("n");
                league = remoteData.get("p");

                stringId = league != null && league.equals("1") ? R.string.publeague_notif_round_win : R.string.league_notif_round_win;

                notifyGameEvent(getString(stringId, name));
                break;
            // League round drawn; same "p" test as "lcw".
            case "lcd":

                name = remoteData.get("n");
                league = remoteData.get("p");

                stringId = league != null && league.equals("1") ? R.string.publeague_notif_round_draw : R.string.league_notif_round_draw;

                notifyGameEvent(getString(stringId, name));
                break;
            // League round lost; same "p" test as "lcw".
            case "lcl":

                name = remoteData.get("n");
                league = remoteData.get("p");

                stringId = league != null && league.equals("1") ? R.string.publeague_notif_round_lost : R.string.league_notif_round_lost;

                notifyGameEvent(getString(stringId, name));
                break;
        }

    }

    /**
     * Returns the first argument when the language setting starts with "es" and the second
     * otherwise; the language is read on every call.
     */
    public final String pickByLanguage(String code, String name) {
        if (SettingsManager.getInstance().getLanguage().startsWith("es")) {
            return code;
        } else {
            return name;
        }
    }

    /**
     * Full chat path: filter the message, store the chat, user and message rows, tell any open
     * chat screen, and post a chat notification only when no open screen took it.
     */
    public final void handleChatMessage(Map<String, String> data) {

        String key = data.get("c");
        String userId = data.get("u");
        // Parsed before any filter runs, so a non-numeric or missing "u" throws and nothing is
        // stored.
        int user = Integer.parseInt(userId);

        // A key starting with "b" is a board chat and one starting with "l" a league chat; any
        // other key is a direct chat, stored under the sender id instead of the key.
        boolean isChatBF = key.startsWith("b");
        boolean isChatLeague = key.startsWith("l");

        // Any one condition drops the message: notifications off, the z.f check on the sender, a
        // muted chat, a friends-only setting with the z.i check false, or the chat kind switched
        // off.
        if (!SettingsManager.getInstance().isNotificationsEnabled()
                || z.f(this, userId)
                || (isMutedChat(key))
                || (SettingsManager.getInstance().isRestrictedToFriends() && !z.i(this, user))
                || (isChatBF && !SettingsManager.getInstance().isBoardChatEnabled())
                || (isChatLeague && !SettingsManager.getInstance().isLeagueChatEnabled())) {
            return;
        }

        String message = data.get("m");

        String color = data.get("n");

        String avatar = data.get("v");

        // Group chats are keyed by "c" and direct chats by the sender id, so one sender always
        // lands in one direct chat row.
        if (isChatBF || isChatLeague) {

            Cursor chatListCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_CHAT_LIST, key), null, null, null, null);

            // As in the "com" branch, the row is created only when the query returned an empty
            // cursor, never when it returned null.
            if (chatListCursor != null && !chatListCursor.moveToFirst()) {

                ContentValues values = new ContentValues();
                values.put("chat_id", key);

                // Public leagues ("pb") get a label plus " #" plus "ln"; other leagues use "ln"
                // alone, and board chats get no name.
                if (isChatLeague) {
                    String name = data.get("ln");
                    String ltype = data.get("ltype");

                    if (ltype.equalsIgnoreCase("pb")) {
                        values.put("name", getString(R.string.publeague) + " #" + name);
                    } else {
                        values.put("name", name);
                    }

                }

                values.put("count", 0);

                getContentResolver().insert(DataProvider.CONTENT_URI_CHAT_LIST, values);

            }

            z.a(chatListCursor);

        } else {

            // A direct chat takes the sender's name from "n" as its title.
            Cursor chatListCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_CHAT_LIST, userId), null, null, null, null);

            if (chatListCursor != null && !chatListCursor.moveToFirst()) {

                ContentValues values = new ContentValues();
                values.put("chat_id", userId);

                values.put("name", color);
                values.put("count", 0);

                getContentResolver().insert(DataProvider.CONTENT_URI_CHAT_LIST, values);

            }

            z.a(chatListCursor);
        }

        // Unlike the "com" path, the user row is ensured for every chat kind, so group messages
        // can show the sender's name and avatar.
        Cursor userCursor = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_USERS, userId), null, null, null, null);

        // A null cursor falls to the update branch rather than inserting.
        if (userCursor != null && !userCursor.moveToFirst()) {

            ContentValues values = new ContentValues(3);
            values.put("pk_user_id", user);
            values.put("name", color);
            values.put("avatar", avatar);

            getContentResolver().insert(DataProvider.CONTENT_URI_USERS, values);

        } else {

            // Existing users get the latest name and avatar from this push.
            ContentValues values = new ContentValues(2);
            values.put("name", color);
            values.put("avatar", avatar);

            getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_USERS, userId), values, null, null);

        }

        z.a(userCursor);

        // The message row links to its chat and its sender, with a local time stamp.
        ContentValues values = new ContentValues(4);

        // Uses the same key choice as the chat-list row above, so the message joins the chat it
        // was filed under.
        if (isChatBF || isChatLeague) {
            values.put("fk_chat_id", key);
        } else {
            values.put("fk_chat_id", userId);
        }

        values.put("msg", message);
        values.put("time", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
        // The sender id is stored as an int, parsed from "u" above.
        values.put("fk_user_id", user);

        getContentResolver().insert(DataProvider.CONTENT_URI_MESSAGES, values);

        // True when a receiver for "chat-" plus the chat key was registered, which is taken to
        // mean that the chat is open.
        boolean isOpenChat;
        if (isChatBF || isChatLeague) {
            Intent intent = new Intent("chat-" + key);
            intent.putExtra("u", user);
            isOpenChat = LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("chat-" + userId);
            intent.putExtra("u", user);
            isOpenChat = LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // Skipping the notification for an open chat avoids alerting about a message the user can
        // already see.
        if (!isOpenChat) {

            // The line reads as the sender name in bold markers, then ": " and the text, for
            // example a bold "Ana" followed by ": hi".
            if (SettingsManager.getInstance().isChatNotificationsEnabled()) {
                addChatNotification(EMPTY_BOLD_FLAG + color + EMPTY_BOLD_FLAG + ": " + message);
            }

        }

        // "cm" is broadcast after every stored message, whether or not a notification was posted.
        Intent intent = new Intent("cm");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Any exception from ChatDatabase counts as not muted, so a failed lookup lets the message
     * through.
     */
    private boolean isMutedChat(String key) {
        try {
            return ChatDatabase.getInstance(this).isMuted(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds and posts one notification showing at most the last five lines of the given list;
     * calling it again with the same kind replaces the one already shown.
     */
    public void showNotification(ArrayList<String> messages, boolean isChat) {
        int id;
        String type;

        String title = getString(R.string.app_name);

        // Chat uses id 1 and type "c", games use id 0 and type "g"; the id is both the
        // notification id and the PendingIntent request code, keeping the two apart.
        if (isChat) {
            //generate new title
            id = 1;
            type = "c";
            title += " - Chat";
        } else {
            type = "g";
            id = 0;
        }

        // A tap opens NotificationActivity with "action_notif" set to the type, so the activity
        // can tell chat taps from game taps.
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        notificationIntent.setAction("com.loq.notif");
        notificationIntent.putExtra("action_notif", type);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras
        // each time.
        PendingIntent intent = PendingIntent.getActivity(this, id, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        SettingsManager notifCenter = SettingsManager.getInstance();

        // The channel id encodes the current settings, for example high importance with vibrate
        // and light gives "def_channel_i_v_l", and normal importance with nothing else gives
        // "def_channel_d".
        final String channelName =
                "def_channel_" + (notifCenter.isHighImportance() ? "i" : "d") +
                        (notifCenter.isVibrateEnabled() ? "_v" : "") +
                        (notifCenter.isSoundEnabled() ? "_s" : "") +
                        (notifCenter.isLightEnabled() ? "_l" : "");

        // Auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelName)
                .setSmallIcon(R.drawable.ic_notif_board)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(intent);

        // Priority matches the importance part of the channel id.
        mBuilder.setPriority(
                notifCenter.isHighImportance() ?
                        NotificationCompat.PRIORITY_HIGH :
                        NotificationCompat.PRIORITY_DEFAULT);

        // Bit mask for setDefaults, built from the vibrate, sound and light settings below.
        int defaults = 0;

        // With vibrate off, an empty pattern is set in place of a default one.
        if (notifCenter.isVibrateEnabled()) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
            mBuilder.setVibrate(new long[]{0, 0, 500, 0, 0});
        } else {
            mBuilder.setVibrate(new long[0]);
        }

        // Chat notifications never get the default sound bit, even with sound enabled.
        if (notifCenter.isSoundEnabled() && !isChat) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }

        if (notifCenter.isLightEnabled()) {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;

            mBuilder.setLights(Color.WHITE, 500, 5000);
        } else {
            defaults &= ~NotificationCompat.DEFAULT_LIGHTS;

        }

        // Applies whichever default bits were collected above.
        mBuilder.setDefaults(defaults);

        if (notifCenter.isLightEnabled()) {
            mBuilder.setLights(Color.WHITE, 500, 5000);
        }
        if (notifCenter.isVibrateEnabled()) {
            mBuilder.setVibrate(new long[]{0, 0, 100, 0, 0});
        }

        //Check available ringtone
        String ringtone = notifCenter.getRingtoneUri();

        // A stored ringtone URI is applied to chat and game notifications alike.
        if (ringtone != null) {
            mBuilder.setSound(Uri.parse(ringtone));
        }

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();

        // Only the last five messages are listed; text between two markers is set in bold
        int startIndex = Math.max(messages.size() - 5, 0);

        for (int i = startIndex; i < messages.size(); i++) {
            String m = messages.get(i);

            // A line with no marker is added as plain text.
            int idx = m.indexOf(EMPTY_BOLD_FLAG);

            if (idx > -1) {
                // Searching from idx + 1 finds the closing marker instead of the opening one
                // again.
                int idx2 = m.indexOf(EMPTY_BOLD_FLAG, idx + 1);
                // Subtracting one marker length turns the closing marker's position into the bold
                // end in the text once the markers are removed.
                idx2 -= EMPTY_BOLD_FLAG.length();

                // If no closing marker exists, indexOf gives -1 and the subtraction makes it
                // negative, so the line falls back to plain text.
                if (idx2 > -1) {
                    // Removes every marker; with exactly one pair around the name, the span below
                    // covers just the name.
                    m = m.replace(EMPTY_BOLD_FLAG, "");

                    Spannable text = new SpannableString(m);
                    // Example with L as the marker length: for "x" + marker + "Ana" + marker + ":
                    // hi", idx is 1 and the closing marker is at 4 + L, so idx2 is 4 and "Ana" at
                    // 1 to 3 is bold.
                    text.setSpan(new StyleSpan(Typeface.BOLD), idx, idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    inboxStyle.addLine(text);

                    // The newest line is also the collapsed content text.
                    if (i == (messages.size() - 1)) {
                        mBuilder.setContentText(text);
                    }
                } else {
                    inboxStyle.addLine(m);
                    if (i == (messages.size() - 1)) {
                        mBuilder.setContentText(m);
                    }
                }
            } else {
                inboxStyle.addLine(m);
                if (i == (messages.size() - 1)) {
                    mBuilder.setContentText(m);
                }

            }
        }

        // The summary counts the lines that were left out; 7 lines give 2, and exactly 1 hidden
        // line uses the singular string.
        if (messages.size() > 5) {
            int hidden = messages.size() - 5;
            if (hidden == 1) {
                inboxStyle.setSummaryText(getString(R.string.notif_summary_one, String.valueOf(hidden)));
            } else {
                inboxStyle.setSummaryText(getString(R.string.notif_summary, String.valueOf(hidden)));
            }
        }

        // The inbox style is set after all lines and the summary have been added.
        mBuilder.setStyle(inboxStyle);


// Gets an instance of the NotificationManager service

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then nothing is posted.
        if (notificationManager != null) {
            // A RuntimeException from notify() is caught and dropped, so posting a notification
            // never ends the push handling with an exception.
            try {
                // Builds the notification and issues it.
                notificationManager.notify(id, mBuilder.build());
            } catch (RuntimeException e) {
            }
        }

    }

}
