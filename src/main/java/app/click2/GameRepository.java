package app.click2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.Fragment;

import app.data.payload.PayloadReader;

import board.BoardItem;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameDetails;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameSummary;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MatchResult;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingPage;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import database.ChatDatabase;
import state.ColorLabel;
import state.SessionState;

/**
 * Reads the game and tournament lists from the server replies into list rows, and keeps the
 * local state they rest on: the session lists, friends and blocks, cached ranking pages.
 */
public final class GameRepository {

    /**
     * Reply 10: the games finished after historyDate ("h") go to the local history first, then the
     * lists "i", "m", "v" and "w" go to the session state, each item built by its kind "k"
     * (1 challenge, 2 board, 3 league round, 4 pub round); returns the games tab rows.
     */
    public static ArrayList<BoardItem> loadHistory(Fragment fr, PayloadReader reader, String historyDate) {
        storeFinishedGames(fr.getActivity(), (ArrayList) reader.getValue("h"), historyDate);
        SessionState state = GameListManager.getInstance().sessionState;
        for (String key : new String[]{"i", "m", "v", "w"}) {
            ArrayList<GameInfo> games = new ArrayList<>();
            ArrayList items = (ArrayList) reader.getValue(key);
            if (items != null) {
                for (Object obj : items) {
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) obj;
                    GameInfo game;
                    switch (((Double) map.get("k")).intValue()) {
                        case 1: game = new GameChallengeTurnInfo(); break;
                        case 2: game = new GameBoardInfo(); break;
                        case 3: game = new LeagueChallengeRound(); break;
                        default: game = new PubChallengeRound(); break;
                    }
                    game.loadFromMap(map);
                    games.add(game);
                }
            }
            state.setList(key, games);
        }
        ArrayList<BoardItem> rows = GameListManager.buildList(fr, state);
        state.cachedGames = rows;
        state.lastLoadedAt = new Date();
        state.needsReload = false;
        state.hasPendingUpdate = false;
        return rows;
    }

    /**
     * Stores the finished games of reply 10 ("k" 2 board as GameDetails, else challenge as
     * MatchResult) in GAMES, oldest first so the newest gets the highest ID, and moves preference
     * "q" (sent as "d") to the latest finishing date "d" stored. A game dated at or before
     * historyDate, or before "q" as it is now (two lists asked with the same date), is already
     * stored and is skipped, so no game is stored twice. On a database error nothing is kept and
     * "q" stays, so the next reply brings the games again.
     */
    static void storeFinishedGames(Context context, ArrayList items, String historyDate) {
        long since = Math.max(parseDate(historyDate), parseDate(AppPreferences.getInstance().prefs.getString("q", "0")));
        long last = since;
        ArrayList<LinkedTreeMap<String, Object>> games = new ArrayList<>();
        if (items != null)
            for (Object obj : items)
                if (parseDate((String) ((LinkedTreeMap<String, Object>) obj).get("d")) > since)
                    games.add((LinkedTreeMap<String, Object>) obj);
        if (games.isEmpty()) return;
        Collections.sort(games, (a, b) -> Long.compare(parseDate((String) a.get("d")), parseDate((String) b.get("d"))));
        ChatDatabase db = ChatDatabase.getInstance(context);
        Gson gson = new Gson();
        try {
            db.open();
            db.database.beginTransaction();
            try {
                for (LinkedTreeMap<String, Object> map : games) {
                    boolean board = ((Double) map.get("k")).intValue() == 2;
                    GameSummary game = board ? new GameDetails() : new MatchResult();
                    game.loadFromMap(map);
                    ContentValues values = new ContentValues();
                    values.put("TYPE", board ? 2 : 1);
                    values.put("DATA", gson.toJson(game));
                    db.database.insertOrThrow("GAMES", null, values);
                    last = Math.max(last, parseDate(game.getDescription()));
                }
                db.database.setTransactionSuccessful();
            } finally {
                db.database.endTransaction();
            }
            AppPreferences.getInstance().prefs.edit().putString("q", String.valueOf(last)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * A finishing date in milliseconds; 0 when missing or not a number.
     */
    private static long parseDate(String date) {
        try {
            return Long.parseLong(date.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reply 30: public tournaments ("p", row 26 open to join, 27 joined, 28 closed, 29 joined and
     * finished), then leagues ("l", after the create-league row 33: 34 open public league, 35
     * playing, 36 invitation, 37 finished, 38 waiting in a public league's queue).
     */
    public static ArrayList<BoardItem> readTournaments(Context context, PayloadReader reader) {
        ArrayList<BoardItem> rows = new ArrayList<>();
        rows.add(new BoardItem(0, new ColorLabel(context.getString(R.string.cabeceraTorneos), 1)));
        ArrayList pubs = (ArrayList) reader.getValue("p");
        if (pubs != null) {
            for (Object obj : pubs) {
                LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) obj;
                PubTournamentInfo info = new PubTournamentInfo(map);
                boolean joined = ((Double) map.get("j")).intValue() == 1;
                rows.add(new BoardItem(joined ? (info.getState() == 2 ? 29 : 27) : (info.getState() == 0 ? 26 : 28), info));
            }
        }
        rows.add(new BoardItem(30, null));
        rows.add(new BoardItem(0, new ColorLabel(context.getString(R.string.cabeceraLigas), 2)));
        rows.add(new BoardItem(33, null));
        ArrayList leagues = (ArrayList) reader.getValue("l");
        if (leagues != null) {
            for (Object obj : leagues) {
                LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) obj;
                LeagueInfo info = new LeagueInfo(map);
                int state = ((Double) map.get("s")).intValue();
                int myStatus = ((Double) map.get("ps")).intValue();
                int type;
                if (myStatus == 1)
                    type = state == 2 ? 37 : (state == 0 && info.isPublicLeague() ? 38 : 35);
                else
                    type = myStatus == 0 ? 36 : 34;
                rows.add(new BoardItem(type, info));
            }
        }
        return rows;
    }

    /**
     * Reply 83: the users found ("l"), as friend search rows.
     */
    public static ArrayList<BoardItem> parseBoardItems(PayloadReader reader) {
        ArrayList<BoardItem> rows = new ArrayList<>();
        ArrayList users = (ArrayList) reader.getValue("l");
        if (users != null) {
            for (Object obj : users) {
                UserEntry entry = new UserEntry();
                entry.setUser(new UserInfo((LinkedTreeMap<String, Object>) obj));
                rows.add(new BoardItem(11, entry));
            }
        }
        return rows;
    }

    public static boolean containsGame(ArrayList games, int gameId) {
        if (games != null)
            for (Object game : games)
                if (((GameInfo) game).getGameCount() == gameId) return true;
        return false;
    }

    /**
     * Drops the game from the session lists; the games tab rebuilds its rows from them.
     */
    public static void removeGame(int gameId) {
        SessionState state = GameListManager.getInstance().sessionState;
        for (String key : new String[]{"i", "m", "v", "w"}) {
            ArrayList<GameInfo> games = state.get(key);
            for (int i = games.size() - 1; i >= 0; i--)
                if (games.get(i).getGameCount() == gameId) games.remove(i);
        }
        state.hasPendingUpdate = true;
    }

    /**
     * An accepted board invitation changes list: the games are asked again.
     */
    public static void acceptGame(Integer gameId) {
        removeGame(gameId);
        GameListManager.getInstance().sessionState.needsReload = true;
    }

    /**
     * Keeps the score just played ("correct/wrong/time") on the listed challenge.
     */
    public static void saveChallengeScore(int gameId, String score) {
        SessionState state = GameListManager.getInstance().sessionState;
        for (String key : new String[]{"m", "v"})
            for (GameInfo game : state.get(key))
                if (game.getGameCount() == gameId && game instanceof GameChallengeTurnInfo)
                    ((GameChallengeTurnInfo) game).setScore(score);
        state.hasPendingUpdate = true;
    }

    public static boolean isFriend(int userId, Context context) {
        return hasFriendRow(context, "USER_ID=? AND IS_FRIEND=?", String.valueOf(userId));
    }

    /**
     * A player chat (its id is the user id) is blocked when that user is.
     */
    public static boolean isBlocked(Context context, String chatId) {
        return hasFriendRow(context, "USER_ID=? AND IS_BLOCKED=?", chatId);
    }

    private static boolean hasFriendRow(Context context, String where, String userId) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        try {
            db.open();
            Cursor cursor = db.database.query("FRIENDS", new String[]{"USER_ID"}, where, new String[]{userId, "1"}, null, null, null);
            boolean found = cursor.getCount() > 0;
            cursor.close();
            return found;
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * Unblocks a board or league chat ("b"/"l" ids) or a user; a user row with nothing else to
     * keep is deleted.
     */
    public static boolean unblock(Context context, String chatId) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        try {
            db.open();
            if (chatId.startsWith("b") || chatId.startsWith("l"))
                return db.database.delete("CB", "CHAT_ID=?", new String[]{chatId}) > 0;
            ContentValues values = new ContentValues();
            values.put("IS_BLOCKED", 0);
            boolean done = db.database.update("FRIENDS", values, "USER_ID=?", new String[]{chatId}) > 0;
            db.database.delete("FRIENDS", "USER_ID=? AND IS_FRIEND=?", new String[]{chatId, "0"});
            return done;
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * The ranking page last saved under this key (a category, -2 the hall of fame); an empty page
     * when there is none.
     */
    public static RankingPage readRanking(int key, Context context) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        RankingPage page = null;
        try {
            db.open();
            Cursor cursor = db.database.query("RK", new String[]{"DATA"}, "CAT=?", new String[]{String.valueOf(key)}, null, null, null);
            if (cursor.moveToFirst())
                page = new Gson().fromJson(cursor.getString(0), RankingPage.class);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return page != null ? page : new RankingPage();
    }

    public static void saveRanking(Context context, RankingPage page, int key) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        try {
            db.open();
            ContentValues values = new ContentValues();
            values.put("CAT", key);
            values.put("DATA", new Gson().toJson(page));
            db.database.replace("RK", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
