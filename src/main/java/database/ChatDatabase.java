package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import board.BoardItem;

import com.dratafen.android.leagueofquiz.old.data.databluzz.GameDetails;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MatchResult;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Local database of the app (not the chat provider's): friends and blocked users (FRIENDS),
 * blocked board/league chats (CB), chat ids seen (CI), the encrypted move map (CBO), finished
 * games (GAMES) and cached ranking pages (RK). open()/close() nest: the last close() closes it.
 */
public final class ChatDatabase extends SQLiteOpenHelper {

    public static ChatDatabase instance;

    public SQLiteDatabase database;
    private int openCount;

    private ChatDatabase(Context context) {
        super(context.getApplicationContext(), "loq.db", null, 1);
    }

    public static synchronized ChatDatabase getInstance(Context context) {
        if (instance == null)
            instance = new ChatDatabase(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FRIENDS (USER_ID INTEGER PRIMARY KEY, IS_FRIEND INTEGER DEFAULT 0, IS_ACTIVE INTEGER DEFAULT 1, IS_BLOCKED INTEGER DEFAULT 0, DATA TEXT)");
        db.execSQL("CREATE TABLE CB (CHAT_ID TEXT PRIMARY KEY, NAME TEXT)");
        db.execSQL("CREATE TABLE CI (ID TEXT PRIMARY KEY, CD TEXT)");
        db.execSQL("CREATE TABLE CBO (DATA BLOB)");
        db.execSQL("CREATE TABLE GAMES (ID INTEGER PRIMARY KEY, TYPE INTEGER, DATA TEXT)");
        db.execSQL("CREATE TABLE RK (CAT INTEGER PRIMARY KEY, DATA TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void open() {
        database = getWritableDatabase();
        openCount++;
    }

    @Override
    public synchronized void close() {
        if (openCount > 0 && --openCount == 0) {
            super.close();
        }
    }

    /**
     * Users with IS_BLOCKED = 1, built from their stored DATA.
     */
    public ArrayList<UserInfo> getBlockedUsers() {
        ArrayList<UserInfo> users = new ArrayList<>();
        try {
            open();
            Cursor cursor = database.query("FRIENDS", new String[]{"DATA"}, "IS_BLOCKED=?", new String[]{"1"}, null, null, null);
            Gson gson = new Gson();
            while (cursor.moveToNext())
                users.add(gson.fromJson(cursor.getString(0), UserInfo.class));
            cursor.close();
        } finally {
            close();
        }
        return users;
    }

    /**
     * Marks the user as blocked, keeping a friend row if there is one.
     */
    public boolean blockUser(UserInfo userInfo) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("IS_BLOCKED", 1);
            values.put("DATA", new Gson().toJson(userInfo));
            String[] args = {String.valueOf(userInfo.getUserId())};
            if (database.update("FRIENDS", values, "USER_ID=?", args) == 0) {
                values.put("USER_ID", userInfo.getUserId());
                return database.insert("FRIENDS", null, values) > 0L;
            }
            return true;
        } finally {
            close();
        }
    }

    public boolean isChatBlocked(String chatId) {
        try {
            open();
            Cursor cursor = database.query("CB", new String[]{"CHAT_ID"}, "CHAT_ID=?", new String[]{chatId}, null, null, null);
            boolean blocked = cursor.getCount() > 0;
            cursor.close();
            return blocked;
        } finally {
            close();
        }
    }

    /**
     * The encrypted move map, or null when none is stored.
     */
    public byte[] readMapData() {
        try {
            open();
            Cursor cursor = database.query("CBO", new String[]{"DATA"}, null, null, null, null, null);
            byte[] data = cursor.moveToFirst() ? cursor.getBlob(0) : null;
            cursor.close();
            return data;
        } finally {
            close();
        }
    }

    /**
     * The last finished games as list rows (limit -1 = all): compact rows 44/45 for the games
     * list, full rows 23/24 for the history; null when the table can't be read. TYPE 2 is a board
     * game, any other a challenge. Rows are stored as the games finish (GameRepository.loadHistory),
     * so the highest ID is the latest.
     */
    public ArrayList<BoardItem> getFinishedGames(int limit, boolean compact) {
        ArrayList<BoardItem> games = new ArrayList<>();
        try {
            open();
            Cursor cursor = database.query("GAMES", new String[]{"TYPE", "DATA"}, null, null, null, null, "ID DESC",
                    limit < 0 ? null : String.valueOf(limit));
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                boolean board = cursor.getInt(0) == 2;
                Object game = gson.fromJson(cursor.getString(1), board ? GameDetails.class : MatchResult.class);
                games.add(new BoardItem(board ? (compact ? 44 : 23) : (compact ? 45 : 24), game));
            }
            cursor.close();
        } catch (RuntimeException e) {
            // the history shows its error child for a table it can't read
            return null;
        } finally {
            close();
        }
        return games;
    }
}
