package app.click2;

import android.content.Context;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;

import app.model.StringPair;

import java.util.Locale;

/**
 * Flag drawables (flag_<code>) and country names (assets/countries.json) of a country code.
 */
public final class FlagResolver {

    public static int getFlagResource(Context context, String code) {
        int id = code == null ? 0 : context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.flag_loq;
    }

    public static String getCountryName(Context context, String code) {
        for (StringPair country : GameListManager.getInstance().getCountries(context)) {
            if (country.key.equalsIgnoreCase(code)) {
                return country.value;
            }
        }
        return "";
    }

    /** Flag of a language: English shows the British flag, the others their own. */
    public static String getCountryCodeForLanguage(String lang) {
        return "en".equals(lang) ? "gb" : lang;
    }
}
