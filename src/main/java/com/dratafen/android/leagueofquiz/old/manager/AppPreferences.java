/*
 * Wraps one private SharedPreferences file, "LoQP", as a lazily created process-wide object. Its
 * getters read single keys with fixed defaults, and its setters write single keys with commit().
 * Getters never throw for a missing key: numbers default to 0, strings to "" (or "null" for the
 * country code), and most switches default to true. getLanguage derives a value from the device
 * locale when nothing is stored, and the two list getters decode JSON array strings.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratafen.android.leagueofquiz.old.application.MainApplication;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppPreferences {
   /**
    * getInstance builds a new object only while this is null. The first call needs
    * MainApplication.instance to be set already, because its Context opens the file.
    */
   public static AppPreferences instance;

   public final SharedPreferences prefs;

   public AppPreferences(Context context) {
      super();
      // Mode 0 is Context.MODE_PRIVATE; every AppPreferences object created with this name reads
      // and writes the same stored data.
      prefs = context.getSharedPreferences("LoQP", 0);
   }

   public static AppPreferences getInstance() {
      if (instance == null) {
         instance = new AppPreferences(MainApplication.instance);
      }
      return instance;
   }

   public void setLanguage(String str) {
      SharedPreferences.Editor edit = this.prefs.edit();
      // commit() writes before returning, so a read right after sees the new value; every setter
      // below follows the same edit-put-commit pattern.
      edit.putString("e", str);
      edit.commit();
   }

   public int getAvatarId() {
      return this.prefs.getInt("b", 0);
   }

   public String getAvatarUrl() {
      return this.prefs.getString("aUrl", "");
   }

   public int getColorId() {
      return this.prefs.getInt("l", 0);
   }

   /**
    * Any key not written yet reads as enabled; disableFlag is the only method here that writes
    * these keys, and it only writes false.
    */
   public boolean isFlagEnabled(String str) {
      return this.prefs.getBoolean(str, true);
   }

   public String getCountryCode() {
      // A missing country code comes back as the four-letter string "null", not a Java null, so callers
      // never receive null from here.
      return this.prefs.getString("h", "null");
   }

   public String getCode() {
      return this.prefs.getString("c", "");
   }

   public String getLanguage() {
      // An empty string counts as unset, so setLanguage("") makes later calls fall back to the
      // locale again; the derived code is returned but never stored.
      String string = this.prefs.getString("e", "");
      if (string.isEmpty()) {
         Locale locale = Locale.getDefault();
         String language = locale.getLanguage();

         switch (language) {
         case "fr":
            // Example: locale fr_CA gives "frCA" and fr_BE gives "frFR".
            if (locale.getCountry().contains("CA")) {
               string = "frCA";
               break;
            } else {
               string = "frFR";
               break;
            }
         case "it":
            string = "itIT";
            break;
         case "es":
            // es_ES gives "esES"; any other country, or none, gives "esMX".
            if (locale.getCountry().contains("ES")) {
               string = "esES";
               break;
            } else {
               string = "esMX";
               break;
            }
         case "de":
            string = "deDE";
            break;
         case "pt":
            if (locale.getCountry().contains("BR")) {
               string = "ptBR";
               break;
            } else {
               string = "ptPT";
               break;
            }
         case "an":
         case "ca":
         case "eu":
         case "gl":
            string = "esES";
            break;
         default:
            // Any other language, English included, gives "enUS" when the country contains "US" or
            // "CA" and "enEN" otherwise; e.g. en_CA gives "enUS", while en_GB and ja_JP give
            // "enEN".
            if (!locale.getCountry().contains(Locale.US.getCountry()) && !locale.getCountry().contains(Locale.CANADA.getCountry())) {
               string = "enEN";
               break;
            } else {
               string = "enUS";
               break;
            }
         }
      }

      return string;
   }

   public boolean isInitialized() {
      return prefs.getBoolean("i", false);
   }

   public boolean isNotificationsEnabled() {
      return prefs.getBoolean("n", true);
   }

   public boolean isLightsEnabled() {
      return prefs.getBoolean("nlights", true);
   }

   public boolean isSoundEnabled() {
      return prefs.getBoolean("nsound", false);
   }

   public boolean isTickerEnabled() {
      return prefs.getBoolean("nt", true);
   }

   public boolean isVibrateEnabled() {
      return prefs.getBoolean("nvibrate", false);
   }

   public ArrayList<String> getTeamIds() {
      ArrayList<String> teams = new ArrayList<>();
      // The value is a JSON array string; a missing key yields an empty list, and unparsable text
      // is logged and also yields an empty list because the constructor throws before anything is
      // added. optString turns each element into text, so [7,"x"] becomes ["7","x"].
      String teamsListStr = this.prefs.getString("t", null);

      if (teamsListStr != null) {
         try {
            JSONArray jsonTeamIds = new JSONArray(teamsListStr);

            for (int i = 0; i < jsonTeamIds.length(); ++i) {
               teams.add(jsonTeamIds.optString(i));
            }
         } catch (JSONException ex) {
            ex.printStackTrace();
         }
      }

      return teams;
   }

   public ArrayList<String> getChatIds() {
      ArrayList<String> chats = new ArrayList<>();
      // Same decoding as getTeamIds, applied to the key "nc".
      String teamsListStr = this.prefs.getString("nc", null);

      if (teamsListStr != null) {
         try {
            JSONArray jsonTeamIds = new JSONArray(teamsListStr);

            for (int i = 0; i < jsonTeamIds.length(); ++i) {
               chats.add(jsonTeamIds.optString(i));
            }
         } catch (JSONException ex) {
            ex.printStackTrace();
         }
      }

      return chats;
   }

   public String getReferrer() {
      return prefs.getString("r", "");
   }

   public int getUserId() {
      return this.prefs.getInt("f", 0);
   }

   public String getAlias() {
      return this.prefs.getString("a", "");
   }

   public void incrementGamesPlayed() {
      SharedPreferences prefs = this.prefs;
      // A missing count reads as 0, so the first call stores 1.
      int newValue = prefs.getInt("agamea", 0) + 1;
      SharedPreferences.Editor edit = prefs.edit();
      edit.putInt("agamea", newValue);
      edit.commit();
   }

   public void setAvatarId(int i) {
      SharedPreferences.Editor edit = this.prefs.edit();
      edit.putInt("b", i);
      edit.commit();
   }

   public void setAvatarUrl(String url) {
      SharedPreferences.Editor edit = this.prefs.edit();
      edit.putString("aUrl", url);
      edit.commit();
   }

   /**
    * A negative colour id is ignored and the stored one keeps its previous value.
    */
   public void setColorId(int i) {
      if (i >= 0) {
         SharedPreferences.Editor edit = this.prefs.edit();
         edit.putInt("l", i);
         edit.commit();
      }
   }

   public void disableFlag(String str) {
      SharedPreferences.Editor edit = this.prefs.edit();
      edit.putBoolean(str, false);
      edit.commit();
   }

   public void setCountryCode(String str) {
      SharedPreferences.Editor edit = this.prefs.edit();
      edit.putString("h", str);
      edit.commit();
   }

   public void setGoogleTokenSynced(Boolean bVal) {
      SharedPreferences.Editor edit = this.prefs.edit();
      // Unboxing means a null argument throws NullPointerException before anything is written.
      edit.putBoolean("gTokenSync", bVal.booleanValue());
      edit.commit();
   }
}
