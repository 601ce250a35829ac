/*
 * Feeds hand-built JSON replies straight into GameRepository's parsing methods, with no server,
 * and checks the objects and rows they produce. Reply 10 must fill the SessionState lists with one
 * class per "k" kind and return typed rows. Reply 30 must return tournament rows. The block list
 * must round-trip through ChatDatabase. setUp installs a fresh AppPreferences for the test
 * activity with user id 1001 and drops the GameListManager and ChatDatabase singletons, so no
 * earlier test's lists or database instance are reused.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.click2.GameRepository;
import app.data.payload.PayloadReader;
import board.BoardItem;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.google.gson.Gson;
import database.ChatDatabase;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import state.SessionState;

/** The data layer: reply 10 into the session lists and games rows, reply 30 into rows, local blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLayerTest {

    /**
     * One user object reused in every reply. Replacing "7" with "1001" turns it into the signed-in
     * user, because the string holds no other 7.
     */
    private static final String USER = "{\"u\":7,\"n\":\"Eva\",\"a\":3,\"f\":\"es\",\"fr\":\"\",\"c\":4}";
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppPreferences.instance = new AppPreferences(activity);
        // User id 1001 goes under "f", matching the first invite player, whom loadHistory must
        // take as the local player.
        AppPreferences.instance.prefs.edit().putInt("f", 1001).commit();
        GameListManager.instance = null;
        ChatDatabase.instance = null;
    }

    private static PayloadReader reply(String json) {
        // Gson fills PayloadReader straight from the JSON fields, so the tests need no network
        // layer.
        return new Gson().fromJson(json, PayloadReader.class);
    }

    @Test
    public void loadHistorySortsItemsByKind() {
        Fragment fragment = new Fragment();
        // loadHistory takes a fragment, so an empty one is attached with commitNow, which adds it
        // before the call below runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "games").commitNow();
        // Shared game fields; the %d is the game id, 1 to 4 across the four games.
        String game = "\"g\":%d,\"t\":0,\"tn\":\"\",\"tl\":100,\"f\":0,";
        PayloadReader r = reply("{\"a\":10,\"m\":{"
                + "\"i\":[{\"k\":2," + String.format(game, 1) + "\"q\":1,\"fr\":0,\"mp\":2,\"l\":["
                + "{\"i\":1001,\"u\":" + USER.replace("7", "1001") + ",\"s\":0,\"p\":0,\"w\":0,\"ci\":0,\"sc\":0,\"e\":0},"
                + "{\"i\":7,\"u\":" + USER + ",\"s\":1,\"p\":0,\"w\":5,\"ci\":1,\"sc\":0,\"e\":0}]}],"
                + "\"m\":[{\"k\":1," + String.format(game, 2) + "\"c\":3,\"u\":" + USER + ",\"fr\":1,\"sc\":\"\"},"
                + "{\"k\":3," + String.format(game, 3) + "\"c\":5,\"u\":" + USER + ",\"i\":1,\"o\":0,\"p\":1,\"r\":1}],"
                + "\"v\":[{\"k\":4," + String.format(game, 4) + "\"r\":1,\"c\":5,\"u\":" + USER + ",\"i\":1,\"s\":0,\"l\":[0]}],"
                + "\"w\":[],\"ch\":[]}}");
        ArrayList<BoardItem> rows = GameRepository.loadHistory(fragment, r, "0");
        SessionState state = GameListManager.getInstance().sessionState;
        // The invite's two players are split: the one with the stored id 1001 becomes getMyPlayer,
        // and getPlayers holds the single other one.
        GameBoardInfo board = (GameBoardInfo) state.get("i").get(0);
        assertEquals(1001, board.getMyPlayer().getUserId());
        assertEquals(1, board.getPlayers().size());
        // The "k" field picks the class: k 2 gives GameBoardInfo, 1 GameChallengeTurnInfo, 3
        // LeagueChallengeRound and 4 PubChallengeRound.
        assertTrue(state.get("m").get(0) instanceof GameChallengeTurnInfo);
        assertTrue(state.get("m").get(1) instanceof LeagueChallengeRound);
        assertTrue(state.get("v").get(0) instanceof PubChallengeRound);
        // Rows are checked only by position and viewType, so any change in the rows loadHistory
        // puts before or between games moves these indexes.
        assertEquals(7, rows.get(1).viewType);
        assertEquals(2, rows.get(4).viewType);
        assertEquals(40, rows.get(5).viewType);
        assertEquals(9, rows.get(8).viewType);
    }

    @Test
    public void readTournamentsGivesOneRowPerState() {
        PayloadReader r = reply("{\"a\":30,\"m\":{"
                + "\"p\":[{\"t\":1,\"n\":\"Copa\",\"c\":5,\"p\":2,\"m\":8,\"s\":0,\"r\":0,\"j\":0},"
                + "{\"t\":2,\"n\":\"Liga\",\"c\":5,\"p\":8,\"m\":8,\"s\":1,\"r\":1,\"j\":1}],"
                + "\"l\":[{\"i\":9,\"n\":\"Amigos\",\"a\":" + USER + ",\"p\":1,\"c\":3,\"q\":0,\"r\":1,\"s\":1,\"ps\":1},"
                + "{\"i\":10,\"n\":\"Otra\",\"a\":" + USER + ",\"p\":0,\"c\":3,\"q\":0,\"r\":0,\"s\":0,\"ps\":0}]}}");
        // readTournaments takes the activity rather than a fragment.
        ArrayList<BoardItem> rows = GameRepository.readTournaments(activity, r);
        int[] types = new int[rows.size()];
        for (int i = 0; i < types.length; i++) types[i] = rows.get(i).viewType;
        // Two groups, each led by a viewType 0 row, one for the "p" list and one for the "l" list.
        // The other types follow each item's state fields.
        assertEquals("[0, 26, 27, 30, 0, 33, 35, 36]", java.util.Arrays.toString(types));
    }

    @Test
    public void blockedUserIsListedUntilUnblocked() {
        UserInfo user = new UserInfo();
        user.setUserId(7);
        user.setName("Eva");
        // blockUser returns true when the user is stored. isBlocked then finds the user by the id
        // given as a string.
        assertTrue(ChatDatabase.getInstance(activity).blockUser(user));
        assertTrue(GameRepository.isBlocked(activity, "7"));
        assertEquals("Eva", ChatDatabase.getInstance(activity).getBlockedUsers().get(0).getName());
        assertTrue(GameRepository.unblock(activity, "7"));
        assertFalse(GameRepository.isBlocked(activity, "7"));
        // After unblocking, the user is not a friend: isFriend is false for id 7.
        assertFalse(GameRepository.isFriend(7, activity));
    }
}
