/*
 * Plays whole game flows through the app's activities, built by Robolectric one at a time from the
 * intents their predecessors start, against the GameServer that StandIn.start returns. Assertions
 * read screen fields as well as the server's recorded requests, replies and state. Helpers sign an
 * account in (preference id and session token), find views and recycler rows by predicate, wait
 * for a started activity, answer questions right or wrong and play one board turn. Tests edit
 * server state between steps, for example hiding questions or handing a turn back, and the app
 * must notice through its own requests.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.click2.WedgeUtils;
import app.ui.challenge.ChallengeFragment;
import navigation.ActivityNavigator;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.profile.PlayerProfileActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardWaitingViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardQuestionActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardStatsActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardStatsMovesActivity;
import app.ui.dialog.ReportQuestionDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.dratafen.android.leagueofquiz.old.activity.VersusChallengeActivity;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameChallengeMyTurnViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.GameChallengeActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultChallengedActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultChallengerActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardMove;
import app.quiz.game.QuizGameActivity;
import com.dratafen.android.leagueofquiz.old.activity.HallOfFameActivity;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.firebase.FirebaseApp;
import com.dratafen.android.leagueofquiz.old.activity.RankingActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.GameOnePlayerActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.ResultOnePlayerActivity;
import gameserver.GameServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import app.ui.friends.FriendsFragment;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Game jobs (one-player, 1-v-1, board, ranking, report) through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {

    GameServer server;
    /** A board left running keeps its timers (dice, refresh) posting into the next tests. */
    ActivityController<GameBoardActivity> boardCtl;

    @Before
    public void setUp() throws Exception {
        // a start of an activity the manifest does not declare fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StandIn.deviceApps();
        // The singletons are dropped, so getInstance rebuilds them for this test; signIn below
        // then writes into the fresh instances.
        AppPreferences.instance = null;
        GameListManager.instance = null;
        server = StandIn.start();
        signIn(101);
    }

    @After
    public void tearDown() throws Exception {
        // The board is paused, stopped and destroyed in lifecycle order, so its posted timers end
        // with the test.
        if (boardCtl != null) boardCtl.pause().stop().destroy();
        if (server != null) server.stop();
        StandIn.resetPicasso();
    }

    static void signIn(int id) {
        // The id goes under preference key "f" and the token is "tok-" plus the id. With any other
        // token, such as "tok-old" in the ranking test, requests are answered 16.
        AppPreferences.getInstance().prefs.edit().putInt("f", id).commit();
        GameListManager.getInstance().token = "tok-" + id;
    }

    /** Only n accepted questions stay, so a game has n questions. */
    void keepQuestions(int n) {
        // Walks the questions in order and turns off every accepted one after the first n. Because
        // of &&, n-- runs only for state 1. Example: with n = 3, the first three accepted
        // questions see 3, 2 and 1 and stay; the fourth sees 0 and is set to state 0.
        for (gameserver.ServerState.Question q : server.state.questions) if (q.state == 1 && n-- <= 0) q.state = 0;
    }

    /**
     * Depth-first search that returns the first view of the type that passes the predicate,
     * checking a view before its children, or null when none does.
     */
    static <T extends View> T find(View v, Class<T> type, Predicate<T> p) {
        if (type.isInstance(v) && p.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, p);
            if (t != null) return t;
        }
        return null;
    }

    /** Waits for a started activity of the class (others started meanwhile are skipped). */
    static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        StandIn.await(() -> {
            // Each poll drains every intent started so far. A matching intent is kept, and a later
            // match replaces it, so the last started activity of the class is returned.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        }, 15000);
        // The wait's own result is not asserted; this null check gives the failure a message
        // naming the activity.
        assertNotNull(type.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Moves the clock past the screens' 300 ms double-tap guards. */
    static void pass() {
        // idleFor moves the main looper clock forward and runs the tasks that fall due within
        // those 400 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    static void click(Activity a, int id) throws Exception {
        StandIn.tap(a.findViewById(id));
    }

    /** Waits for the answers page and taps answer k (1..4). */
    static void answer(QuizGameActivity g, int k) throws Exception {
        // Child 1 of gameFlipper is the answers page. questionActive must also be true, so the tap
        // does not come before answers are taken.
        assertTrue(StandIn.await(() -> g.questionActive && g.gameFlipper.getDisplayedChild() == 1, 15000));
        // answerButtons is 0-based while k runs 1..4, the same numbering as getCorrectIndex.
        StandIn.tap(g.answerButtons.get(k - 1));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen, whose first tab holds the play cards and second the games list. */
    static MainActivity main() {
        // FirebaseApp refuses to initialise the default app twice. main() runs more than once in a
        // test, through gamesList, so the old instances are cleared first.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pass lets the screen's 300 ms tap guard run out before any test taps.
        pass();
        return main;
    }

    /** The play tab of the main screen. */
    static View playTab() {
        // The whole window is searched, so play-tab cards are found by type through find.
        return main().getWindow().getDecorView();
    }

    static MainGameButton card(View tab, int cat) {
        // Takes the first MainGameButton whose categoryId is cat and opens it before returning. If
        // none matches, find returns null and expand fails on it.
        return expand(find(tab, MainGameButton.class, b -> b.categoryId == cat));
    }

    /** A play-tab card opened by a tap on its header, so its buttons show. */
    static <T extends View> T expand(T card) {
        StandIn.tap((View) card.findViewById(R.id.layout_gamebutton_board_imageview).getParent());
        return card;
    }

    /** The play tab's card of category cat starts a one-player game (req 20 -> 21). */
    GameOnePlayerActivity onePlayer(int cat) throws Exception {
        MainGameButton card = card(playTab(), cat);
        // The card's context is the activity that starts the game, so started reads that
        // activity's intents.
        Activity host = (Activity) card.getContext();
        StandIn.tap(card.findViewById(R.id.custom_gameoneplayer_play_button));
        Intent intent = started(host, GameOnePlayerActivity.class);
        // The one-player start, request 20, must carry the card's category under "c".
        assertEquals(cat, ((Number) server.lastRequest(20).m.get("c")).intValue());
        // The game screen is built from the exact intent the card started, so it gets the extras
        // the app passed.
        return Robolectric.buildActivity(GameOnePlayerActivity.class, intent).setup().get();
    }

    @Test
    public void j4OnePlayerGameScoreAndRanking() throws Exception {
        keepQuestions(3);
        GameOnePlayerActivity game = onePlayer(1);
        // A device's late last tick ends the countdown; the timer's own finish must not start the question again.
        game.secondTimer.elapsed = 5;
        game.secondTimer.onTick(5);
        // After 4500 ms with the question running, answerTimer.elapsed must equal duration minus
        // 4500, within 100 ms. If the question had been started again, it would read differently.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4500));
        assertEquals(game.answerTimer.duration - 4500, game.answerTimer.elapsed, 100);
        answer(game, game.questions.get(0).getCorrectIndex());
        click(game, R.id.game_nextquestion);
        // c % 4 + 1 turns correct answer c into another answer in 1..4: 4 gives 1 and 1 gives 2.
        answer(game, game.questions.get(1).getCorrectIndex() % 4 + 1);
        click(game, R.id.game_nextquestion);
        assertTrue(StandIn.await(() -> game.gameOver, 20000));
        // One of the two answers given was right, so points is 1.
        assertEquals(1, game.playerStats.points);
        assertEquals(2, game.playerStats.bonus);
        click(game, R.id.game_nextquestion);
        Intent result = started(game, ResultOnePlayerActivity.class);
        // The result request 6 carries the game's total score under "s".
        assertEquals(game.playerStats.score, ((Number) server.lastRequest(6).m.get("s")).intValue());

        ResultOnePlayerActivity res = Robolectric.buildActivity(ResultOnePlayerActivity.class, result).setup().get();
        assertEquals(String.valueOf(game.playerStats.score), text(res, R.id.oneplayer_result_score_textview));
        click(res, R.id.oneplayer_result_ranking_button_linearlayout);
        // -9 only serves as a default that fails the check when the extra is missing; the ranking
        // must open for the played category 1.
        assertEquals(1, started(res, RankingActivity.class).getIntExtra("categoryID", -9));
    }

    @Test
    public void j16ReportQuestionNeedsReasonAndDescription() throws Exception {
        for (gameserver.ServerState.Question q : server.state.questions) q.explanation = null;
        GameOnePlayerActivity game = onePlayer(2);
        answer(game, 1);
        click(game, R.id.game_reportquestion);
        ReportQuestionDialog d = game.reportDialog;
        assertTrue(d.isShowing());
        View send = d.findViewById(R.id.dialog_report_send_button);
        StandIn.tap(send);
        // Sending with no reason chosen shows report_type_req and sends nothing.
        assertEquals(game.getString(R.string.report_type_req), ShadowToast.getTextOfLatestToast());
        d.reasonSpinner.setSelection(1);
        StandIn.tap(d.detailEdit);   // "Respuesta incorrecta" shows the description field
        // A description of only spaces counts as empty, so report_describereq shows and no request
        // 72 reaches the server.
        d.detailEdit.setText("  ");
        StandIn.tap(send);
        assertEquals(game.getString(R.string.report_describereq), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(72));

        d.detailEdit.setText("La respuesta correcta es otra");
        StandIn.tap(send);
        // reported turns true once the report is accepted. Request 72 carries the question index
        // under "q", the reason position 1 under "r" and the text under "t".
        assertTrue(StandIn.await(() -> game.reported, 10000));
        Map<String, Object> m = server.lastRequest(72).m;
        assertEquals(game.questions.get(0).getIndex(), ((Number) m.get("q")).intValue());
        assertEquals(1, ((Number) m.get("r")).intValue());
        assertEquals("La respuesta correcta es otra", m.get("t"));
        assertEquals(game.getString(R.string.gracias), ShadowToast.getTextOfLatestToast());
        // A second report of the same question is refused on the device with
        // report_alreadyReported.
        click(game, R.id.game_reportquestion);
        assertEquals(game.getString(R.string.report_alreadyReported), ShadowToast.getTextOfLatestToast());
    }

    /** Answers every question from the one shown (right or wrong) and taps next after each; the last tap sends the result. */
    static void playAll(QuizGameActivity g, boolean right) throws Exception {
        // Starts at questionIndex, or at 0 when it is negative, so a screen recreated mid-game
        // answers only the questions left.
        for (int i = Math.max(g.questionIndex, 0); i < g.questions.size(); i++) {
            int c = g.questions.get(i).getCorrectIndex();
            answer(g, right ? c : c % 4 + 1);
            click(g, R.id.game_nextquestion);
        }
    }

    /** The versus screen hands over to the game screen by itself. */
    static GameChallengeActivity versusThenGame(Intent versus) throws Exception {
        // Only the versus screen is built here; its own started intent, read by started, builds
        // the game screen.
        VersusChallengeActivity v = Robolectric.buildActivity(VersusChallengeActivity.class, versus).setup().get();
        return Robolectric.buildActivity(GameChallengeActivity.class, started(v, GameChallengeActivity.class)).setup().get();
    }

    @Test
    public void j5RandomChallengeAcceptPlayResultAndRematch() throws Exception {
        keepQuestions(3);
        MainGameButton card = card(playTab(), 2);
        StandIn.tap(card.findViewById(R.id.custom_gameoneplayer_challenge_random_button));
        GameChallengeActivity game = versusThenGame(started((Activity) card.getContext(), VersusChallengeActivity.class));
        // u = -1 in request 21 marks the random start; the rematch below sends the rival's id
        // instead.
        assertEquals(-1, ((Number) server.lastRequest(21).m.get("u")).intValue());
        // after the first answer the screen is recreated (as on a rotation): its saved state goes
        // through a Parcel, and the game goes on with what was scored so far
        answer(game, game.questions.get(0).getCorrectIndex());
        Bundle state = new Bundle();
        // onSaveInstanceState is called by hand, and the bundle is written to a Parcel and read
        // back. Any saved value that cannot go through a Parcel breaks the rebuild.
        game.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The recreated screen gets the old intent plus the restored bundle, and playAll goes on
        // from its questionIndex.
        game = Robolectric.buildActivity(GameChallengeActivity.class, game.getIntent())
                .setup(parcel.readBundle(GameChallengeActivity.class.getClassLoader())).get();
        playAll(game, true);
        ResultChallengerActivity mine = Robolectric.buildActivity(ResultChallengerActivity.class,
                started(game, ResultChallengerActivity.class)).setup().get();
        assertEquals(String.valueOf(game.playerStats.score), text(mine, R.id.result_reto_challenger_score_textview));
        // The server keys challenges by the game count held in the screen's turnInfo; ch.sa must
        // be set once the challenger's result is in.
        gameserver.ServerState.Challenge ch = server.state.challenges.get(game.turnInfo.getGameCount());
        assertNotNull(ch.sa);

        // the challenged player finds it in the games list and accepts it
        ChallengeFragment list = gamesList(ch.b);
        StandIn.tap(row(list, GameChallengeMyTurnViewHolder.class, h -> true).itemView);
        // The row tap opens a dialog, and its first button, dialog_loq_button_one, accepts.
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_one));
        GameChallengeActivity game2 = versusThenGame(started(list.getActivity(), VersusChallengeActivity.class));
        // Accepting is request 15, answered 13.
        assertEquals(13, server.lastRequest(15).reply);
        playAll(game2, false);
        Intent res = started(game2, ResultChallengedActivity.class);
        // With every answer wrong, the challenged player's result, request 17, is answered 1, and
        // the result screen gets w = -1 and vpsr = -15.
        assertEquals(1, server.lastRequest(17).reply);
        assertEquals(-1, res.getIntExtra("w", 0));
        assertEquals(-15, res.getIntExtra("vpsr", 0));
        ResultChallengedActivity theirs = Robolectric.buildActivity(ResultChallengedActivity.class, res).setup().get();
        assertEquals(theirs.getString(R.string.result_hasperdido), text(theirs, R.id.result_challenge_challenged_result_textview));

        click(theirs, R.id.challenged_result_revancha_button_linearlayout);
        started(theirs, VersusChallengeActivity.class);
        // The rematch from the loser's result screen sends request 21 with u set to the
        // challenger's id ch.a, answered 11.
        assertEquals(ch.a, ((Number) server.lastRequest(21).m.get("u")).intValue());
        assertEquals(11, server.lastRequest(21).reply);

        // the winner's profile (8) shows his ELO points and, under "Retos", the challenge lost against him
        PlayerProfileActivity profile = profile(ch.a);
        // The screen's text must match the server account's psr exactly, as String.valueOf prints
        // it.
        assertEquals(String.valueOf(server.state.accounts.get(ch.a).psr), text(profile, R.id.playerprofile_elo_psr_textview));
        assertEquals("0", text(profile, R.id.playerprofile_versus_challenge_wins_textview));
        assertEquals("1", text(profile, R.id.playerprofile_versus_challenge_losts_textview));
    }

    /** A player's profile as a player dialog opens it, filled (request 8). */
    static PlayerProfileActivity profile(int user) throws Exception {
        UserInfo who = new UserInfo();
        who.setUserId(user);
        who.setCountryCode("es");
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("userInfo", who)).setup().get();
        ViewFlipper flipper = profile.findViewById(R.id.playerprofile_viewflipper);
        // Child 2 of the profile's flipper is the filled page, so reaching it means request 8 has
        // been answered.
        assertTrue(StandIn.await(() -> flipper.getDisplayedChild() == 2, 10000));
        return profile;
    }

    /** The games list: the main screen's games tab, tapped. */
    ChallengeFragment gamesList(int user) throws Exception {
        // GameListManager is dropped before signIn, so the new account starts with empty lists and
        // its own token.
        GameListManager.instance = null;
        signIn(user);
        MainActivity main = main();
        // Tab 1 is the games tab. The tab does not return its fragment, so the ChallengeFragment
        // is looked up among the activity's fragments.
        StandIn.tab(main, 1);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChallengeFragment) return (ChallengeFragment) f;
        }
        throw new AssertionError("no games tab");
    }

    static <T extends RecyclerView.ViewHolder> T row(ChallengeFragment list, Class<T> type, Predicate<T> p) throws Exception {
        // Only rows already laid out as RecyclerView children are seen. found is not cleared
        // between polls, but the wait ends on the first poll with a match, so found.get(0) comes
        // from that poll.
        RecyclerView rv = list.rootView.findViewById(R.id.main_challenge_recyclerview);
        List<T> found = new ArrayList<>();
        assertTrue(StandIn.await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
                if (type.isInstance(h) && p.test(type.cast(h))) found.add(type.cast(h));
            }
            return !found.isEmpty();
        }, 10000));
        return found.get(0);
    }

    /** Taps the quick board card of the play tab and confirms (req 50 q=1). */
    void quickBoard(int user) throws Exception {
        GameListManager.instance = null;
        signIn(user);
        // The board card is the first MainGameBoardButton found. Its quick button opens a dialog,
        // which the ok button confirms.
        StandIn.tap(expand(find(playTab(), MainGameBoardButton.class, b -> true)).findViewById(R.id.custom_gameoneplayer_board_quick_button));
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button));
        // Waits until the last request 50 came from this user, since an earlier quickBoard call
        // may already have one recorded.
        assertTrue(StandIn.await(() -> server.lastRequest(50) != null && server.lastRequest(50).user == user, 10000));
    }

    /** Rolls, moves (to a wedge cell when the dice allows it) and answers; returns the answer's reply. */
    int boardTurn(GameBoardActivity board, boolean right) throws Exception {
        assertTrue(StandIn.await(() -> board.viewFlipper.getDisplayedChild() == 1, 10000));
        click(board, R.id.game_board_dice_imageview);
        // The dice tap switches the flipper to child 2, the move choice, with no wait in between.
        assertEquals(2, board.viewFlipper.getDisplayedChild());
        int p1 = board.move1Position, p2 = board.move2Position;
        // Move 2 is taken when its cell is enabled in WedgeUtils.getDayInfo or when move 1's cell
        // has count -1; otherwise move 1 is taken.
        boolean second = WedgeUtils.getDayInfo(p2).enabled || WedgeUtils.getDayInfo(p1).count == -1;
        int target = second ? p2 : p1;
        click(board, second ? R.id.game_board_move2_button : R.id.game_board_move1_button);
        if (WedgeUtils.getDayInfo(target).count == -1) return -1;  // a roll-again cell: no question
        Intent qi = started(board, GameBoardQuestionActivity.class);
        GameBoardQuestionActivity q = Robolectric.buildActivity(GameBoardQuestionActivity.class, qi).setup().get();
        int c = q.questions.get(0).getCorrectIndex();
        answer(q, right ? c : c % 4 + 1);
        click(q, R.id.game_nextquestion);
        assertTrue(StandIn.await(q::isFinishing, 10000));
        // receiveResult hands the question screen's result code and intent to the board, as a
        // returning activity would.
        shadowOf(board).receiveResult(qi, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
        // The return value is the result intent's action extra, or -1 when that extra is absent.
        return shadowOf(q).getResultIntent().getIntExtra("action", -1);
    }

    @Test
    public void j6QuickBoardTwoPlayersWedgeRefreshStatsAbandon() throws Exception {
        // only Arte questions (topic 6), so the wedge won is Arte's
        for (gameserver.ServerState.Question q : server.state.questions) if (q.category != 4) q.state = 0;
        quickBoard(101);
        // The first player's quick board is answered 60 and the second's 61, after which the
        // single board has state 1.
        assertEquals(60, server.lastRequest(50).reply);
        quickBoard(102);
        assertEquals(61, server.lastRequest(50).reply);
        gameserver.ServerState.Board b = server.state.boards.values().iterator().next();
        assertEquals(1, b.state);

        ChallengeFragment list = gamesList(101);
        StandIn.tap(row(list, GameBoardViewHolder.class, h -> h.viewType == 4).itemView);
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_one));
        Intent open = started(list.getActivity(), GameBoardActivity.class);
        assertEquals(65, server.lastRequest(52).reply);
        // Only create runs first, so refreshDelayMs can be cut to 300 ms before start and resume
        // set the refresh going.
        boardCtl = Robolectric.buildActivity(GameBoardActivity.class, open).create();
        GameBoardActivity board = boardCtl.get();
        board.refreshDelayMs = 300;
        boardCtl.start().resume().visible();

        int action = 0;
        // Turns are played with right answers, up to 30, until a reply of 68 comes; the player's
        // wedge mask must then be non-zero.
        for (int k = 0; k < 30 && action != 68; k++) action = boardTurn(board, true);
        assertEquals(68, action);
        assertTrue(board.myPlayerInfo.getWedgeMask() != 0);
        // Then turns are played with wrong answers, up to 10, until reply 66, which returns the
        // board's flipper to child 0.
        for (int k = 0; k < 10 && action != 66; k++) action = boardTurn(board, false);
        assertEquals(66, action);
        assertEquals(0, board.viewFlipper.getDisplayedChild());

        // the rival misses on the server; the board learns its turn is back by the refresh
        gameserver.ServerState.BoardPlayer mine = b.players.get(0), rival = b.players.get(1);
        // Server state is changed directly: rival status 2, own status 3 and the turn count
        // raised. The board can learn this only through its refresh, request 103, answered 79.
        rival.status = 2;
        mine.status = 3;
        b.turn++;
        assertTrue(StandIn.await(() -> board.viewFlipper.getDisplayedChild() == 1, 10000));
        assertEquals(79, server.lastRequest(103).reply);

        // The stats screen is opened through ActivityNavigator with the server's board id, not by
        // a tap.
        ActivityNavigator.showBoardAnswers(board, b.id);
        Intent stats = started(board, GameBoardStatsActivity.class);
        GameBoardStatsActivity st = Robolectric.buildActivity(GameBoardStatsActivity.class, stats).setup().get();
        click(st, R.id.board_stats_movements_linearlayout);
        GameBoardStatsMovesActivity moves = Robolectric.buildActivity(GameBoardStatsMovesActivity.class,
                started(st, GameBoardStatsMovesActivity.class)).setup().get();
        // stateList is the flipper child that shows the list. Request 60 must have been answered
        // 77.
        assertTrue(StandIn.await(() -> moves.stateFlipper.getDisplayedChild() == moves.stateList, 10000));
        assertEquals(77, server.lastRequest(60).reply);
        assertEquals(moves.getString(R.string.category_arteliteratura), wedgeMove(moves));

        ChallengeFragment list2 = gamesList(101);
        StandIn.tap(row(list2, GameBoardViewHolder.class, h -> h.viewType == 4).itemView);
        // The row dialog's second button now abandons the board: request 58 is answered 67, the
        // board state becomes 2 and account 102 wins.
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_two));
        assertTrue(StandIn.await(() -> server.lastRequest(58) != null, 10000));
        assertEquals(67, server.lastRequest(58).reply);
        assertEquals(2, b.state);
        assertEquals(102, b.winner);
    }

    @Test
    public void j6BoardWithFriendsStartsFromTheInviteScreen() throws Exception {
        // 102 is added to 101's friends on the server, so the invite screen's friends tab has a
        // row.
        server.state.accounts.get(101).friends.add(102);
        MainActivity host = main();
        StandIn.tap(expand(find(host.getWindow().getDecorView(), MainGameBoardButton.class, x -> true))
                .findViewById(R.id.custom_gameoneplayer_board_friend_button));
        FriendsInviteBoardActivity invite = Robolectric.buildActivity(FriendsInviteBoardActivity.class,
                started(host, FriendsInviteBoardActivity.class)).setup().get();
        StandIn.tab(invite, 1);
        // findFragment reads tab 1, just opened. The wait needs the adapter set and holding at
        // least one row.
        FriendsFragment friends = invite.findFragment(1, FriendsFragment.class);
        assertTrue(StandIn.await(() -> friends.adapter != null && friends.adapter.getItemCount() > 0, 10000));
        View luis = friends.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, luis.findViewById(R.id.row_friend_fbname_linearlayout).getVisibility());   // no social login (84)
        StandIn.tap(luis);
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loq_button_one));
        // The dialog's first button puts the friend into invitedPlayers.
        assertEquals(102, invite.invitedPlayers.get(0).getUserId());
        StandIn.tap(invite.findViewById(R.id.friends_friendly_game_button));
        assertTrue(StandIn.await(() -> server.lastRequest(51) != null, 10000));
        // Request 51 starts the friendly board, answered 60. The server board then has state 0,
        // player 102 second and friendly 1, and the invite screen closes.
        assertEquals(60, server.lastRequest(51).reply);
        assertTrue(StandIn.await(invite::isFinishing, 5000));
        gameserver.ServerState.Board b = server.state.boards.values().iterator().next();
        assertEquals(0, b.state);
        assertEquals(102, b.players.get(1).uid);
        assertEquals(1, b.friendly);
        // In 101's games list, a waiting-board row must show the friendly marker.
        GameBoardWaitingViewHolder waiting = row(gamesList(101), GameBoardWaitingViewHolder.class, h -> true);
        assertEquals(View.VISIBLE, waiting.itemView.findViewById(R.id.friendly_linearlayout).getVisibility());
    }

    /** The category the moves list shows on its wedge row (move 4). */
    static String wedgeMove(GameBoardStatsMovesActivity moves) {
        // Finds the first BoardMove item with action 4, binds a fresh holder of view type 16 at
        // that position and returns its description text.
        for (int p = 0; p < moves.adapter.items.size(); p++) {
            Object m = moves.adapter.items.get(p).data;
            if (!(m instanceof BoardMove) || ((BoardMove) m).getAction() != 4) continue;
            RecyclerView.ViewHolder h = moves.adapter.createViewHolder(moves.movesList, 16);
            moves.adapter.bindViewHolder(h, p);
            return ((TextView) h.itemView.findViewById(R.id.row_board_move_description_textview)).getText().toString();
        }
        throw new AssertionError("no wedge move");
    }

    static boolean shows(android.app.Dialog d, String text) {
        // True only when the dialog is showing and one of its text views reads exactly text.
        return d.isShowing() && find(d.getWindow().getDecorView(), TextView.class, t -> text.equals(t.getText().toString())) != null;
    }

    @Test
    public void startsRefusedForTooManyBoardsAndMissingOpponent() throws Exception {
        MainActivity host = main();
        View play = host.getWindow().getDecorView();
        View board = expand(find(play, MainGameBoardButton.class, x -> true)).findViewById(R.id.custom_gameoneplayer_board_random_button);
        // Four random board starts, each awaited until the count of requests 50 reaches k, so no
        // tap overtakes the previous reply; n copies k because the lambda needs an effectively
        // final variable.
        for (int k = 1; k <= 4; k++) {
            int n = k;
            StandIn.tap(board);
            assertTrue(StandIn.await(() -> server.requests.stream().filter(r -> r.action == 50).count() == n, 10000));
        }
        // The fourth start is answered 95 and the board-limit dialog shows, while the server holds
        // three boards.
        assertEquals(95, server.lastRequest(50).reply);
        assertTrue(StandIn.await(() -> shows(ShadowDialog.getLatestDialog(), host.getString(R.string.dialog_limit_board_title)), 5000));
        assertEquals(3, server.state.boards.size());

        // With every account but 101 removed, no opponent exists, so the random challenge, request
        // 21, is answered 12 and no challenge is stored.
        server.state.accounts.keySet().retainAll(java.util.Collections.singleton(101));
        StandIn.tap(card(play, 3).findViewById(R.id.custom_gameoneplayer_challenge_random_button));
        assertTrue(StandIn.await(() -> server.lastRequest(21) != null, 10000));
        // A short extra wait lets the reply reach the screen before the toast is read.
        StandIn.await(() -> false, 300);
        assertEquals(12, server.lastRequest(21).reply);
        assertEquals(host.getString(R.string.noEncuentraOponente), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.challenges.isEmpty());
    }

    @Test
    public void rankingWithLostSessionShowsErrorThenRetries() throws Exception {
        // With a token the server does not know, ranking request 7 is answered 16 and the flipper
        // shows child 3.
        GameListManager.getInstance().token = "tok-old";
        RankingActivity r = Robolectric.buildActivity(RankingActivity.class,
                new Intent().putExtra("categoryID", 0)).setup().get();
        ViewFlipper flipper = r.findViewById(R.id.ranking_viewflipper);
        assertTrue(StandIn.await(() -> flipper.getDisplayedChild() == 3, 10000));
        assertEquals(16, server.lastRequest(7).reply);
        signIn(101);
        click(r, R.id.retry_button);
        // After signing in again, retry must send request 7, answered 20, and move the flipper off
        // child 0.
        assertTrue(StandIn.await(() -> server.lastRequest(7).reply == 20 && flipper.getDisplayedChild() != 0, 10000));
    }

    static List<Integer> ids(List<RankingInfo> l) {
        List<Integer> out = new ArrayList<>();
        for (RankingInfo r : l) out.add(r.getUser().getUserId());
        return out;
    }

    @Test
    public void j10CategoryRankingTabsAndHallOfFameBySeason() throws Exception {
        // Best scores in category 1 are 101: 50, 102: 90 and 103: 70, so the full ranking reads
        // 102, 103, 101.
        int[][] seed = {{101, 50}, {102, 90}, {103, 70}};
        for (int[] a : seed) server.state.accounts.get(a[0]).best.put(1, a[1]);
        server.state.accounts.get(101).flag = "es";
        server.state.accounts.get(102).flag = "es";
        server.state.accounts.get(103).flag = "fr";
        server.state.accounts.get(101).friends.add(103);
        // Preference "h" is sent as "f" in request 7; the flag tab then keeps only the two "es"
        // accounts, 102 and 101.
        AppPreferences.getInstance().prefs.edit().putString("h", "es").commit();

        RankingActivity r = Robolectric.buildActivity(RankingActivity.class,
                new Intent().putExtra("categoryID", 1)).setup().get();
        ViewFlipper flipper = r.findViewById(R.id.ranking_viewflipper);
        assertTrue(StandIn.await(() -> flipper.getDisplayedChild() == 1, 10000));
        assertEquals("es", server.lastRequest(7).m.get("f"));
        assertEquals(Arrays.asList(102, 103, 101), ids(r.rankingAdapter.rankings));
        assertEquals("3", r.totalTextView.getText().toString());
        StandIn.tap(r.findViewById(R.id.ranking_flag_linearlayout));
        assertEquals(Arrays.asList(102, 101), ids(r.rankingAdapter.rankings));
        assertEquals("2", r.totalTextView.getText().toString());
        StandIn.tap(r.findViewById(R.id.ranking_friends_linearlayout));
        // The friends tab holds 101's friend 103 and 101 itself, still in score order.
        assertEquals(Arrays.asList(103, 101), ids(r.rankingAdapter.rankings));
        StandIn.tap(r.findViewById(R.id.ranking_hof_linearlayout));
        // The ranking screen's hall-of-fame tab shows flipper child 2.
        assertEquals(2, flipper.getDisplayedChild());

        // HallOfFameActivity is opened twice, and each time the season text must match the
        // server's season.
        for (int pass = 0; pass < 2; pass++) {
            HallOfFameActivity h = Robolectric.buildActivity(HallOfFameActivity.class).setup().get();
            ViewFlipper hf = h.findViewById(R.id.hof_viewflipper);
            assertTrue(StandIn.await(() -> hf.getDisplayedChild() == 1, 10000));
            assertEquals(h.getString(R.string.season_mayus, server.state.season), text(h, R.id.hof_season_textview));
            GameServer.Request req = server.lastRequest(71);
            // the second opening asks with the cached season and the server answers "unchanged"
            if (pass == 1) assertEquals(server.state.season, ((Number) req.m.get("s")).intValue());
            if (pass == 1) assertEquals(102, req.reply);
        }
    }
}
