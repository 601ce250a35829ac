/*
 * Robolectric tests drive the league and pub tournament screens end to end against a local
 * GameServer, seeding its state and then checking both the server state and what the screens show.
 * setUp starts the server, makes starts of undeclared activities fail and initializes a
 * FirebaseApp once per process; tearDown stops the server. Helpers set the signed-in account, open
 * MainActivity on a tab and wait for its list request, find list rows by view type, take the next
 * started activity of a class, and wait for a request to get a given reply code. Order matters:
 * session must be set before a screen loads, and replied must pass before open looks for the
 * screen that reply starts.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.ui.friends.FriendsFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import adapter.GameListAdapter;
import app.data.payload.Payload;
import app.util2.QuizHelpers;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import app.tournament.TournamentFragment;
import app.league.ui.LeagueHistoryGamesFragment;
import app.league.ui.RankingLeagueFragment;
import app.ui.challenge.ChallengeFragment;
import com.dratafen.android.leagueofquiz.old.activity.LeagueActivity;
import com.dratafen.android.leagueofquiz.old.activity.LeagueWaitingActivity;
import com.dratafen.android.leagueofquiz.old.activity.PubTournamentActivity;
import com.dratafen.android.leagueofquiz.old.activity.ResultPubRoundActivity;
import com.dratafen.android.leagueofquiz.old.activity.VersusPubChallengeActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.GamePubChallengeActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultPubChallengeFinishedActivity;
import com.dratafen.android.leagueofquiz.old.activity.ResultLeagueRoundActivity;
import com.dratafen.android.leagueofquiz.old.activity.VersusLeagueChallengeActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.GameLeagueChallengeActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultLeagueChallengeFinishedActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import gameserver.GameServer;
import network.HttpClient;
import gameserver.ServerState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leagues (J8) and pub tournaments (J9), entered from the tournaments tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobsTest {

    /**
     * Created fresh in each setUp and stopped in tearDown. Tests read its requests list and
     * lastRequest(action) to see what the app sent and which reply code it got, and they change
     * server.state directly to seed or alter leagues, tournaments and games between steps.
     */
    GameServer server;

    @Before
    public void setUp() throws Exception {
        // a start of an activity the manifest does not declare fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StandIn.deviceApps();
        // Kept in the field so tearDown can stop it after each test.
        server = StandIn.start();
        // what google-services would set up on a device (MainActivity asks Firebase for its token)
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("loq").setApiKey("k").build());
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped first, then StandIn resets Picasso, so the next test starts with
        // neither of them left from this one.
        server.stop();
        StandIn.resetPicasso();
    }

    /**
     * Writes the account id under key "f" and "u"+id under key "a", then sets the token "tok-"+id.
     * For example, session(102) stores "u102" and "tok-102". commit writes the values
     * synchronously, so they are in place before the next screen reads them. Tests switch accounts
     * mid-test only through this method.
     */
    static void session(int id) {
        AppPreferences.getInstance().prefs.edit().putInt("f", id).putString("a", "u" + id).commit();
        GameListManager.getInstance().token = "tok-" + id;
    }

    /** MainActivity as the app starts it; its tab 3 tapped and loaded (request 30). */
    TournamentFragment tournaments() throws Exception {
        // Marking the cache invalidated forces a reload instead of a cached list, and the wait
        // below relies on the flag going back to false once that reload is done.
        GameListManager.getInstance().tournamentCache.invalidated = true;
        // The request count before the screen opens, so the wait only accepts traffic sent after
        // this point.
        int before = server.requests.size();
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tab(main, 3);
        TournamentFragment tab = fragment(main, TournamentFragment.class);
        // All three conditions are needed: lastRequest(30) alone can be left over from an earlier
        // call in the same test, and the cleared flag shows the reply has been applied. The wait
        // gives up after 10 s, and the assert then fails.
        assertTrue(StandIn.await(() -> server.requests.size() > before && server.lastRequest(30) != null
                && !GameListManager.getInstance().tournamentCache.invalidated, 10000));
        return tab;
    }

    static RecyclerView.ViewHolder row(TournamentFragment tab, int type, int nth) {
        // Shorthand that uses the tournaments tab's own adapter and list.
        return row(tab.adapter, tab.tournamentList, type, nth);
    }

    /** The row of that type as the list shows it, scrolled to. */
    static RecyclerView.ViewHolder row(GameListAdapter adapter, RecyclerView list, int type, int nth) {
        // Walks adapter.items in order. Because of the &&, nth only counts down on rows of the
        // wanted viewType, so nth 0 picks the first such row and nth 2 the third.
        for (int p = 0; p < adapter.items.size(); p++) {
            if (adapter.items.get(p).viewType == type && nth-- == 0) {
                // A holder exists only for a laid-out position, so the list is scrolled there and
                // the main looper idled for layout before the lookup.
                list.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(p);
            }
        }
        // No row of that type, or fewer than nth+1 of them, fails the test with the type in the
        // message.
        throw new AssertionError("no row " + type);
    }

    /** The next screen started for that class (screens started on the way are passed over). */
    static Intent next(Class<?> c) throws InterruptedException {
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] found = new Intent[1];
        StandIn.await(() -> {
            // Each getNextStartedActivity call removes that intent from the queue, so intents for
            // other classes are dropped for good. The loop ends on a match or an empty queue, and
            // await polls it again for up to 5 s.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (c.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        }, 5000);
        // The await result above is ignored; this assert reports the class name when nothing
        // matched in time.
        assertNotNull(c.getName(), found[0]);
        return found[0];
    }

    static <T extends Activity> T open(Class<T> c) throws InterruptedException {
        // The activity is built with the started intent itself, so the extras the app put in it
        // reach the new screen.
        return Robolectric.buildActivity(c, next(c)).setup().get();
    }

    boolean replied(int action, int code) throws InterruptedException {
        // Passes only when the latest request with that action got exactly that reply code, within
        // 10 s.
        boolean ok = StandIn.await(() -> server.lastRequest(action) != null && server.lastRequest(action).reply == code, 10000);
        // A condition that never holds, so this only waits 300 ms while the app acts on the reply;
        // its result is ignored.
        StandIn.await(() -> false, 300);   // the app handles the reply
        return ok;
    }

    static void click(Dialog d, int id) {
        // Looks the view up by id in the dialog's own views and taps it through StandIn.
        StandIn.tap(d.findViewById(id));
    }

    @Test
    public void createInviteJoinAndStartAPrivateLeague() throws Exception {
        // A friend link from 101 to 102 gives the owner's friends list a row to invite.
        server.state.accounts.get(101).friends.add(102);
        session(101);
        // Row type 33 is the row whose buttons create a private or join a public league.
        StandIn.tap(row(tournaments(), 33, 0).itemView.findViewById(R.id.row_createleague_private_button));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.dialog_createleague_name_edittext)).setText("Liga de prueba");
        click(form, R.id.dialog_crear_button);
        // Request 92 must get reply 124 before the waiting screen is expected.
        assertTrue(replied(92, 124));
        ServerState.League league = null;
        // The server assigns the id, so the new league is found by name; if none matches, league
        // stays null and the test fails with a NullPointerException at the invite check.
        for (ServerState.League l : server.state.leagues.values()) if ("Liga de prueba".equals(l.name)) league = l;
        LeagueWaitingActivity waiting = open(LeagueWaitingActivity.class);
        assertEquals("Liga de prueba", ((TextView) waiting.findViewById(R.id.league_waiting_name_textview)).getText().toString());

        // invite: the friends screen for action 3, the friend's row, the invite button (93)
        StandIn.tap(waiting.findViewById(R.id.league_waiting_invite_buttonfloat));
        Intent invite = next(FriendsActivity.class);
        // The friends screen receives the league id as actionValue, which ties the invite to this
        // league.
        assertEquals(league.id, invite.getIntExtra("actionValue", 0));
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, invite).setup().get();
        FriendsFragment list = (FriendsFragment) friends.getSupportFragmentManager().findFragmentByTag("friends");
        // The friend list loads asynchronously, so the test waits for at least one row before
        // tapping position 0.
        assertTrue(StandIn.await(() -> list.adapter != null && list.adapter.getItemCount() > 0, 10000));
        StandIn.tap(list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_loq_button_one);
        assertTrue(replied(93, 31));
        // After the invite request 93, the server holds 102 in the league with value 0; accepting
        // later sets it to 1.
        assertEquals(0, (int) league.players.get(102));
        friends.finish();
        // The two activities were built separately, so the friends screen's result is handed to
        // the waiting screen with receiveResult. The waiting list then holds the owner and the
        // invited friend, two players.
        shadowOf(waiting).receiveResult(invite, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        assertEquals(2, waiting.players.size());

        // the friend answers the invitation from his tournaments tab (65)
        session(102);
        // Row type 36 is the invitation row on the friend's tournaments tab.
        StandIn.tap(row(tournaments(), 36, 0).itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        assertTrue(replied(65, 128));
        assertEquals(1, (int) league.players.get(102));

        // the owner starts it (94) and the league screen opens
        session(101);
        StandIn.tap(waiting.findViewById(R.id.league_waiting_start_button));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        assertTrue(replied(94, 125));
        // Starting the league sets its state to 1; a refused start leaves it at 0, as the next
        // test checks.
        assertEquals(1, league.state);
        assertEquals(league.id, ((LeagueInfo) next(LeagueActivity.class).getParcelableExtra("lInfo")).getId());
        // Once the league screen is started, the waiting screen finishes.
        assertTrue(waiting.isFinishing());
    }

    /** A running league of 101 and 102 (started by its owner through request 94). */
    ServerState.League runningLeague(int... first) throws Exception {
        // The league is put straight into server state, and only its start goes through the app's
        // request.
        ServerState.League l = new ServerState.League();
        l.id = server.state.newId();
        l.name = "Liga del barrio";
        l.owner = 101;
        l.rounds = 2;
        l.questions = 3;
        // Players passed in are inserted before 101 and 102. runningLeague(103) therefore gives
        // three players, and 103 rests in round 1.
        for (int u : first) l.players.put(u, 1);   // the first of an odd number rests in round 1
        l.players.put(101, 1);
        l.players.put(102, 1);
        server.state.leagues.put(l.id, l);
        session(101);
        // Request 94 is sent with HttpClient directly instead of through the waiting screen, with
        // the league id as metadata "i". After reply 125 the tests read league.games, so the games
        // exist by then.
        Payload start = new Payload(94);
        start.putMetadata(l.id, "i");
        HttpClient.send(start, new StandIn.Host(), null);
        assertTrue(replied(94, 125));
        return l;
    }

    /** MainActivity's games tab, loaded (request 10). */
    ChallengeFragment games() throws Exception {
        // needsReload forces the games list to load again rather than show what a previous screen
        // loaded.
        GameListManager.getInstance().sessionState.needsReload = true;
        // Clearing the request log makes lastRequest(10) refer only to this load.
        server.requests.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tab(main, 1);
        ChallengeFragment list = fragment(main, ChallengeFragment.class);
        // More than one item must be shown before rows are searched.
        assertTrue(StandIn.await(() -> server.lastRequest(10) != null && list.adapter.getItemCount() > 1, 10000));
        return list;
    }

    @Test
    public void playALeagueRound() throws Exception {
        ServerState.League league = runningLeague();
        ServerState.Challenge g = league.games.get(0);
        // Fills sb or sa, whichever belongs to the side that is not account 101, so only the local
        // player's answers are still missing.
        if (g.a == 101) g.sb = "1/4/6.0"; else g.sa = "1/4/6.0";   // the friend has played already
        ChallengeFragment list = games();
        // Row type 40 is the league game row on the games tab.
        StandIn.tap(row(list.adapter, list.recyclerView, 40, 0).itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_loq_button_one);
        // Request 99 with reply 132 leads on to the versus screen and then the game screen, which
        // are opened in that order.
        assertTrue(replied(99, 132));
        open(VersusLeagueChallengeActivity.class);
        GameLeagueChallengeActivity game = open(GameLeagueChallengeActivity.class);
        assertEquals(g.questions.size(), game.questions.size());
        // the league's category (Espectáculos) for every question
        for (Question q : game.questions) assertEquals(league.rounds, QuizHelpers.roundToStageIndex(q.getTotal()));
        GamesJobsTest.playAll(game, true);
        // The game's result is sent as request 100, and reply 1 is expected.
        assertTrue(replied(100, 1));
        // The local player's own side now holds a result, and a winner is set.
        assertNotNull(g.a == 101 ? g.sa : g.sb);
        assertTrue(g.winner >= 0);
        ResultLeagueChallengeFinishedActivity result = open(ResultLeagueChallengeFinishedActivity.class);
        assertNotNull(result.getIntent().getStringExtra("vsScore"));
    }

    /**
     * Returns the first fragment of that class in the activity's fragment manager; with none, the
     * test fails naming the class.
     */
    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getName());
    }

    static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void standingsHistoryAndRoundResultsOfALeague() throws Exception {
        ServerState.League league = runningLeague(103);
        // The round 1 game is set as played, with 101 the winner, and 101 gets 2 points.
        ServerState.Challenge g = league.games.get(0);   // Marta (101) against Luis (102), played; Sofía (103) rests
        g.sa = "4/1/3.0";
        g.sb = "2/3/5.0";
        g.winner = 101;
        league.points.put(101, 2);
        // The first game of round 2, with only sa filled, so it has not been played on both sides.
        ServerState.Challenge open = league.games.stream().filter(x -> x.round == 2).findFirst().get();
        open.sa = "3/2/4.0";   // round 2 is on, and only one side has played its game
        league.round = 2;
        RecyclerView.ViewHolder mine = row(tournaments(), 35, 0);
        // Row type 35 is the league row; it shows 101's place among the three players.
        assertEquals("1º de 3", text(mine.itemView, R.id.row_league_players_textview));
        StandIn.tap(mine.itemView);
        // Tapping a running league sends request 91; reply 130 opens the league screen, while
        // reply 129 opens the waiting screen, as the next test shows.
        assertTrue(replied(91, 130));
        LeagueActivity screen = open(LeagueActivity.class);
        RecyclerView standings = fragment(screen, RankingLeagueFragment.class).recyclerView;
        RecyclerView.ViewHolder first = row((GameListAdapter) standings.getAdapter(), standings, 39, 0);
        // nth 2 is the third standings row. It shows 102 at position 3 with 0 points, so the
        // resting player is placed between the two who played.
        RecyclerView.ViewHolder second = row((GameListAdapter) standings.getAdapter(), standings, 39, 2);
        assertEquals("Marta", text(first.itemView, R.id.row_league_ranking_name_textview));
        assertEquals("Luis", text(second.itemView, R.id.row_league_ranking_name_textview));
        // position (a cup for the first two) and points
        assertEquals("1", text(first.itemView, R.id.row_league_ranking_pos_textview));
        assertEquals("2", text(first.itemView, R.id.row_league_ranking_psr_textview));
        assertEquals("3", text(second.itemView, R.id.row_league_ranking_pos_textview));
        assertEquals("0", text(second.itemView, R.id.row_league_ranking_psr_textview));

        // Tab 1 of the league screen holds the game history.
        StandIn.tab(screen, 1);
        RecyclerView history = fragment(screen, LeagueHistoryGamesFragment.class).recyclerView;
        ViewGroup games = row((GameListAdapter) history.getAdapter(), history, 42, 0).itemView
                .findViewById(R.id.row_league_history_container_linearlayout);
        // In the first history row, child 1 of the container is the round 1 game and child 2 is
        // the rest row.
        View game = games.getChildAt(1);
        assertEquals("Luis", text(game, R.id.row_league_history_vs_name_textview));
        assertEquals("Sofía", text(games.getChildAt(2), R.id.row_league_history_my_name_textview));   // the rest row
        View openGame = ((ViewGroup) row((GameListAdapter) history.getAdapter(), history, 42, 1).itemView
                .findViewById(R.id.row_league_history_container_linearlayout)).getChildAt(1);
        // The second history row is round 2; its game shows "-" because only one side has a
        // result.
        assertEquals("-", text(openGame, R.id.row_league_history_vs_score_textview));   // not played yet
        StandIn.tap(game);
        // Tapping a played game opens its round result with both names and 101's score from the
        // game set above.
        ResultLeagueRoundActivity result = open(ResultLeagueRoundActivity.class);
        assertEquals("Marta", text(result.getWindow().getDecorView(), R.id.result_pubround_me_name_textview));
        assertEquals("Luis", text(result.getWindow().getDecorView(), R.id.result_pubround_vs_name_textview));
        assertEquals("4", text(result.getWindow().getDecorView(), R.id.result_pubround_me_score_textview));
    }

    @Test
    public void tooFewPlayersAndLeavingALeague() throws Exception {
        // Account 102 is put in with value 0, as an invited player who has not accepted.
        ServerState.League l = new ServerState.League();
        l.id = server.state.newId();
        l.name = "Liga corta";
        l.owner = 101;
        l.rounds = 2;
        l.players.put(101, 1);
        l.players.put(102, 0);
        server.state.leagues.put(l.id, l);
        session(101);
        StandIn.tap(row(tournaments(), 35, 0).itemView);
        assertTrue(replied(91, 129));
        LeagueWaitingActivity owner = open(LeagueWaitingActivity.class);
        StandIn.tap(owner.findViewById(R.id.league_waiting_start_button));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        // Request 94 with reply 42 shows the not-enough-players toast, and the waiting screen
        // stays open.
        assertTrue(replied(94, 42));
        assertEquals(owner.getString(R.string.tournament_not_enough_players), ShadowToast.getTextOfLatestToast());
        assertFalse(owner.isFinishing());
        assertEquals(0, l.state);

        // 102 now counts as accepted, and the same league is opened again as that member.
        l.players.put(102, 1);
        session(102);
        StandIn.tap(row(tournaments(), 35, 0).itemView);
        assertTrue(replied(91, 129));
        LeagueWaitingActivity member = open(LeagueWaitingActivity.class);
        // Row 0 of the member's player list shows the admin marker for the owner.
        assertEquals(View.VISIBLE, member.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.row_tournament_player_admin_textview).getVisibility());   // the owner (129 a)
        StandIn.tap(member.findViewById(R.id.league_waiting_leave_button));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        // Leaving is request 101 with reply 133. The server then stores -1 for 102, and the screen
        // finishes.
        assertTrue(replied(101, 133));
        assertEquals(-1, (int) l.players.get(102));
        assertTrue(member.isFinishing());
    }

    /** A player in no tournament yet (the seeded ones play in all). */
    void newPlayer() {
        // Account 2001 gets the token "tok-2001", the one session(2001) sets, so its requests
        // match this account.
        ServerState.Account eva = new ServerState.Account();
        eva.id = 2001;
        eva.name = "Eva";
        eva.token = "tok-2001";
        server.state.accounts.put(eva.id, eva);
        session(2001);
    }

    @Test
    public void pullToRefreshReloadsTheTournamentsList() throws Exception {
        session(101);
        TournamentFragment tab = tournaments();
        int before = server.requests.size();
        // Waits just over 2 s so the pull is not ignored as too soon after the first load.
        Thread.sleep(2100);   // a pull reloads a list older than 2 s; a resume waits 4 minutes
        tab.onRefreshRequested();
        // subList(before, …) looks only at requests sent after the pull, so the first load's
        // request 30 does not count.
        assertTrue(StandIn.await(() -> server.requests.subList(before, server.requests.size()).stream().anyMatch(r -> r.action == 30), 10000));
    }

    @Test
    public void joiningAFullPubTournamentIsRefused() throws Exception {
        newPlayer();
        TournamentFragment tab = tournaments();
        // The limit is lowered after the list is shown, so the row still offers joining but the
        // server refuses it.
        server.state.tournaments.get(1).max = 3;   // filled meanwhile
        StandIn.tap(row(tab, 26, 0).itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        // Request 96 gets reply 111, shown as a dialog with the tournament-full title; the server
        // keeps 3 players.
        assertTrue(replied(96, 111));
        assertEquals(tab.getString(R.string.tournamentFull),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg_title_text));
        assertEquals(3, server.state.tournaments.get(1).players.size());
    }

    @Test
    public void joinTheNextPublicLeague() throws Exception {
        newPlayer();
        TournamentFragment tab = tournaments();
        // The public button on row type 33 asks to join the next public league.
        StandIn.tap(row(tab, 33, 0).itemView.findViewById(R.id.row_createleague_public_button));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_join_button);
        assertTrue(replied(90, 128));
        // The seeded league with id 1 now holds account 2001 with value 1.
        assertEquals(1, (int) server.state.leagues.get(1).players.get(2001));   // the seeded open public league
        // After the join the tab reloads; the wait lets the new row type 38 appear before it is
        // searched.
        assertTrue(StandIn.await(() -> !GameListManager.getInstance().tournamentCache.invalidated, 10000));
        assertNotNull(row(tab, 38, 0).itemView);
    }

    /** The status row of my round r (1 first) on the status screen. */
    static View roundRow(PubTournamentActivity status, int r) {
        // Rounds are counted from 1 and children from 0, so round 1 is child 0.
        return ((ViewGroup) status.findViewById(R.id.pubtournament_content_linearlayout)).getChildAt(r - 1);
    }

    @Test
    public void roundTheRivalHasNotPlayedYetOpensWithDashes() throws Exception {
        newPlayer();
        StandIn.tap(row(tournaments(), 26, 0).itemView);   // "Torneo del bar": the fourth player starts it
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        // Reply 110 to the join request 96 is the case that starts the tournament.
        assertTrue(replied(96, 110));
        // In each game that includes 2001, the field on the other side is cleared, so no round has
        // a result from the rival.
        for (ServerState.Challenge g : server.state.tournaments.get(1).games)
            if (g.a == 2001) g.sb = null; else if (g.b == 2001) g.sa = null;
        // Row type 27 leads to the status screen of the tournament just joined.
        StandIn.tap(row(tournaments(), 27, 0).itemView);
        PubTournamentActivity status = open(PubTournamentActivity.class);
        // The status screen fills its rounds asynchronously; one row is expected here.
        assertTrue(StandIn.await(() -> ((ViewGroup) status.findViewById(R.id.pubtournament_content_linearlayout)).getChildCount() == 1, 10000));
        StandIn.tap(roundRow(status, 1));
        // Tapping a round sends request 85, and reply 115 opens the round result screen.
        assertTrue(replied(85, 115));
        View round = open(ResultPubRoundActivity.class).getWindow().getDecorView();
        // Idling the looper lets the result screen finish filling its views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-", text(round, R.id.pubround_gamestatus_vs_correct_textview));
    }

    @Test
    public void joinAPubTournamentPlayItsRoundAndSeeItsStatus() throws Exception {
        newPlayer();
        ServerState.Tournament t = server.state.tournaments.get(2);   // "Copa de los sábados" (Historia), one player in
        // With 102 and 103 added and max set to 4 below, 2001 is the fourth player and its join
        // starts the tournament.
        t.players.add(102);
        t.players.add(103);
        t.questions = 3;   // the seed has three of Historia
        TournamentFragment tab = tournaments();
        // nth 1 is the second pub tournament row, which must be this tournament.
        RecyclerView.ViewHolder copa = row(tab, 26, 1);
        assertEquals(t.name, text(copa.itemView, R.id.row_pubtournament_name_textview));
        t.max = 4;
        StandIn.tap(copa.itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok_button);
        assertTrue(replied(96, 110));
        assertEquals(1, t.state);
        ServerState.Challenge g = null;
        for (ServerState.Challenge x : t.games) if (x.a == 2001 || x.b == 2001) g = x;
        // The rival's side of 2001's game is filled, so playing it decides the round at once.
        if (g.a == 2001) g.sb = "0/5/9.0"; else g.sa = "0/5/9.0";

        ChallengeFragment list = games();
        // Row type 8 is the pub game row, labelled with its round.
        RecyclerView.ViewHolder semi = row(list.adapter, list.recyclerView, 8, 0);
        assertEquals("Semifinal", text(semi.itemView, R.id.row_pubchallenge_round_textview));
        StandIn.tap(semi.itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_loq_button_one);
        // Request 82 with reply 113 leads on to the versus screen and then the game screen.
        assertTrue(replied(82, 113));
        open(VersusPubChallengeActivity.class);
        GamePubChallengeActivity game = open(GamePubChallengeActivity.class);
        // Each question's stage index must be 3, the value set for t.questions above.
        for (Question q : game.questions) assertEquals(3, QuizHelpers.roundToStageIndex(q.getTotal()));
        GamesJobsTest.playAll(game, true);
        // Request 83 with reply 1 sends the result; 2001 wins and the tournament moves to round 2.
        assertTrue(replied(83, 1));
        assertEquals(2001, g.winner);
        assertEquals(2, t.round);   // the final, which the rival has played
        ResultPubChallengeFinishedActivity result = open(ResultPubChallengeFinishedActivity.class);
        assertEquals("Pasas a la siguiente ronda", text(result.getWindow().getDecorView(), R.id.result_pubchallenge_finish_resultround_textview));
        ViewGroup rounds = result.findViewById(R.id.result_pubchallenge_finish_round_linearlayout);
        assertEquals("Ganada", text(rounds.getChildAt(0), R.id.pubchallenge_round_status_status1_textview));
        assertEquals("Pendiente", text(rounds.getChildAt(1), R.id.pubchallenge_round_status_status1_textview));
        assertEquals("Jugada", text(rounds.getChildAt(1), R.id.pubchallenge_round_status_status2_textview));

        // the final, lost with every answer wrong: second place
        ServerState.Challenge f = t.games.get(t.games.size() - 1);
        int rival = f.a == 2001 ? f.b : f.a;
        list = games();
        StandIn.tap(row(list.adapter, list.recyclerView, 8, 0).itemView);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_loq_button_one);
        assertTrue(replied(82, 113));
        open(VersusPubChallengeActivity.class);
        // Playing with false loses the final, so the rival wins the tournament.
        GamesJobsTest.playAll(open(GamePubChallengeActivity.class), false);
        assertTrue(replied(83, 1));
        assertEquals(rival, t.winner);
        ResultPubChallengeFinishedActivity second = open(ResultPubChallengeFinishedActivity.class);
        // The await result is ignored; the assert below fails if the round dialog never appears.
        StandIn.await(() -> second.roundDialog != null, 3000);
        assertTrue(second.roundDialog.isShowing());

        // the status screen from the tournaments tab, and the result of the final (85)
        StandIn.tap(row(tournaments(), 29, 0).itemView);
        PubTournamentActivity status = open(PubTournamentActivity.class);
        // The status screen loads through request 81 and must show one row for each of the two
        // rounds.
        assertTrue(StandIn.await(() -> server.lastRequest(81) != null
                && ((ViewGroup) status.findViewById(R.id.pubtournament_content_linearlayout)).getChildCount() == 2, 10000));
        assertEquals(server.state.accounts.get(rival).name, text(status.getWindow().getDecorView(), R.id.pubtournament_winner_name_textview));
        assertEquals("Historia", text(status.getWindow().getDecorView(), R.id.pubtournament_cat_textview));
        assertEquals("Semifinal", text(roundRow(status, 1), R.id.row_pubchallenge_history_round_textview));
        assertEquals("Clasificado", text(roundRow(status, 1), R.id.row_pubchallenge_history_roundstatus_textview));
        assertEquals("Final", text(roundRow(status, 2), R.id.row_pubchallenge_history_round_textview));
        assertEquals("Perdida", text(roundRow(status, 2), R.id.row_pubchallenge_history_roundstatus_textview));
        StandIn.tap(roundRow(status, 2));
        assertTrue(replied(85, 115));
        ResultPubRoundActivity round = open(ResultPubRoundActivity.class);
        assertEquals(t.name, text(round.getWindow().getDecorView(), R.id.result_pubround_tournamentname_textview));

        // the winner's profile: the tournament among the latest trophies and in the pub tournament's 1st places
        View trophies = GamesJobsTest.profile(rival).findViewById(R.id.include_trophies_content_linearlayout);
        // The child after the latest-trophies title is the newest trophy row, which must name this
        // tournament.
        int last = ((ViewGroup) trophies).indexOfChild(trophies.findViewById(R.id.include_trophies_lasttrophies_title_textview));
        assertEquals(t.name, text(((ViewGroup) trophies).getChildAt(last + 1), R.id.row_trophy_title_text));
        assertEquals("1", text(trophies.findViewById(R.id.include_trophies_detail_pubtournament_linearlayout), R.id.playerprofile_trophies_first_textview));
    }
}
