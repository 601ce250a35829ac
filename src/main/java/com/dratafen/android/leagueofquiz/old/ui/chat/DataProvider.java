/*
 * Stores chats, messages, users and per-user message counts in a local SQLite database and exposes
 * them through content URIs under one authority. Every call maps its URI to a numeric code with
 * URI_MATCHER and switches on it; each operation accepts only some codes and throws
 * IllegalArgumentException for the rest. Inserting a message that names a user raises the chat's
 * count column, and for chats whose id starts with "b" a per-user counter as well. Writes notify
 * the changed URI and queries register it on their cursor, so loaders such as the chat list reload
 * after each change.
 */
package com.dratafen.android.leagueofquiz.old.ui.chat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.click2.AppUtils;

public class DataProvider extends ContentProvider {
    /**
     * Serves the chat list query; the other URIs address the messages, users, per-user count and
     * messagesunread paths.
     */
    public static final Uri CHAT_URI = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/chat");
    public static final Uri CHAT_USER_COUNT_URI = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/chatusercount");
    /**
     * chat_id is a text key and is not unique; count starts at 0 and is raised by message inserts.
     */
    private static final String CREATE_CHAT = "create table chat (_id integer primary key autoincrement, chat_id text, name text, token text, count integer default 0);";
    private static final String CREATE_CHAT_USER_COUNT = "create table chat_user_count (_id integer primary key autoincrement, fk_chat_id text, fk_user_id integer, count integer default 0);";
    /**
     * Messages link to a chat by text fk_chat_id and to a sender by fk_user_id, which defaults to
     * 0. time defaults to the insert timestamp and orders the chat list.
     */
    private static final String CREATE_MESSAGES = "create table messages (_id integer primary key autoincrement, fk_chat_id text, msg text, fk_user_id integer default 0, time datetime default current_timestamp, mid text, status integer default 0);";
    /**
     * pk_user_id is unique, so a second insert of the same user fails, which lets insert fall back
     * to update.
     */
    private static final String CREATE_USER = "create table user (_id integer primary key autoincrement, pk_user_id integer unique, name text, avatar integer default 0);";
    private static final String DB_NAME = "loqch";
    private static final String IDX_CHAT_CHATID = "CREATE INDEX IF NOT EXISTS IDX_CHAT_CHATID ON chat (chat_id)";
    private static final String IDX_CHAT_COUNT = "CREATE INDEX IF NOT EXISTS IDX_CHAT_COUNT ON chat (count)";
    private static final String IDX_COUNT_CHATID_USERID = "CREATE INDEX IF NOT EXISTS IDX_COUNT_CHATID_USERID ON chat_user_count (fk_chat_id)";
    private static final String IDX_MESSAGE_CHATID_DATETIME = "CREATE INDEX IF NOT EXISTS IDX_MESSAGE_CHATID_DATETIME ON messages (fk_chat_id, time)";
    public static final Uri MESSAGES_UNREAD_URI = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/messagesunread");
    public static final Uri MESSAGES_URI = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/messages");
    private static final String PROVIDER_NAME = "com.dratafen.android.leagueofquiz.provider";
    private static final String TABLE_CHAT = "chat";
    private static final String TABLE_CHAT_USER_COUNT = "chat_user_count";
    private static final String TABLE_MESSAGES = "messages";
    private static final String TABLE_USER = "user";
    public static final Uri USER_URI = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/user");
    /**
     * UriMatcher returns -1 for unmatched URIs, and every switch sends that code to its default
     * branch and an IllegalArgumentException.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    public DatabaseHelper dbHelper;

    static {
        URI_MATCHER.addURI(PROVIDER_NAME, "messages", 1);
        URI_MATCHER.addURI(PROVIDER_NAME, "messages/#", 2);
        URI_MATCHER.addURI(PROVIDER_NAME, "chat", 3);
        URI_MATCHER.addURI(PROVIDER_NAME, "chat/*", 4);
        URI_MATCHER.addURI(PROVIDER_NAME, "user", 5);
        URI_MATCHER.addURI(PROVIDER_NAME, "user/#", 6);
        URI_MATCHER.addURI(PROVIDER_NAME, "chatusercount", 9);
        URI_MATCHER.addURI(PROVIDER_NAME, "chatusercount/*", 7);
        URI_MATCHER.addURI(PROVIDER_NAME, "messagesunread", 8);
    }

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Version 7: a new database runs onCreate, while an older file runs onUpgrade from its
            // stored version.
            super(context, DataProvider.DB_NAME, null, 7);
        }

        @Override
        public final void onCreate(SQLiteDatabase sQLiteDatabase) {
            // Creates all four tables and four indexes at the current version, so onUpgrade never
            // runs for a new database.
            sQLiteDatabase.execSQL(DataProvider.CREATE_MESSAGES);
            sQLiteDatabase.execSQL(DataProvider.CREATE_CHAT);
            sQLiteDatabase.execSQL(DataProvider.CREATE_USER);
            sQLiteDatabase.execSQL(DataProvider.CREATE_CHAT_USER_COUNT);
            sQLiteDatabase.execSQL(DataProvider.IDX_CHAT_CHATID);
            sQLiteDatabase.execSQL(DataProvider.IDX_CHAT_COUNT);
            sQLiteDatabase.execSQL(DataProvider.IDX_MESSAGE_CHATID_DATETIME);
            sQLiteDatabase.execSQL(DataProvider.IDX_COUNT_CHATID_USERID);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            // Each block runs when the stored version is below its threshold, so the steps add up.
            // For example, upgrading from version 4 skips the first two blocks and runs those for
            // 5, 6 and 7.
            if (i < 2) {
                sQLiteDatabase.execSQL("ALTER TABLE messages ADD COLUMN mid TEXT");
                sQLiteDatabase.execSQL("ALTER TABLE messages ADD COLUMN status INTEGER DEFAULT 0");
                // Rows that existed before the status column are all set to status 1 instead of
                // the default 0.
                sQLiteDatabase.execSQL("UPDATE messages SET status=1");
            }
            if (i < 3) {
                sQLiteDatabase.execSQL(DataProvider.CREATE_CHAT_USER_COUNT);
            }
            if (i < 5) {
                // Upgrading from below 5 empties the chat and messages tables but keeps users and
                // per-user counts.
                sQLiteDatabase.execSQL("DELETE FROM chat");
                sQLiteDatabase.execSQL("DELETE FROM messages");
            }
            if (i < 6) {
                sQLiteDatabase.execSQL(DataProvider.IDX_CHAT_CHATID);
                sQLiteDatabase.execSQL(DataProvider.IDX_MESSAGE_CHATID_DATETIME);
                sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX_COUNT_CHATID_USERID ON chat_user_count (fk_chat_id, fk_user_id)");
            }
            if (i < 7) {
                sQLiteDatabase.execSQL(DataProvider.IDX_CHAT_COUNT);
            }
        }
    }

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int i;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // Collection URIs pass the caller's selection straight through, and a null
                // selection deletes every row of the table.
                i = writableDatabase.delete(TABLE_MESSAGES, str, strArr);
                break;
            case 2:
                // The numeric segment is matched against the row _id.
                i = writableDatabase.delete(TABLE_MESSAGES, "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 3:
                i = writableDatabase.delete(TABLE_CHAT, str, strArr);
                break;
            case 4:
                // Removing a chat also removes its messages
                int delete = writableDatabase.delete(TABLE_CHAT, "chat_id=?", new String[]{uri.getLastPathSegment()});
                // The return value sums both tables: a chat with 3 messages yields 1 + 3 = 4.
                i = delete + writableDatabase.delete(TABLE_MESSAGES, "fk_chat_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case 5:
                i = writableDatabase.delete(TABLE_USER, str, strArr);
                break;
            case 6:
                i = writableDatabase.delete(TABLE_USER, "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 9:
                i = writableDatabase.delete(TABLE_CHAT_USER_COUNT, str, strArr);
                break;
            default:
                StringBuilder sb = new StringBuilder("Unsupported URI: ");
                sb.append(uri);
                throw new IllegalArgumentException(sb.toString());
        }
        // Tells observers of the given URI to reload, including cursors registered in query. Codes
        // 7 and 8 are not accepted here.
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }

    @Override
    public final String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        long j;
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // insertOrThrow raises SQLException instead of returning -1 when the row cannot be
                // stored, so j holds the new row id.
                j = writableDatabase.insertOrThrow(TABLE_MESSAGES, null, contentValues);
                // Only messages with a fk_user_id touch the counters. The chat's count rises by
                // one, and the chat list URI is notified because that query reads the count
                // column.
                if (contentValues.get("fk_user_id") != null) {
                    writableDatabase.execSQL("update chat set count = count+1 WHERE chat_id= ?", new Object[]{contentValues.get("fk_chat_id")});
                    getContext().getContentResolver().notifyChange(CHAT_URI, null);
                    // Chats whose id starts with "b" also keep a per-user message count
                    if (contentValues.get("fk_chat_id").toString().startsWith("b")) {
                        Cursor cursor = null;
                        try {
                            // Looks up the chat and user pair: an existing row is incremented,
                            // otherwise a row with count 1 is inserted. For example, two messages
                            // from user 5 in chat b7 leave a count of 2 for that pair.
                            cursor = writableDatabase.query(TABLE_CHAT_USER_COUNT, null, "fk_chat_id=? AND fk_user_id=?", new String[]{contentValues.get("fk_chat_id").toString(), contentValues.get("fk_user_id").toString()}, null, null, null);
                            if (cursor.moveToFirst()) {
                                writableDatabase.execSQL("update chat_user_count set count = count+1 WHERE fk_chat_id= ? AND fk_user_id=?", new Object[]{contentValues.get("fk_chat_id"), contentValues.get("fk_user_id")});
                            } else {
                                ContentValues contentValues2 = new ContentValues();
                                contentValues2.put("fk_chat_id", contentValues.get("fk_chat_id").toString());
                                contentValues2.put("fk_user_id", contentValues.get("fk_user_id").toString());
                                contentValues2.put("count", Integer.valueOf(1));
                                writableDatabase.insert(TABLE_CHAT_USER_COUNT, null, contentValues2);
                            }
                        } catch (Exception ignored) {
                        } catch (Throwable th) {
                            // The cursor is closed on the rethrow path here and on the normal path
                            // below.
                            AppUtils.closeCursor(cursor);
                            throw th;
                        }
                        AppUtils.closeCursor(cursor);
                        break;
                    }
                }
                break;
            case 3:
                // A chat row is inserted as given; the schema does not reject duplicate chat_id
                // values.
                j = writableDatabase.insertOrThrow(TABLE_CHAT, null, contentValues);
                break;
            case 5:
                // An already known user is updated instead
                try {
                    j = writableDatabase.insertOrThrow(TABLE_USER, null, contentValues);
                    break;
                } catch (SQLiteConstraintException e) {
                    // Goes through this provider's update with the user collection URI and matches
                    // the unique pk_user_id. If no row changed, the original constraint error is
                    // rethrown.
                    if (update(uri, contentValues, "pk_user_id=?", new String[]{contentValues.getAsString("pk_user_id")}) != 0) {
                        // In this branch the returned URI carries the pk_user_id rather than the
                        // table row id.
                        j = contentValues.getAsInteger("pk_user_id").intValue();
                        break;
                    } else {
                        throw e;
                    }
                }
            default:
                StringBuilder sb = new StringBuilder("Unsupported URI: ");
                sb.append(uri);
                throw new IllegalArgumentException(sb.toString());
        }
        // Appends the new id to the request URI, so messages with id 42 gives .../messages/42, and
        // notifies observers of that URI.
        Uri withAppendedId = ContentUris.withAppendedId(uri, j);
        getContext().getContentResolver().notifyChange(withAppendedId, null);
        return withAppendedId;
    }

    @Override
    public final boolean onCreate() {
        // Builds only the helper; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        this.dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        Cursor cursor;
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                sQLiteQueryBuilder.setTables(TABLE_MESSAGES);
                break;
            case 2:
                sQLiteQueryBuilder.setTables(TABLE_MESSAGES);
                // The segment replaces any caller selection arguments, and appendWhere ANDs this
                // clause with the caller's selection.
                sQLiteQueryBuilder.appendWhere("_id=?");
                strArr2 = new String[]{uri.getLastPathSegment()};
                break;
            case 3:
                // Chat list with the latest message of each chat, newest first
                cursor = readableDatabase.rawQuery("SELECT * FROM (SELECT DISTINCT c._id, c.chat_id, c.name, c.count, m.msg, m.time, u.avatar FROM chat c INNER JOIN (SELECT DISTINCT fk_chat_id, msg, MAX(time) as time FROM messages GROUP BY fk_chat_id) m on m.fk_chat_id = c.chat_id LEFT JOIN user u on u.pk_user_id = c.chat_id) t GROUP BY chat_id ORDER BY time DESC", null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            case 4:
                sQLiteQueryBuilder.setTables(TABLE_CHAT);
                sQLiteQueryBuilder.appendWhere("chat_id=?");
                strArr2 = new String[]{uri.getLastPathSegment()};
                break;
            case 5:
                sQLiteQueryBuilder.setTables(TABLE_USER);
                break;
            case 6:
                sQLiteQueryBuilder.setTables(TABLE_USER);
                // Here the numeric segment is matched against pk_user_id, not _id.
                sQLiteQueryBuilder.appendWhere("pk_user_id=?");
                strArr2 = new String[]{uri.getLastPathSegment()};
                break;
            case 7:
                sQLiteQueryBuilder.setTables(TABLE_CHAT_USER_COUNT);
                // Both placeholders take their values from the caller's selection arguments; the
                // URI segment is not used.
                sQLiteQueryBuilder.appendWhere("fk_chat_id=? AND fk_user_id=?");
                break;
            case 8:
                // The messagesunread URI reads the chat table directly, so callers filter or sort
                // on its count column with their own arguments.
                sQLiteQueryBuilder.setTables(TABLE_CHAT);
                break;
            default:
                StringBuilder sb = new StringBuilder("Unsupported URI: ");
                sb.append(uri);
                throw new IllegalArgumentException(sb.toString());
        }
        Cursor query = sQLiteQueryBuilder.query(readableDatabase, strArr, str, strArr2, null, null, str2);
        // Registers the request URI, so a later notifyChange on it or on a descendant, such as an
        // id appended by insert, makes loaders reload.
        query.setNotificationUri(getContext().getContentResolver(), uri);
        return query;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int i;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                i = writableDatabase.update(TABLE_MESSAGES, contentValues, str, strArr);
                break;
            case 2:
                i = writableDatabase.update(TABLE_MESSAGES, contentValues, "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 3:
                i = writableDatabase.update(TABLE_CHAT, contentValues, str, strArr);
                break;
            case 4:
                // Chat rows are matched by the text chat_id taken from the segment.
                i = writableDatabase.update(TABLE_CHAT, contentValues, "chat_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 5:
                i = writableDatabase.update(TABLE_USER, contentValues, str, strArr);
                break;
            case 6:
                i = writableDatabase.update(TABLE_USER, contentValues, "pk_user_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 7:
                // Only fk_chat_id from the segment is matched, so every user's counter row in that
                // chat gets the same values.
                i = writableDatabase.update(TABLE_CHAT_USER_COUNT, contentValues, "fk_chat_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            default:
                StringBuilder sb = new StringBuilder("Unsupported URI: ");
                sb.append(uri);
                throw new IllegalArgumentException(sb.toString());
        }
        // Notifies the request URI after any update, including the one insert makes for an
        // existing user.
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }
}
