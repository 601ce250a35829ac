/*
 * Process-wide game settings held in one lazily created instance: play limits and question
 * timeouts loaded from a server payload, random per-key category tokens, and a page-bound string
 * map of resume data. load feeds setLimits, which swaps non-positive values for defaults;
 * isLimited then compares play counts against those limits and a stored counter in AppPreferences.
 * restore and getBundle act only when the page equals payloadKey, so that key must be set before
 * either does anything.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.data.payload.PayloadReader;
import app.click2.AppUtils;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class GameConfig {

    public static GameConfig instance;

    public int shortMin = 4, longMin = 12, mediumMin = 6, maxGames = 36;
    public int gameThreshold;
    public boolean useShort = true;
    public boolean strict = false;
    public int gamesPlayed = 0;
    public int failures = 0;
    public int timeoutDefault = 7000, timeoutAlt = 7000;
    public String payloadKey;
    public final HashMap<String, String> tokens = new HashMap<>();
    public Map<String, String> payloadMap;
    public ArrayList<UserEntry> users;
    public boolean playServicesChecked;

    public static GameConfig getInstance() {
        if (instance == null)
            instance = new GameConfig();
        return instance;
    }

    public final boolean isLimited(boolean forTournament) {
        // A negative count always counts as limited; next, a stored "agamea" value above
        // gameThreshold does.
        if (gamesPlayed < 0) return true;
        if (AppPreferences.getInstance().prefs.getInt("agamea", 0) > gameThreshold) return true;
        if (useShort) {
            // E.g. with shortMin 4 and no strict tournament check, 3 games played gives false and
            // 4 gives true.
            return (forTournament && strict) || gamesPlayed >= shortMin;
        } else {
            return gamesPlayed >= longMin;
        }
    }

    public final int getTimeout(boolean quick) {
        if (quick) {
            // The alternate timeout is used only when it lies in 1..timeoutDefault, e.g. default
            // 7000 with alt 5000 gives 5000, with alt 9000 gives 7000.
            return timeoutAlt <= 0 || timeoutAlt > timeoutDefault ? timeoutDefault : timeoutAlt;
        } else
            return timeoutDefault <= 0 ? 7000 : timeoutDefault;
    }

    public final void reset() {
        useShort = false;
        gamesPlayed = 0;
        failures = 0;
        SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
        editor.putInt("agamea", 0);
        // commit writes the counter synchronously, so the cleared value is stored before this
        // returns.
        editor.commit();
    }

    public final void onGamePlayed() {
        gamesPlayed++;
        AppPreferences.getInstance().incrementGamesPlayed();
    }

    public final void clearToken(int gsPayID, int userId, int gsRoundId) {
        StringBuilder keyBuild = new StringBuilder();
        // This key format must match what callers pass to getCategoryToken, or the token is not
        // removed.
        keyBuild.append("pc_").append(gsPayID).append("_").append(userId).append("_").append(gsRoundId);
        tokens.remove(keyBuild.toString());
    }

    // Returns the stored token for the key, creating a random 4-character one if missing
    public final String getCategoryToken(String key) {
        String value = tokens.get(key);
        if (value == null) {
            Random random = new SecureRandom();
            StringBuilder builder = new StringBuilder(4);
            for (int x = 0; x < 4; x++) {
                builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(36)));
            }
            value = builder.toString();
        }
        // Storing the value, new or existing, makes later calls with the same key return the same
        // token until clearToken drops it.
        tokens.put(key, value);
        return value;
    }

    public final void load(PayloadReader pl) {
        try {
            int mI = pl.getIntOrDefault(4, "fc");
            int lI = pl.getIntOrDefault(12, "fe");
            int mT = pl.getIntOrDefault(6, "fb");
            int mG = pl.getIntOrDefault(36, "eb");
            int tD = pl.getIntOrDefault(7000, "qt");
            // The alternate timeout falls back to whatever "qt" gave, not to a fixed 7000.
            int tA = pl.getIntOrDefault(tD, "qte");
            int sMIA = pl.getIntOrDefault(0, "fle");
            int gT = pl.getIntOrDefault(18, "ama");
            pl.getIntOrDefault(0, "npa");
            setLimits(mI, lI, mT, mG, sMIA, gT);
            timeoutDefault = tD;
            timeoutAlt = tA;
        } catch (Exception e) {
            // On failure only the limits return to defaults; timeoutDefault and timeoutAlt keep
            // their earlier values.
            setLimits(4, 12, 6, 36, 0, 18);
        }
    }

    public final void setLimits(int mI, int lI, int mT, int mG, int sMIA, int gT) {
        shortMin = mI <= 0 ? 4 : mI;
        longMin = lI <= 0 ? 12 : lI;
        mediumMin = mT <= 0 ? 6 : mT;
        maxGames = mG <= 0 ? 36 : mG;
        strict = (sMIA > 0);
        // Unlike the other limits, gameThreshold is taken as given, with no default for zero or
        // negative values.
        gameThreshold = gT;
    }

    public final Bundle getBundle(String page) {
        if (payloadMap != null && page.equals(payloadKey)) {
            Bundle bnd = new Bundle();
            for (Map.Entry<String, String> e : payloadMap.entrySet()) {
                bnd.putString(e.getKey(), e.getValue());
            }
            return bnd;
        }
        return null;
    }

    public final void restore(String page, Map<String, String> payload) {
        if (payloadKey != null && payloadKey.equals(page)) {
            if (payloadMap == null) {
                payloadMap = payload;
            } else if (payloadMap.get("f") == null) {
                boolean dataIsFTO = (payload.getOrDefault("f", null) != null);
                int pRound = AppUtils.parseIntOrDefault(0, (String) payload.getOrDefault("t", null));
                int pCAT = AppUtils.parseIntOrDefault(0, (String) payload.getOrDefault("mt", null));
                int tRound = AppUtils.parseIntOrDefault(0, payloadMap.get("t"));
                int tCAT = AppUtils.parseIntOrDefault(0, payloadMap.get("mt"));
                // The incoming map wins if it has "f", a higher "t", or an equal "t" with an "mt"
                // at least as high; e.g. stored t=3, mt=2 is replaced by t=3, mt=2 but not by t=2,
                // mt=9. Both values are parsed with 0 passed as the fallback.
                if (dataIsFTO || pRound > tRound || (pRound == tRound && pCAT >= tCAT)) {
                    payloadMap = payload;
                }
            }
        }
    }

}
