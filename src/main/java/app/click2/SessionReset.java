package app.click2;

import android.content.ContentValues;
import android.content.Context;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.ObjectStore;

import com.google.gson.Gson;

import java.util.ArrayList;

import database.ChatDatabase;

/**
 * Local user data outside the preferences: the local database and the in-memory singletons.
 */
public final class SessionReset {

    /**
     * Empties every table of the local database and drops the cached config and objects.
     * Returns false when the database could not be cleared.
     */
    public static boolean resetSession(Context context) {
        GameConfig.instance = null;
        ObjectStore.instance = null;
        ChatDatabase db = ChatDatabase.getInstance(context);
        try {
            db.open();
            for (String table : new String[]{"FRIENDS", "CB", "CI", "CBO", "GAMES", "RK"})
                db.database.delete(table, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * Stores the user's social friends (either list may be null) as friends, active or not.
     */
    public static void storeFriends(Context context, ArrayList<UserInfo> active, ArrayList<UserInfo> inactive) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        Gson gson = new Gson();
        try {
            db.open();
            for (int a = 0; a < 2; a++) {
                ArrayList<UserInfo> users = a == 0 ? active : inactive;
                if (users == null) continue;
                for (UserInfo user : users) {
                    ContentValues values = new ContentValues();
                    values.put("IS_FRIEND", 1);
                    values.put("IS_ACTIVE", a == 0 ? 1 : 0);
                    values.put("DATA", gson.toJson(user));
                    if (db.database.update("FRIENDS", values, "USER_ID=?", new String[]{String.valueOf(user.getUserId())}) == 0) {
                        values.put("USER_ID", user.getUserId());
                        db.database.insert("FRIENDS", null, values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
