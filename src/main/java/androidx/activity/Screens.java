/*
 * Launches the game and result screens. Each method builds an Intent with its extras, and most
 * hand it to go, which starts it with the left-slide transition. Result screens pass finish true,
 * so the result screen replaces the calling activity. The board question and the chat are started
 * for a result instead, so the caller stays and receives their answer. Two helpers compare a
 * player's stats with the rival's "correct/wrong/..." score string.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.VersusLeagueChallengeActivity;
import com.dratafen.android.leagueofquiz.old.activity.VersusPubChallengeActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatConverActivity;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardQuestionActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultChallengedActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultChallengerActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultLeagueChallengeFinishedActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultPubChallengeFinishedActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.ResultOnePlayerActivity;

import java.util.ArrayList;

// Lanzadores de las pantallas de juego y resultado.
public final class Screens {

    /**
     * The transition is set after startActivity and before finish; finish true removes the caller
     * from the back stack.
     */
    private static void go(Activity act, Intent intent, boolean finish) {
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        if (finish) {
            act.finish();
        }
    }

    /**
     * Extras shared by every result screen. putExtra returns the same Intent, so callers chain
     * their own extras onto it.
     */
    private static Intent result(Activity act, Class<?> cls, int numQ, StatsPlayer stats, int qt) {
        return new Intent(act, cls).putExtra("numQ", numQ).putExtra("statsPlayer", stats).putExtra("qt", qt);
    }

    // Amigos con una accion (1 = retar, valor = categoria)
    public static void openFriends(int action, Activity act, int value) {
        // Not finished, so the caller stays under the friends screen.
        go(act, new Intent(act, FriendsActivity.class).putExtra("action", action).putExtra("actionValue", value), false);
    }

    public static void showOnePlayerResult(Activity act, int categoryId, int numQ, StatsPlayer stats, int qt) {
        go(act, result(act, ResultOnePlayerActivity.class, numQ, stats, qt).putExtra("categoryID", categoryId), true);
    }

    public static void showChallengerResult(Activity act, GameChallengeTurnInfo info, int numQ, StatsPlayer stats, int qt, int score) {
        go(act, result(act, ResultChallengerActivity.class, numQ, stats, qt).putExtra("gameInfo", info).putExtra("score", score), true);
    }

    /**
     * The int v travels under "vpsr" and the rival's score string under "vsScore". The "w",
     * "vsScore" and "gameInfo" keys recur in the league and pub results.
     */
    public static void showChallengedResult(Activity act, int w, int v, String s, GameChallengeTurnInfo info, int numQ, StatsPlayer stats, int qt, int score) {
        go(act, result(act, ResultChallengedActivity.class, numQ, stats, qt).putExtra("w", w).putExtra("vpsr", v)
                .putExtra("vsScore", s).putExtra("gameInfo", info).putExtra("score", score), true);
    }

    /**
     * Unlike the challenger and challenged results, this one sends no "score" extra.
     */
    public static void showLeagueResult(Activity act, int w, String s, LeagueChallengeRound lcr, int numQ, StatsPlayer stats, int qt) {
        go(act, result(act, ResultLeagueChallengeFinishedActivity.class, numQ, stats, qt).putExtra("w", w)
                .putExtra("vsScore", s).putExtra("gameInfo", lcr), true);
    }

    public static void showPubResult(Activity act, int w, int round, int r, String s, PubChallengeRound pcr, int numQ, StatsPlayer stats, int qt) {
        go(act, result(act, ResultPubChallengeFinishedActivity.class, numQ, stats, qt).putExtra("w", w).putExtra("round", round)
                .putExtra("r", r).putExtra("vsScore", s).putExtra("gameInfo", pcr), true);
    }

    public static void openBoardQuestion(Activity act, int gameId, int pos, Question q, int turn, int quick) {
        // The board screen reads its questions as a list under "q", so the single question is
        // wrapped in a one-item ArrayList. ArrayList goes through the Serializable overload of
        // putExtra.
        ArrayList<Question> list = new ArrayList<>();
        list.add(q);
        // The calling activity stays and gets the question screen's answer in onActivityResult
        // with request code 110.
        act.startActivityForResult(new Intent(act, GameBoardQuestionActivity.class).putExtra("gameID", gameId).putExtra("myPos", pos)
                .putExtra("q", list).putExtra("turn", turn).putExtra("quick", quick), 110);
        act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public static void openLeagueVersus(Activity act, ArrayList<Question> q, LeagueChallengeRound lcr) {
        go(act, new Intent(act, VersusLeagueChallengeActivity.class).putExtra("q", q).putExtra("gameInfo", lcr), false);
    }

    public static void openPubVersus(Activity act, ArrayList<Question> q, PubChallengeRound pcr, int c) {
        go(act, new Intent(act, VersusPubChallengeActivity.class).putExtra("q", q).putExtra("gameInfo", pcr).putExtra("challengeID", c), false);
    }

    /**
     * The chat is keyed by userId under "chatID"; the request code comes from the caller, so each
     * screen can tell its own chat return apart.
     */
    public static void openChat(Activity act, String userId, String name, int avatarId, int gameId, int requestCode) {
        act.startActivityForResult(new Intent(act, ChatConverActivity.class).putExtra("chatID", userId).putExtra("chatName", name)
                .putExtra("avatarID", avatarId).putExtra("gameID", gameId), requestCode);
        act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    // Mismos aciertos y mismos fallos que el rival ("aciertos/fallos/media"): decide el tiempo
    public static boolean sameAnswers(StatsPlayer stats, String vsScore) {
        // A null score yields no parts, so the method returns false instead of throwing.
        String[] p = vsScore == null ? new String[0] : vsScore.split("/");
        // Example: points 5 and bonus 2 against "5/2/7.3" gives p = ["5","2","7.3"] and returns
        // true; "5/3/7.3" returns false. A single-part score returns false, and a non-numeric
        // first or second part throws NumberFormatException.
        return p.length >= 2 && stats.points == Integer.parseInt(p[0]) && stats.bonus == Integer.parseInt(p[1]);
    }

    // Mismos aciertos y menos fallos que el rival
    public static boolean sameRightFewerWrong(StatsPlayer stats, String vsScore) {
        String[] p = vsScore == null ? new String[0] : vsScore.split("/");
        // Example: points 5 and bonus 1 against "5/2/7.3" returns true, while bonus 2 returns
        // false because that case belongs to sameAnswers.
        return p.length >= 2 && stats.points == Integer.parseInt(p[0]) && stats.bonus < Integer.parseInt(p[1]);
    }
}
