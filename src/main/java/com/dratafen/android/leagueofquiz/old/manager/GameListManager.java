/*
 * Shared helpers for the game lobby: a lazily loaded country list from the app assets, persistence
 * of a string-to-IntTriple map, and the builder of the mixed row list for the game board screen.
 * The map is saved both as an AES-encoded row in the CBO table of ChatDatabase and as plain JSON
 * in a private file; loadMap prefers the database copy and falls back to the file, rewriting the
 * file whenever the database copy decodes. buildList reads four game lists from a SessionState
 * plus recent finished games from the database and turns them into BoardItem rows with headers,
 * separators and placeholders.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.content.ContentValues;
import android.content.Context;

import androidx.fragment.app.Fragment;

import board.BoardItem;
import database.ChatDatabase;
import app.model.IntTriple;
import app.model.StringPair;
import state.ColorLabel;
import state.SessionState;
import state.TournamentCache;
import app.click2.AppUtils;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class GameListManager {

    public static GameListManager instance;

    public String lastJson = "";
    public String token;
    public final SessionState sessionState = new SessionState();
    public final TournamentCache tournamentCache = new TournamentCache();
    public final TournamentCache challengeCache = new TournamentCache();

    public ArrayList<StringPair> countries;
    public int loadCount, saveCount, revision = 0;

    public static GameListManager getInstance() {
        if (instance == null)
            instance = new GameListManager();
        return instance;
    }

    public final ArrayList<StringPair> getCountries(Context context) {
        // Loaded once; a failed load leaves countries null so the next call tries again.
        if (countries == null) {
            countries = new ArrayList<>();
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(context.getAssets().open("countries.json")));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    // Lines are joined with no separator, which is enough for JSON parsing.
                    total.append(line);
                }
                JSONArray json = new JSONArray(total.toString());
                for (int i = 0; i < json.length(); i++) {
                    JSONObject country = (JSONObject) json.get(i);
                    // Locale.ROOT keeps the lowercasing independent of the device locale, so a
                    // code maps to the same flag_ resource name everywhere.
                    String cde = country.getString("code").toLowerCase(Locale.ROOT);
                    // Only countries with a flag drawable are listed
                    if (context.getResources().getIdentifier("flag_" + cde, "drawable", context.getPackageName()) != 0) {
                        StringPair kv = new StringPair();
                        kv.key = cde;
                        kv.value = country.getString("name");
                        countries.add(kv);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Drops any partly filled list, so callers get either the full list or null.
                countries = null;
            } finally {
                AppUtils.closeStream(r);
            }
        }
        return countries;
    }

    public static HashMap<String, IntTriple> loadMap(Context context) {
        try {
            byte[] encryptedMap = ChatDatabase.getInstance(context).readMapData();
            String strMap = AppUtils.decryptAes(encryptedMap);
            // When decoding yields null the file cache is read instead; otherwise the file is
            // rewritten to match the database copy.
            if (strMap == null) {
                strMap = readCache(context);
            } else {
                writeCache(context, strMap);
            }
            if (strMap == null) {
                return null;
            } else {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic map type, which Gson needs to
                // build IntTriple values rather than plain maps.
                Type type = new TypeToken<HashMap<String, IntTriple>>() {
                }.getType();
                return gson.fromJson(strMap, type);
            }
        } catch (Exception ignore) {
        }
        // Reached after any exception, so a database, decode or JSON failure all give null.
        return null;
    }

    public static String readCache(Context context) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("15d7ae2aw.aex")));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            // Trimmed to match writeCache, which also trims; any failure, such as a missing file,
            // returns null.
            return jsonBuilder.toString().trim();
        } catch (Exception ignore) {
            return null;
        } finally {
            AppUtils.closeStream(bufferedReader);
        }
    }

    public static void writeCache(Context context, String state) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("15d7ae2aw.aex", Context.MODE_PRIVATE);
            // Overwrites the whole file; the bytes use the platform default charset.
            fos.write(state.trim().getBytes());
        } catch (Exception ignore) {
        } finally {
            AppUtils.closeStream(fos);
        }
    }

    public static void saveMap(Context context, HashMap<String, IntTriple> map) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        Gson gson = new Gson();
        String state = gson.toJson(map);
        // The file cache is written before encoding, so it is updated even when encryptAes returns
        // null and the database write is skipped.
        writeCache(context, state);
        byte[] encryptedMap = AppUtils.encryptAes(state);
        if (encryptedMap != null) {
            boolean began = false;
            try {
                db.open();
                db.database.beginTransactionNonExclusive();
                // Set only after the transaction starts, so endTransaction in finally runs only
                // for a begun transaction.
                began = true;
                // Delete then insert inside one transaction keeps a single row in CBO; if either
                // step throws, setTransactionSuccessful is skipped and endTransaction rolls both
                // back.
                db.database.delete("CBO", null, null);
                ContentValues values = new ContentValues();
                values.put("DATA", encryptedMap);
                db.database.insert("CBO", null, values);
                db.database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (began) {
                    db.database.endTransaction();
                }
                db.close();
            }
        }
    }

    /**
     * The lists under "i", "m", "v" and "w" must all be present and hold mutually comparable
     * GameInfo items, since each is sized, sorted in place and cast without checks. Rows go:
     * invites, my turn, rival turn, waiting, recent finished games, then a history link; type 0
     * rows are headers, 30 separators and 1 a no-games placeholder.
     */
    public static ArrayList buildList(Fragment fr, SessionState state) {
        ArrayList mList = new ArrayList();
        ArrayList invites = (ArrayList) state.get("i");
        ArrayList mine = (ArrayList) state.get("m");
        ArrayList theirs = (ArrayList) state.get("v");
        ArrayList waits = (ArrayList) state.get("w");
        ArrayList finished = ChatDatabase.getInstance(fr.getActivity()).getFinishedGames(3, true);
        // The invite section, header and separator included, appears only when there are invites.
        if (invites.size() > 0) {
            mList.add(new BoardItem(0, new ColorLabel(fr.getString(R.string.invitacionesRecibidas), 1)));
            // Sorting reorders the lists held in state, not copies.
            Collections.sort(invites);
            Iterator iterator = invites.iterator();
            while (iterator.hasNext()) {
                GameInfo game = (GameInfo) iterator.next();
                mList.add(new BoardItem(7, game));
            }
            mList.add(new BoardItem(30, null));
        }
        mList.add(new BoardItem(0, new ColorLabel(fr.getString(R.string.miTurno), 2)));
        if (mine.size() > 0) {
            Collections.sort(mine);
            Iterator iterator = mine.iterator();
            while (iterator.hasNext()) {
                GameInfo game = (GameInfo) iterator.next();
                int type;
                // Each game class gets its own row type, and the rival-turn loop below uses the
                // next code up, e.g. a PubChallengeRound is 8 here and 9 there.
                if (game instanceof GameChallengeTurnInfo) {
                    type = 2;
                } else if (game instanceof PubChallengeRound) {
                    type = 8;
                } else if (game instanceof LeagueChallengeRound) {
                    type = 40;
                } else {
                    type = 4;
                }
                mList.add(new BoardItem(type, game));
            }
        } else {
            mList.add(new BoardItem(1, fr.getString(R.string.nohaypartidas)));
        }
        mList.add(new BoardItem(30, null));
        mList.add(new BoardItem(0, new ColorLabel(fr.getString(R.string.turnoRival), 3)));
        if (theirs.size() > 0) {
            Collections.sort(theirs);
            Iterator iterator = theirs.iterator();
            while (iterator.hasNext()) {
                GameInfo game = (GameInfo) iterator.next();
                int type;
                if (game instanceof GameChallengeTurnInfo) {
                    type = 3;
                } else if (game instanceof PubChallengeRound) {
                    type = 9;
                } else if (game instanceof LeagueChallengeRound) {
                    type = 41;
                } else {
                    type = 5;
                }
                mList.add(new BoardItem(type, game));
            }
        } else {
            mList.add(new BoardItem(1, fr.getString(R.string.nohaypartidas)));
        }
        // Unlike the turn sections, the waiting section is left out entirely when empty, with no
        // placeholder.
        if (waits.size() > 0) {
            mList.add(new BoardItem(30, null));
            mList.add(new BoardItem(0, new ColorLabel(fr.getString(R.string.enEspera), 4)));
            Collections.sort(waits);
            Iterator iterator = waits.iterator();
            while (iterator.hasNext()) {
                GameInfo game = (GameInfo) iterator.next();
                mList.add(new BoardItem(6, game));
            }
        }
        mList.add(new BoardItem(30, null));
        mList.add(new BoardItem(0, new ColorLabel(fr.getString(R.string.ultimosFinalizados), 5)));
        if (finished.size() > 0) {
            // Finished entries from the database are added as returned, with no wrapping or
            // sorting here.
            mList.addAll(finished);
        }
        // The history link always closes the list, even when no finished games exist.
        mList.add(new BoardItem(43, fr.getString(R.string.mostrarHistorial)));
        return mList;
    }

}
