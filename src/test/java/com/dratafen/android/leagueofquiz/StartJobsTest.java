package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.ui.challenge.ChallengeFragment;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameHistoryBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.TextClickableViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardStatsActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardStatsMovesActivity;
import com.dratafen.android.leagueofquiz.old.ui.history.HistoryGamesActivity;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.IntroActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import database.ChatDatabase;
import gameserver.GameServer;
import gameserver.ServerState;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start jobs: first launch and sign-up (J1), restore and Google (J2), main screen (J3), games and history (J7). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Replaced by the no-server test partway through; tearDown stops whichever instance is
     * current.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // a start of an activity the manifest does not declare fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StandIn.deviceApps();
        // These static singletons outlive a test in the same JVM; clearing them makes each test
        // read preferences, the game list and the chat database afresh.
        AppPreferences.instance = null;
        GameListManager.instance = null;
        ChatDatabase.instance = null;
        // what FirebaseInitProvider does at process start on a device (Robolectric creates providers lazily)
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Started last, after the app state is reset, so no stale singleton talks to it.
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.resetPicasso();
        if (server != null) server.stop();
    }

    private SplashActivity launch() throws Exception {
        // A MAIN/LAUNCHER intent, as for a launch from the home screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits for both the first action-1 request and the animator leaving child 0, so callers
        // see the outcome of the start request.
        StandIn.await(() -> server.lastRequest(1) != null && shown(splash) != 0, 10000);
        return splash;
    }

    private static int shown(SplashActivity splash) {
        // The tests expect 1 when the server cannot be reached, 2 after a first contact, 5 for the
        // sign-up form, 6 for the restore form and 7 after a sign-up.
        return ((ViewAnimator) splash.findViewById(R.id.splash_viewanimator)).getDisplayedChild();
    }

    /** Taps a view as a person would: on screen, after the screens' 300 ms double-tap guard. */
    private static void click(Activity a, int id) {
        StandIn.tap(a.findViewById(id));
    }

    private boolean awaitRequest(int action, int count) throws Exception {
        // Counts every logged request with that action, not only the last one; the result is false
        // if fewer than count arrive within 10 s.
        return StandIn.await(() -> server.requests.stream().filter(r -> r.action == action).count() >= count, 10000);
    }

    private static Intent next() {
        // Each call removes one recorded start, so the calls must follow the order in which the
        // app started activities; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private MainActivity signedIn(boolean isNew) {
        // Puts account 101 (with the name Ana) and its server token in place, so MainActivity
        // opens already signed in and the splash is skipped.
        AppPreferences.getInstance().prefs.edit().putInt("f", 101).putString("a", "Ana").commit();
        GameListManager.getInstance().token = server.state.accounts.get(101).token;
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("new", isNew)).setup().get();
    }

    @Test
    public void j1FirstLaunchCreatesAnAccountAndTheNextLaunchGoesToMain() throws Exception {
        SplashActivity splash = launch();
        // A launch with no saved account gets reply 4 to action 1.
        assertEquals(4, server.lastRequest(1).reply);
        StandIn.await(() -> false, 1000);
        // After a 1 s pause there is still exactly one action-1 request, so the splash does not
        // repeat its start request.
        assertEquals(1, server.requests.stream().filter(r -> r.action == 1).count());
        assertEquals(2, shown(splash));
        click(splash, R.id.splash_loq_signin_button);
        assertEquals(5, shown(splash));
        // avatar from the picker
        click(splash, R.id.splash_avatar_imageview);
        // The avatar picker is started for a result; the test builds it from that intent.
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(
                Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.selectimage_recycleview);
        // Waits until the grid has more than 7 cells, so that child 7 exists before it is tapped.
        assertTrue(StandIn.await(() -> grid.getChildCount() > 7, 5000));
        StandIn.tap(grid.getChildAt(7));
        picker.finish();
        // Hands the picker's result back to the splash, as the system would once the picker
        // finishes.
        shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) splash.findViewById(R.id.splash_name_edittext)).setText("Lucía");
        click(splash, R.id.splash_registrar_button);
        assertTrue(awaitRequest(2, 1));
        StandIn.await(() -> shown(splash) == 7, 10000);
        assertEquals(7, shown(splash));
        // The account is found under the id the app saved as "f", which also shows that the id was
        // stored.
        ServerState.Account acc = server.state.accounts.get(AppPreferences.getInstance().prefs.getInt("f", 0));
        assertEquals("Lucía", acc.name);
        assertEquals(7, acc.avatar);
        assertEquals(splash.countryCode, acc.flag);
        assertTrue(!acc.flag.isEmpty());
        // The restore code the server made for the account is saved locally as "r".
        assertEquals(acc.code, AppPreferences.getInstance().prefs.getString("r", null));
        // Access: 39 -> 22 -> Main as new
        click(splash, R.id.splash_access_button);
        assertTrue(StandIn.await(() -> splash.isFinishing(), 10000));
        // Access sends action 39; reply 22 finishes the splash and opens Main with "new" set.
        assertEquals(22, server.lastRequest(39).reply);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("new", false));
        // second launch with the saved account
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(StandIn.await(() -> again.isFinishing(), 10000));
        assertEquals(acc.restore, server.lastRequest(1).m.get("rt"));
        main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(false, main.getBooleanExtra("new", true));
    }

    @Test
    public void j1ShortNameShowsTheToastAndSendsNothing() throws Exception {
        SplashActivity splash = launch();
        click(splash, R.id.splash_loq_signin_button);
        ((EditText) splash.findViewById(R.id.splash_name_edittext)).setText(" Al ");
        click(splash, R.id.splash_registrar_button);
        // This pause gives a request that was sent time to arrive, so the null check below has
        // meaning.
        StandIn.await(() -> false, 500);
        assertEquals(splash.getString(R.string.nombreNoValido), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(2));
    }

    @Test
    public void j1NoServerShowsTheErrorScreenAndRetryReachesTheChoice() throws Exception {
        server.stop();
        // a server that drops each connection: the request ends in the client code 0
        java.net.ServerSocket dropping = new java.net.ServerSocket();
        // Lets the socket bind the port that the stopped server just released.
        dropping.setReuseAddress(true);
        StandIn.bindWhenFree(() -> {
            dropping.bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(),
                    RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.server_port)));
            return null;
        });
        // Accepts and closes each connection until close() on the socket makes accept throw, which
        // ends the loop.
        new Thread(() -> {
            try {
                while (true) dropping.accept().close();
            } catch (Exception e) {
                // closed
            }
        }).start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A longer limit, since the failed request has to run its course before the screen
        // changes.
        assertTrue(StandIn.await(() -> shown(splash) == 1, 15000));
        // Closed before the new server starts, so the port is free for it.
        dropping.close();
        server = StandIn.start();
        click(splash, R.id.retry_button);
        assertTrue(StandIn.await(() -> shown(splash) == 2, 10000));
        // Retry sends action 1 again and now gets the normal reply 4.
        assertEquals(4, server.lastRequest(1).reply);
    }

    @Test
    public void j2CancelledGoogleSignInShowsTheToastAndSendsNothing() throws Exception {
        SplashActivity splash = launch();
        click(splash, R.id.splash_google_signin_button);
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        // A cancelled Google result gives the errorLoginSocial toast and no action-3 request.
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals(splash.getString(R.string.errorLoginSocial), ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> false, 500);
        assertNull(server.lastRequest(3));
    }

    @Test
    public void j2RestoreWithUserIdAndCodeOpensMain() throws Exception {
        SplashActivity splash = launch();
        click(splash, R.id.splash_show_restore_button);
        assertEquals(6, shown(splash));
        ((EditText) splash.findViewById(R.id.splash_restore_userid_edittext)).setText("102");
        ((EditText) splash.findViewById(R.id.splash_restore_code_edittext)).setText(server.state.accounts.get(102).code);
        click(splash, R.id.splash_restore_button);
        assertTrue(StandIn.await(() -> splash.isFinishing(), 10000));
        // Reply 7 means success: the id, the token and the start of Main are checked below.
        assertEquals(7, server.lastRequest(3).reply);
        assertEquals(102, AppPreferences.getInstance().prefs.getInt("f", 0));
        assertEquals(server.state.accounts.get(102).token, GameListManager.getInstance().token);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void j2WrongRestoreCodeGivesTheToast() throws Exception {
        SplashActivity splash = launch();
        click(splash, R.id.splash_show_restore_button);
        ((EditText) splash.findViewById(R.id.splash_restore_userid_edittext)).setText("102");
        ((EditText) splash.findViewById(R.id.splash_restore_code_edittext)).setText("nope");
        click(splash, R.id.splash_restore_button);
        assertTrue(awaitRequest(3, 1));
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // Reply 8 to a wrong code gives the datosErroneos toast, and the splash stays open.
        assertEquals(8, server.lastRequest(3).reply);
        assertEquals(splash.getString(R.string.datosErroneos), ShadowToast.getTextOfLatestToast());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void j2GoogleSignInSendsTheIdTokenThenSignsUp() throws Exception {
        SplashActivity splash = launch();
        click(splash, R.id.splash_google_signin_button);
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        // A Google account whose id token is "idtok-1"; the tests below expect it in the request.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "idtok-1", "ana@example.com", "Ana", null, null,
                null, 0L, "obf", Collections.emptySet());
        // Returns the account in the result intent, as a successful Google sign-in would.
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertTrue(awaitRequest(3, 1));
        GameServer.Request r = server.lastRequest(3);
        // Action 3 names the login type "g" and passes the id token as "tk".
        assertEquals("g", r.m.get("t"));
        assertEquals("idtok-1", r.m.get("tk"));
        // unknown Google account: reply 8 {t:g} opens the sign-up form for Google
        StandIn.await(() -> shown(splash) == 5, 5000);
        assertEquals(splash.getString(R.string.signinGoogle),
                ((android.widget.TextView) splash.findViewById(R.id.splash_account_textview)).getText().toString());
        ((EditText) splash.findViewById(R.id.splash_name_edittext)).setText("Ana G");
        click(splash, R.id.splash_registrar_button);
        assertTrue(awaitRequest(2, 1));
        // The sign-up carries the same login type and token, so the new account is tied to this
        // Google login.
        assertEquals("g", server.lastRequest(2).m.get("t"));
        assertEquals("idtok-1", server.lastRequest(2).m.get("tk"));
    }

    @Test
    public void j3MainShowsTabsAndDrawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = signedIn(false);
        Intent intro = next();
        // the intro also runs while the "showInit" flag is on (first main screen)
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The tab strip and the pager must agree: four tabs and four pages.
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        NavigationView nav = main.findViewById(R.id.navigation);
        // Matched by index with screens: items[i] must open screens[i].
        int[] items = {R.id.navigation_item_friends, R.id.navigation_item_myprofile, R.id.navigation_item_gamehistory,
                R.id.navigation_item_managequestions, R.id.navigation_item_hof, R.id.navigation_item_instrucciones,
                R.id.navigation_item_settings};
        String[] screens = {"FriendsActivity", "PlayerProfileActivity", "HistoryGamesActivity",
                "ManageQuestionMenuActivity", "HallOfFameActivity", "InstruccionesActivity", "SettingsActivity"};
        for (int i = 0; i < items.length; i++) {
            // Acts as a tap on the drawer item; each one must start exactly one activity, which
            // next() then removes.
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent started = next();
            // The screen name is the failure message, so a failing entry is easy to identify.
            assertNotNull(screens[i], started);
            // Matched on the simple name with a leading dot, whatever the package is.
            assertTrue(started.getComponent().getClassName().endsWith("." + screens[i]));
        }
        nav.getMenu().performIdentifierAction(R.id.navigation_item_rate, 0);
        // Rate opens an ACTION_VIEW intent; contact shows a dialog instead of a screen.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        nav.getMenu().performIdentifierAction(R.id.navigation_item_contacto, 0);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // a tap on the ELO tab's text opens the instructions
        StandIn.tab(main, 2);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ranking.MovesStatsView) StandIn.tap(f.getView());
        assertTrue(next().getComponent().getClassName().endsWith(".InstruccionesActivity"));
    }

    @Test
    public void j3IntroRunsForANewAccount() throws Exception {
        // showInit is off and a restore code is saved, so only the "new" extra can start the intro
        // here.
        AppPreferences.getInstance().prefs.edit().putBoolean("showInit", false).putString("r", "123456").commit();
        signedIn(true);
        Intent intro = next();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // language, restore data (a code is saved), notifications (API 33+), Facebook
        assertEquals(4, activity.getSlides().size());
        // The second slide is the one for restore data.
        assertTrue(activity.getSlides().get(1) instanceof app.intro.IntroRecoverFragment);
        // The intro leaves showInit off.
        assertTrue(!AppPreferences.getInstance().isFlagEnabled("showInit"));
    }

    @Test
    public void j7GamesTabListsTheGamesByRowKind() throws Exception {
        ServerState s = server.state;
        ServerState.Challenge mine = new ServerState.Challenge(), theirs = new ServerState.Challenge();
        // Challenge 1 is from 102 to 101 and challenge 2 from 101 to 103; boards 3 and 4 differ
        // only in 101's status, 0 and 1.
        mine.id = 1; mine.a = 102; mine.b = 101; mine.sa = "3/2/10";
        theirs.id = 2; theirs.a = 101; theirs.b = 103; theirs.sa = "4/1/9";
        s.challenges.put(1, mine);
        s.challenges.put(2, theirs);
        s.boards.put(3, board(3, 0));
        s.boards.put(4, board(4, 1));
        MainActivity main = signedIn(false);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(awaitRequest(10, 1));
        RecyclerView list = main.findViewById(R.id.main_challenge_recyclerview);
        ViewFlipper flipper = main.findViewById(R.id.main_challenge_viewflipper);
        // Waits for flipper child 2 and more than four items before the types are read.
        assertTrue(StandIn.await(() -> flipper.getDisplayedChild() == 2 && list.getAdapter().getItemCount() > 4, 10000));
        ArrayList<Integer> kinds = new ArrayList<>();
        // Reads every position's view type; the list is used as the failure message below.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) kinds.add(list.getAdapter().getItemViewType(i));
        assertTrue(kinds.toString(), kinds.contains(7));   // invitation
        assertTrue(kinds.toString(), kinds.contains(2));   // my turn
        assertTrue(kinds.toString(), kinds.contains(3));   // their turn
        assertTrue(kinds.toString(), kinds.contains(6));   // waiting
    }

    private static ServerState.Board board(int id, int myStatus) {
        ServerState.Board b = new ServerState.Board();
        b.id = id;
        // Two players, 101 and 102; 102 is always at status 1, and 101 gets myStatus.
        for (int uid : new int[]{101, 102}) {
            ServerState.BoardPlayer p = new ServerState.BoardPlayer();
            p.uid = uid;
            p.status = uid == 101 ? myStatus : 1;
            b.players.add(p);
        }
        return b;
    }

    @Test
    public void j7FinishedBoardReachesTheHistoryWhoseRowOpensStatsAndMoves() throws Exception {
        Activity empty = Robolectric.buildActivity(HistoryGamesActivity.class).setup().get();
        ViewFlipper none = empty.findViewById(R.id.history_viewflipper);
        // With no stored games, the history shows only its historial_vacio text.
        assertEquals(empty.getString(R.string.historial_vacio), ((TextView) none.getCurrentView()).getText().toString());
        // 101 and 102 take a quick board; 101 plays a turn, then leaves it from the games list
        GamesJobsTest games = new GamesJobsTest();   // the games jobs' helpers, on this test's server
        games.server = server;
        games.quickBoard(101);
        games.quickBoard(102);
        // Takes the first board on the server, which assumes the two quick boards produced exactly
        // one.
        ServerState.Board b = server.state.boards.values().iterator().next();
        ChallengeFragment list = games.gamesList(101);
        // The row of view type 4; button one of its dialog opens the board.
        StandIn.tap(GamesJobsTest.row(list, GameBoardViewHolder.class, h -> h.viewType == 4).itemView);
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_one));
        games.boardCtl = Robolectric.buildActivity(GameBoardActivity.class,
                GamesJobsTest.started(list.getActivity(), GameBoardActivity.class)).setup();
        // Plays at most five turns and stops as soon as the board records a move.
        for (int k = 0; k < 5 && b.moves.isEmpty(); k++) games.boardTurn(games.boardCtl.get(), true);
        games.boardCtl.pause().stop().destroy();
        list = games.gamesList(101);
        StandIn.tap(GamesJobsTest.row(list, GameBoardViewHolder.class, h -> h.viewType == 4).itemView);
        // Button two of the same dialog leaves the board; state 2 on the server confirms it.
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_two));
        assertTrue(StandIn.await(() -> b.state == 2, 10000));

        // and a 1-v-1 challenge 101 lost to 103 is over on the server
        ServerState.Challenge c = new ServerState.Challenge();
        // A challenge that is already over, won by 103, with scores for both sides.
        c.id = 1; c.a = 103; c.b = 101; c.sa = "4/1/9.5"; c.sb = "2/3/8.0"; c.winner = 103;
        server.state.challenges.put(1, c);

        // the next games list stores both and shows them as recently finished; the one after asks from their date
        GamesJobsTest.row(games.gamesList(101), GameHistoryBoardViewHolder.class, h -> true);
        // The later of the two finish times; it is saved as "q" and sent as "d" in the next
        // action-10 request.
        String date = String.valueOf(Math.max(b.finishedAt, c.finishedAt));
        assertEquals(date, AppPreferences.getInstance().prefs.getString("q", null));
        list = games.gamesList(101);
        assertTrue(StandIn.await(() -> date.equals(server.lastRequest(10).m.get("d")), 10000));
        GamesJobsTest.row(list, GameHistoryBoardViewHolder.class, h -> true);
        RecyclerView tab = list.rootView.findViewById(R.id.main_challenge_recyclerview);
        // Scrolls to the last row so that its view is created and can be tapped.
        tab.scrollToPosition(tab.getAdapter().getItemCount() - 1);
        StandIn.tap(GamesJobsTest.row(list, TextClickableViewHolder.class, h -> true).itemView);
        Activity history = Robolectric.buildActivity(HistoryGamesActivity.class,
                GamesJobsTest.started(list.getActivity(), HistoryGamesActivity.class)).setup().get();
        // The history shows child 3 and two rows: type 23 first, then type 24.
        assertEquals(3, ((ViewFlipper) history.findViewById(R.id.history_viewflipper)).getDisplayedChild());
        RecyclerView rows = history.findViewById(R.id.history_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(23, rows.getAdapter().getItemViewType(0));
        assertEquals(24, rows.getAdapter().getItemViewType(1));

        // the board row's dialog lists both players, 101 too; it opens the stats (59 -> 76), and they its moves (60 -> 77)
        StandIn.tap(rows.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both players are listed, 101 among them.
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.dialog_board_action_players_linearlayout)).getChildCount());
        StandIn.tap(dialog.findViewById(R.id.dialog_loq_button_one));
        GameBoardStatsActivity stats = Robolectric.buildActivity(GameBoardStatsActivity.class,
                GamesJobsTest.started(history, GameBoardStatsActivity.class)).setup().get();
        // The stats screen sends action 59 and gets reply 76; its movements entry then opens the
        // moves screen.
        assertEquals(76, server.lastRequest(59).reply);
        GamesJobsTest.click(stats, R.id.board_stats_movements_linearlayout);
        GameBoardStatsMovesActivity moves = Robolectric.buildActivity(GameBoardStatsMovesActivity.class,
                GamesJobsTest.started(stats, GameBoardStatsMovesActivity.class)).setup().get();
        // Waits until the moves screen shows its list child, which follows the reply 77 to action
        // 60.
        assertTrue(StandIn.await(() -> moves.stateFlipper.getDisplayedChild() == moves.stateList, 10000));
        assertEquals(77, server.lastRequest(60).reply);
    }
}
