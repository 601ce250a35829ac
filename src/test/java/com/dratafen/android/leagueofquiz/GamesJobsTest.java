package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.quiz.game.QuizGameActivity;
import com.dratafen.android.leagueofquiz.old.activity.HallOfFameActivity;
import com.dratafen.android.leagueofquiz.old.activity.RankingActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.GameOnePlayerActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.ResultOnePlayerActivity;
import gameserver.GameServer;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Game jobs (one-player, 1-v-1, board, ranking, report) through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {

    GameServer server;

    @Before
    public void setUp() throws Exception {
        AppPreferences.instance = null;
        GameListManager.instance = null;
        // other test runs on this machine may hold the port for a while
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
            try {
                server = StandIn.start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        signIn(101);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        StandIn.resetPicasso();
    }

    static void signIn(int id) {
        AppPreferences.getInstance().prefs.edit().putInt("f", id).commit();
        GameListManager.getInstance().token = "tok-" + id;
    }

    /** Only n accepted questions stay, so a game has n questions. */
    void keepQuestions(int n) {
        for (gameserver.ServerState.Question q : server.state.questions) if (q.state == 1 && n-- <= 0) q.state = 0;
    }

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
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        }, 15000);
        assertNotNull(type.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    static void click(Activity a, int id) throws Exception {
        StandIn.await(() -> false, 150);
        a.findViewById(id).performClick();
    }

    /** Waits for the answers page and taps answer k (1..4). */
    static void answer(QuizGameActivity g, int k) throws Exception {
        assertTrue(StandIn.await(() -> g.questionActive && g.gameFlipper.getDisplayedChild() == 1, 15000));
        g.answerButtons.get(k - 1).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j4OnePlayerGameScoreAndRanking() throws Exception {
        keepQuestions(3);
        // MainActivity needs Firebase's component registry, which a test process lacks: the play tab's
        // category cards go on another request host of the app
        HallOfFameActivity main = Robolectric.buildActivity(HallOfFameActivity.class).setup().get();
        MainGameButton cat = find(View.inflate(main, R.layout.fragment_main_play, null), MainGameButton.class, b -> b.categoryId == 1);
        StandIn.await(() -> false, 200);
        cat.findViewById(R.id.custom_gameoneplayer_play_button).performClick();
        Intent intent = started(main, GameOnePlayerActivity.class);
        assertEquals(1, ((Number) server.lastRequest(20).m.get("c")).intValue());

        GameOnePlayerActivity game = Robolectric.buildActivity(GameOnePlayerActivity.class, intent).setup().get();
        answer(game, game.questions.get(0).getCorrectIndex());
        click(game, R.id.game_nextquestion);
        answer(game, game.questions.get(1).getCorrectIndex() % 4 + 1);
        click(game, R.id.game_nextquestion);
        assertTrue(StandIn.await(() -> game.gameOver, 20000));
        assertEquals(1, game.playerStats.points);
        assertEquals(2, game.playerStats.bonus);
        click(game, R.id.game_nextquestion);
        Intent result = started(game, ResultOnePlayerActivity.class);
        Map<String, Object> sent = server.lastRequest(6).m;
        assertEquals(game.playerStats.streak, ((Number) sent.get("s")).intValue());

        ResultOnePlayerActivity res = Robolectric.buildActivity(ResultOnePlayerActivity.class, result).setup().get();
        assertEquals(String.valueOf(game.playerStats.streak), text(res, R.id.oneplayer_result_score_textview));
        click(res, R.id.oneplayer_result_ranking_button_linearlayout);
        assertEquals(1, started(res, RankingActivity.class).getIntExtra("categoryID", -9));
    }
}
