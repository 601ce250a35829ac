/*
 * Serves the chat data as a ContentProvider over an SQLite database with four tables: messages,
 * chats, users and per-user message counts for chats whose id starts with "b". A static UriMatcher
 * maps each path under the provider authority to an integer code. query, insert, delete and update
 * each switch on that code to choose a table, and filter either by the caller's selection or by a
 * value taken from the last path segment; unmatched URIs throw IllegalArgumentException. Inserting
 * a message that carries fk_user_id also raises the chat's count and, for "b" chats, a per-user
 * counter. Writes notify a URI and returned cursors watch one, so observers such as the chat list
 * loader reload after changes.
 */
package com.dratafen.android.leagueofquiz.ui.chat;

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

import b.v.z;

public class DataProvider extends ContentProvider {
    /**
     * -1 is UriMatcher.NO_MATCH, so any path not registered below falls into the default branch of
     * each switch and throws.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    public DatabaseHelper dbHelper;
    /**
     * These paths must stay in step with the addURI registrations below; messagesunread is served
     * by the query method only and reads the chat table.
     */
    public static final Uri messagesUri = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/messages");
    public static final Uri chatUri = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/chat");
    public static final Uri userUri = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/user");
    public static final Uri chatUserCountUri = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/chatusercount");
    public static final Uri unreadMessagesUri = Uri.parse("content://com.dratafen.android.leagueofquiz.provider/messagesunread");

    static {
        // "#" matches only numeric segments and "*" any single segment. Code 9 (plain
        // chatusercount) is handled only by delete, and code 7 only by query and update.
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "messages", 1);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "messages/#", 2);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "chat", 3);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "chat/*", 4);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "user", 5);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "user/#", 6);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "chatusercount", 9);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "chatusercount/*", 7);
        uriMatcher.addURI("com.dratafen.android.leagueofquiz.provider", "messagesunread", 8);
    }

    /**
     * Opens the database file "loqch" at version 5. onCreate builds the full current schema;
     * onUpgrade brings older files up to it step by step.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "loqch", null, 5);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only user.pk_user_id is declared unique; insert relies on that constraint to detect
            // an existing user, while chat.chat_id has no such constraint.
            db.execSQL("create table messages (_id integer primary key autoincrement, fk_chat_id text, msg text, fk_user_id integer default 0, time datetime default current_timestamp, mid text, status integer default 0);");
            db.execSQL("create table chat (_id integer primary key autoincrement, chat_id text, name text, token text, count integer default 0);");
            db.execSQL("create table user (_id integer primary key autoincrement, pk_user_id integer unique, name text, avatar integer default 0);");
            db.execSQL("create table chat_user_count (_id integer primary key autoincrement, fk_chat_id text, fk_user_id integer, count integer default 0);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps are cumulative. A version 1 file gets the mid and status columns, with
            // every existing message marked status 1, then the chat_user_count table, and then has
            // chat and messages emptied. A version 3 or 4 file only has chat and messages emptied.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE messages ADD COLUMN mid TEXT");
                db.execSQL("ALTER TABLE messages ADD COLUMN status INTEGER DEFAULT 0");
                db.execSQL("UPDATE messages SET status=1");
            }
            if (oldVersion < 3 ) {
                db.execSQL("create table chat_user_count (_id integer primary key autoincrement, fk_chat_id text, fk_user_id integer, count integer default 0);");
            }
            if (oldVersion < 5) {
                db.execSQL("DELETE FROM chat");
                db.execSQL("DELETE FROM messages");
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; the helper opens the database only on the
        // first get*Database call.
        this.dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] selectionArgs;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("messages");
                selectionArgs = args;
                break;
            case 2:
                qb.setTables("messages");
                qb.appendWhere("_id=?");
                // The id from the URI is bound as a parameter rather than concatenated into the
                // SQL.
                selectionArgs = new String[]{uri.getLastPathSegment()};
                break;
            case 3:
                // Latest message of every chat, newest chats first
                Cursor cursor = db.rawQuery("SELECT * FROM (SELECT c._id, m._id as mid, c.chat_id as  chat_id, c.name, c.count, m.msg, c.token, m.time, u.avatar FROM chat c INNER JOIN messages m on m.fk_chat_id=c.chat_id LEFT JOIN user u on u.pk_user_id=c.chat_id ORDER BY mid ASC) aux GROUP BY chat_id ORDER BY mid DESC", null);
                // Lets the chat list loader reload when chatUri is notified, which the message
                // insert does.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            case 4:
                qb.setTables("chat");
                qb.appendWhere("chat_id=?");
                selectionArgs = new String[]{uri.getLastPathSegment()};
                break;
            case 5:
                qb.setTables("user");
                selectionArgs = args;
                break;
            case 6:
                qb.setTables("user");
                qb.appendWhere("pk_user_id=?");
                selectionArgs = new String[]{uri.getLastPathSegment()};
                break;
            case 7:
                qb.setTables("chat_user_count");
                // The URI segment is not used; args must supply the chat id and the user id, in
                // that order.
                qb.appendWhere("fk_chat_id=? AND fk_user_id=?");
                selectionArgs = args;
                break;
            case 8:
                qb.setTables("chat");
                selectionArgs = args;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // No grouping or having; the caller's selection is ANDed with any appendWhere condition
        // set above.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Stays -1 only if no case sets it, and every such case throws before the URI is built.
        long row = -1;
        switch (uriMatcher.match(uri)) {
            case 1:
                // insertOrThrow raises SQLException on failure instead of returning -1.
                row = db.insertOrThrow("messages", null, values);
                // Messages without fk_user_id are stored without touching any counter.
                if (values.get("fk_user_id") != null) {
                    db.execSQL("update chat set count = count+1 WHERE chat_id= ?", new Object[]{values.get("fk_chat_id")});
                    // chatUri is notified separately because the returned URI lies under messages,
                    // and the chat list shows the count changed just above.
                    getContext().getContentResolver().notifyChange(chatUri, null);
                    // Board chats also count messages per user
                    if (values.get("fk_chat_id").toString().startsWith("b")) {
                        Cursor c = null;
                        try {
                            c = db.query("chat_user_count", null, "fk_chat_id=? AND fk_user_id=?", new String[]{values.get("fk_chat_id").toString(), values.get("fk_user_id").toString()}, null, null, null);
                            // An existing pair row is incremented; otherwise a row starts at 1.
                            // Any exception during counting is swallowed, and the message row
                            // stays inserted.
                            if (c.moveToFirst()) {
                                db.execSQL("update chat_user_count set count = count+1 WHERE fk_chat_id= ? AND fk_user_id=?", new Object[]{values.get("fk_chat_id"), values.get("fk_user_id")});
                            } else {
                                ContentValues cv = new ContentValues();
                                cv.put("fk_chat_id", values.get("fk_chat_id").toString());
                                cv.put("fk_user_id", values.get("fk_user_id").toString());
                                cv.put("count", 1);
                                db.insert("chat_user_count", null, cv);
                            }
                        } catch (Exception e) {
                        } finally {
                            z.a(c);
                        }
                    }
                    break;
                }
                break;
            case 3:
                row = db.insertOrThrow("chat", null, values);
                break;
            case 5:
                // Existing users are updated instead
                try {
                    // On a pk_user_id conflict, the catch runs an update through this same code 5
                    // URI, keyed on pk_user_id.
                    row = db.insertOrThrow("user", null, values);
                    break;
                } catch (SQLiteConstraintException e) {
                    if (update(uri, values, "pk_user_id=?", new String[]{values.getAsString("pk_user_id")}) != 0) {
                        // For an updated user the returned URI ends in pk_user_id rather than the
                        // row _id; for example, a second insert of user 42 returns …/user/42.
                        row = values.getAsInteger("pk_user_id").intValue();
                        break;
                    } else {
                        // If no row was updated, the original constraint error is rethrown to the
                        // caller.
                        throw e;
                    }
                }
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Appends the new row id, or pk_user_id for an updated user, and notifies that URI.
        Uri returnUri = ContentUris.withAppendedId(uri, row);
        getContext().getContentResolver().notifyChange(returnUri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete("messages", selection, selectionArgs);
                break;
            case 2:
                count = db.delete("messages", "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 3:
                count = db.delete("chat", selection, selectionArgs);
                break;
            case 4:
                // Removes the chat row and its messages and returns both counts summed; one chat
                // row and three messages give 4. chat_user_count rows are left in place.
                count = 0 + db.delete("chat", "chat_id=?", new String[]{uri.getLastPathSegment()}) + db.delete("messages", "fk_chat_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case 5:
                count = db.delete("user", selection, selectionArgs);
                break;
            case 6:
                // This user delete matches on _id, while the user update for the same code matches
                // on pk_user_id.
                count = db.delete("user", "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 9:
                count = db.delete("chat_user_count", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Notifies even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.update("messages", values, selection, selectionArgs);
                break;
            case 2:
                count = db.update("messages", values, "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 3:
                count = db.update("chat", values, selection, selectionArgs);
                break;
            case 4:
                count = db.update("chat", values, "chat_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 5:
                count = db.update("user", values, selection, selectionArgs);
                break;
            case 6:
                count = db.update("user", values, "pk_user_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case 7:
                // Filters only on fk_chat_id from the last segment, so every user's counter row
                // for that chat receives the new values.
                count = db.update("chat_user_count", values, "fk_chat_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Notifies the URI as given, whatever the number of rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
