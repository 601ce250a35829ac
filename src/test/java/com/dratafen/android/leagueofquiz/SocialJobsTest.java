/*
 * Robolectric tests that drive the friends, chat and player-profile screens against a local
 * GameServer that each test starts on the app's configured port and key. setUp clears the app's
 * singletons, signs in account 101 through the preferences and token, and starts the server. Each
 * test then builds an activity, taps through it with StandIn helpers, and polls the main looper
 * until a flipper page, list count or recorded server request (looked up by its action number)
 * appears. Assertions check both the screen and the server's recorded state.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatConverActivity;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatMenuActivity;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;
import com.dratafen.android.leagueofquiz.old.ui.profile.PlayerProfileActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.dratafen.android.leagueofquiz.old.workers.SendChatMessageWorker;
import database.ChatDatabase;
import gameserver.GameServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, chat and player profile through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * Replaced in profileErrorPageThenRetry by a freshly started server, so tearDown stops
     * whichever one is current.
     */
    private GameServer server;
    private Context ctx;

    /**
     * Static singletons can outlast a test while Robolectric builds a new application for each
     * one, so they are nulled before anything calls getInstance; the preferences and token written
     * next then land in fresh instances.
     */
    @Before
    public void setUp() throws Exception {
        // a start of an activity the manifest does not declare fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registers a chooser and a browser, so share and web intents resolve now that undeclared
        // activity starts fail.
        StandIn.deviceApps();
        AppPreferences.instance = null;
        GameListManager.instance = null;
        GameConfig.instance = null;
        ChatDatabase.instance = null;
        ctx = RuntimeEnvironment.getApplication();
        // Marta (seeded account 101) signed in
        AppPreferences.getInstance().prefs.edit().putInt("f", 101).putString("a", "Marta").commit();
        GameListManager.getInstance().token = "tok-101";
        server = startServer();
    }

    /** The stand-in server on the app's settings. */
    private static GameServer startServer() throws Exception {
        // Binds on R.integer.server_port, retrying a BindException every 500 ms for up to 120 s
        // before rethrowing it.
        return StandIn.start();
    }

    /**
     * Picasso's process-wide singleton is cleared because the next test's application sets it
     * again. server is null if setUp failed before starting it.
     */
    @After
    public void tearDown() throws Exception {
        StandIn.resetPicasso();
        if (server != null) server.stop();
    }

    /**
     * Index of the flipper's visible child; the tests compare it with page numbers such as 1, 2 or
     * 3.
     */
    private static int shown(ViewFlipper f) {
        return f.getDisplayedChild();
    }

    /** Taps after 400 ms of the main looper's clock: the screens drop taps within 300 ms of the last one. */
    private static void tap(View v) {
        // Moves the main looper clock 400 ms, scrolls v into view, asserts it is shown with a
        // non-zero size, and sends rows of an AdapterView through performItemClick.
        StandIn.tap(v);
    }

    /**
     * Waits up to 3 s for the holder at pos to be bound, since rows are laid out after the adapter
     * changes.
     */
    private static View row(RecyclerView rv, int pos) throws InterruptedException {
        StandIn.await(() -> rv.findViewHolderForAdapterPosition(pos) != null, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void j11FriendsSearchAddListRemoveAndShare() throws Exception {
        // Friend 103 is seeded before the screen opens, so the first load returns one row.
        server.state.accounts.get(101).friends.add(103);   // Sofía, who signed up with a social login
        FriendsActivity act = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(ctx, FriendsActivity.class).putExtra("action", 0).putExtra("actionValue", -3)).setup().get();
        ViewFlipper flipper = act.findViewById(R.id.friends_viewflipper);
        // Waits both for the request with action 64 and for page 3, which holds the results list
        // in this test.
        assertTrue(StandIn.await(() -> server.lastRequest(64) != null && shown(flipper) == 3, 10000));

        ((EditText) act.findViewById(R.id.friends_search_edittext)).setText("Luis");
        tap(act.findViewById(R.id.friends_search_imageview));
        assertTrue(StandIn.await(() -> shown(flipper) == 3, 10000));
        // The search text reaches the server as parameter "s" of the action-63 request.
        assertEquals("Luis", server.lastRequest(63).m.get("s"));
        RecyclerView rv = act.findViewById(R.id.friends_recyclerview);
        assertEquals("Luis", ((TextView) row(rv, 0).findViewById(R.id.row_friend_name_textview)).getText().toString());

        // Tapping a row opens the player dialog whose second button is pressed next.
        tap(row(rv, 0));
        // the player dialog: challenge, add friend, chat, profile
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_two));
        // Waits for the friend to be stored on the server and for row 0 to switch to view type 10.
        // The count of 2 is Luis plus the seeded friend 103.
        assertTrue(StandIn.await(() -> server.state.accounts.get(101).friends.contains(102)
                && rv.getAdapter().getItemViewType(0) == 10, 10000));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Luis", ((TextView) row(rv, 0).findViewById(R.id.row_friend_name_textview)).getText().toString());
        // Luis's row is the one that showed Sofía: it keeps no social name of hers
        assertFalse(row(rv, 0).findViewById(R.id.row_friend_fbname_textview).isShown());

        // now the second button removes the friend
        tap(row(rv, 0));
        // With 102 already a friend, the same button removes him, and the count drops back to 1.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_two));
        assertTrue(StandIn.await(() -> !server.state.accounts.get(101).friends.contains(102) && rv.getAdapter().getItemCount() == 1, 10000));

        // Installing a package named com.whatsapp lets the invite button find it on the device.
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        shadowOf(act.getPackageManager()).installPackage(wa);
        tap(act.findViewById(R.id.invite_whatsapp_button));
        // The button starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent aimed at
        // that package. Its text must carry the signed-in id 101.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("101"));
    }

    @Test
    public void j12ChatSendCopyBlockDelete() throws Exception {
        // With no stored chats the menu starts on page 0.
        ChatMenuActivity menu = Robolectric.buildActivity(ChatMenuActivity.class).setup().get();
        ViewFlipper flipper = menu.findViewById(R.id.chatmenu_viewflipper);
        assertEquals(0, shown(flipper));
        // Luis writes first: the open list leaves its empty page
        SettingsJobsTest.push("a", "c", "c", "102", "u", "102", "m", "Hola", "n", "Luis", "v", "7");
        // The pushed message from 102 moves the menu to page 1.
        assertTrue(StandIn.await(() -> shown(flipper) == 1, 5000));

        // a conversation with Luis, opened as the player dialog does
        ActivityController<ChatConverActivity> c = Robolectric.buildActivity(ChatConverActivity.class,
                new Intent(ctx, ChatConverActivity.class).putExtra("chatID", "102").putExtra("chatName", "Luis")
                        .putExtra("avatarID", 7)).setup();
        ChatConverActivity conver = c.get();
        EditText input = conver.findViewById(R.id.chatconver_msg_edittext);
        // A whitespace-only message is tapped first. The single action-110 request counted below
        // shows it never left the phone.
        input.setText("   ");
        tap(conver.findViewById(R.id.chatconver_send_button));
        input.setText("Hola Luis");
        tap(conver.findViewById(R.id.chatconver_send_button));
        ListView messages = conver.findViewById(android.R.id.list);
        // Two rows: the message pushed from 102 and the one just sent, which is row 1.
        assertTrue(StandIn.await(() -> server.lastRequest(110) != null && messages.getCount() == 2, 10000));
        assertEquals(1, server.requests.stream().filter(r -> r.action == 110).count());
        assertEquals("Hola Luis", server.lastRequest(110).m.get("m"));
        // The chat id is compared as text through String.valueOf, whatever type the decoded value
        // has.
        assertEquals("102", String.valueOf(server.lastRequest(110).m.get("c")));

        View msgRow = messages.getChildAt(1);
        TextView msg = msgRow.findViewById(R.id.row_chatconver_msg_textview);
        assertEquals("Hola Luis", msg.getText().toString());
        ((View) msg.getParent().getParent()).performLongClick();
        // A long press on the row's outer container copies the message text to the clipboard.
        assertEquals("Hola Luis", ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(conver).clickMenuItem(R.id.action_block_user);
        // checkBlocked(false) reports the block state set by each menu item.
        assertTrue(conver.checkBlocked(false));
        shadowOf(conver).clickMenuItem(R.id.action_unblock_user);
        assertFalse(conver.checkBlocked(false));

        // back in the chat list: the chat is there, it opens, and a long press deletes it
        c.pause().stop().destroy();
        // A new menu activity reloads the chat list after the conversation is destroyed.
        menu = Robolectric.buildActivity(ChatMenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.chatmenu_listview);
        // Waits for the laid-out child too, since getChildAt(0) is used for the click and the long
        // press.
        assertTrue(StandIn.await(() -> list.getCount() == 1 && list.getChildCount() == 1, 5000));
        assertEquals(1, shown(menu.findViewById(R.id.chatmenu_viewflipper)));
        // Passes the row view, position and id as a real list tap would.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChatConverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("chatID"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The long press opens a confirm dialog; its OK button deletes the chat and empties the
        // list.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button));
        assertTrue(StandIn.await(() -> list.getCount() == 0, 5000));
    }

    @Test
    public void j13ProfileOfAnotherPlayer() throws Exception {
        // Seeds answers for key 1 as {3, 4}; the profile later shows 3 correct and 1 wrong in
        // stats row 3.
        server.state.accounts.get(102).answers.put(1, new int[]{3, 4});
        UserInfo luis = new UserInfo();
        luis.setUserId(102);
        luis.setName("Luis");
        luis.setCountryCode("mx");
        // The profile reads the player from the Parcelable "userInfo" extra; here it carries id
        // 102, a name and country "mx".
        PlayerProfileActivity act = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(ctx, PlayerProfileActivity.class).putExtra("userInfo", luis)).setup().get();
        ViewFlipper flipper = act.findViewById(R.id.playerprofile_viewflipper);
        // Page 2 is the loaded profile. The request with action 8 carries the player id in "p",
        // read as a Number to ignore the decoded integer type.
        assertTrue(StandIn.await(() -> shown(flipper) == 2, 10000));
        assertEquals(102, ((Number) server.lastRequest(8).m.get("p")).intValue());
        assertEquals("Luis", ((TextView) act.findViewById(R.id.playerprofile_name_textview)).getText().toString());
        assertTrue(((TextView) act.findViewById(R.id.playerprofile_flag_textview)).getText().length() > 0);
        // The rating, the ranking total of 1 and the best-place line come from the server's seeded
        // data for 102.
        assertEquals("1100", ((TextView) act.findViewById(R.id.playerprofile_elo_psr_textview)).getText().toString());
        assertEquals(" de 1", ((TextView) act.findViewById(R.id.playerprofile_ranking_flag_total_textview)).getText().toString());
        assertEquals("Mejor puesto: 1º (temporada 1)", ((TextView) act.findViewById(R.id.playerprofile_ranking_best_textview)).getText().toString());
        View geo = ((android.view.ViewGroup) act.findViewById(R.id.playerprofile_stats_container_linearlayout)).getChildAt(3);
        assertEquals("3", ((TextView) geo.findViewById(R.id.row_playerprofile_stats_correct_textview)).getText().toString());
        assertEquals("1", ((TextView) geo.findViewById(R.id.row_playerprofile_stats_wrong_textview)).getText().toString());
    }

    @Test
    public void friendsSearchTooShortOrWithoutResult() throws Exception {
        FriendsActivity act = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(ctx, FriendsActivity.class).putExtra("action", 0).putExtra("actionValue", -3)).setup().get();
        ViewFlipper flipper = act.findViewById(R.id.friends_viewflipper);
        // With no friends seeded, the first load ends on page 1.
        assertTrue(StandIn.await(() -> shown(flipper) == 1, 10000));
        EditText search = act.findViewById(R.id.friends_search_edittext);
        search.setText("ab");
        tap(act.findViewById(R.id.friends_search_imageview));
        // "ab" has two characters: the screen shows the searchMin toast and sends no action-63
        // request.
        assertEquals(act.getString(R.string.searchMin), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(63));

        search.setText("Nadie");
        tap(act.findViewById(R.id.friends_search_imageview));
        // A search with no match shows page 2, and its cancel button returns to page 1 at once.
        assertTrue(StandIn.await(() -> shown(flipper) == 2, 10000));
        assertEquals(View.VISIBLE, act.findViewById(R.id.friends_cancel_imageview).getVisibility());
        tap(act.findViewById(R.id.friends_cancel_imageview));
        assertEquals(1, shown(flipper));
    }

    @Test
    public void chatMessageToBlockedUserOrWithoutServer() throws Exception {
        ChatConverActivity conver = Robolectric.buildActivity(ChatConverActivity.class,
                new Intent(ctx, ChatConverActivity.class).putExtra("chatID", "103").putExtra("chatName", "Sofía")).setup().get();
        EditText input = conver.findViewById(R.id.chatconver_msg_edittext);
        shadowOf(conver).clickMenuItem(R.id.action_block_user);
        input.setText("Hola");
        tap(conver.findViewById(R.id.chatconver_send_button));
        // A blocked chat refuses to send and shows the jugadorBloqueado toast; the chat is
        // unblocked so the next send goes through.
        assertEquals(conver.getString(R.string.jugadorBloqueado), ShadowToast.getTextOfLatestToast());
        shadowOf(conver).clickMenuItem(R.id.action_unblock_user);

        // no server: the message stays on the phone and goes to the background worker. Robolectric creates
        // manifest providers only when their authority is used, so WorkManager's start-up provider never runs.
        WorkManager.initialize(ctx, new Configuration.Builder().build());
        // With the server stopped, the send fails, so the message is kept locally and queued as
        // one job tagged with the worker's class name.
        server.stop();
        input.setText("Hola");
        tap(conver.findViewById(R.id.chatconver_send_button));
        ListView messages = conver.findViewById(android.R.id.list);
        String tag = SendChatMessageWorker.class.getName();
        assertTrue(StandIn.await(() -> {
            try {
                // get() on the work-info future can throw; that counts as not yet and the poll
                // continues.
                return messages.getCount() == 1 && WorkManager.getInstance(ctx).getWorkInfosByTag(tag).get().size() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // The server never received action 110, so the message only exists on the phone and in the
        // queue.
        assertNull(server.lastRequest(110));
    }

    @Test
    public void profileErrorPageThenRetry() throws Exception {
        // Stopped before the activity starts, so the first profile load fails and the flipper
        // lands on its error page 1.
        server.stop();
        UserInfo luis = new UserInfo();
        luis.setUserId(102);
        luis.setName("Luis");
        PlayerProfileActivity act = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(ctx, PlayerProfileActivity.class).putExtra("userInfo", luis)).setup().get();
        ViewFlipper flipper = act.findViewById(R.id.playerprofile_viewflipper);
        assertTrue(StandIn.await(() -> shown(flipper) == 1, 10000));
        // The new server binds the same port, retrying while the old socket still holds it. It
        // goes into the field so tearDown stops it.
        server = startServer();
        tap(act.findViewById(R.id.retry_button));
        // The retry button reloads the profile, reaching page 2, and sends one more action-8
        // request for 102.
        assertTrue(StandIn.await(() -> shown(flipper) == 2, 10000));
        assertEquals(102, ((Number) server.lastRequest(8).m.get("p")).intValue());
    }
}
