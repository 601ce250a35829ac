package app.click2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;

import app.model.NamedValue;
import app.game.timer.ByteTransformer;

import avatar.AvatarResources;

import java.io.Closeable;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static utility methods shared across the app: emulator detection, safe number parsing,
 * avatar loading, user data cleanup, quiet resource closing, unit conversion, decimal
 * normalization, AES helpers, and formatting of scores, positions, statuses and times.
 */
public final class AppUtils {

    // -------------------------------------------------------------------------
    // Device / environment detection
    // -------------------------------------------------------------------------

    /**
     * Scores the probability that this device is an emulator (0 = not emulator, &gt;0 = emulator).
     * Each positive signal adds 1.
     */
    public static int emulatorScore() {
        int val = 0;

        if (Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk") ||
            Build.PRODUCT.equals("sdk_x86") || Build.PRODUCT.equals("vbox86p")) {
            val++;
        }

        if (Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")) {
            val++;
        }

        if (Build.BRAND.equals("generic") || Build.BRAND.equals("generic_x86")) {
            val++;
        }

        if (Build.DEVICE.equals("generic") || Build.DEVICE.equals("generic_x86") ||
            Build.DEVICE.equals("vbox86p")) {
            val++;
        }

        if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") ||
            Build.MODEL.equals("Android SDK built for x86")) {
            val++;
        }

        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86")) {
            val++;
        }

        if (Build.FINGERPRINT.contains("generic/sdk/generic") ||
            Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") ||
            Build.FINGERPRINT.contains("generic/google_sdk/generic") ||
            Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) {
            val++;
        }

        return val;
    }

    // -------------------------------------------------------------------------
    // Navigation helpers
    // -------------------------------------------------------------------------

    /** Opens the app's Play Store listing, falling back to browser URL if market is unavailable. */
    public static void openStoreListing(Context context) {
        final String appName = context.getPackageName();

        try {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anf) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    // -------------------------------------------------------------------------
    // String parsing
    // -------------------------------------------------------------------------

    /**
     * Safely parses a string value to float.
     * Returns 0 if the value is null, empty, "-" or not a number.
     */
    public static float parseFloatSafe(String strValue) {
        float fValue = 0;

        try {
            if (strValue != null && !strValue.isEmpty() && !strValue.equals("-")) {
                fValue = Float.parseFloat(strValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fValue;
    }

    /**
     * Safely parses a string value to int.
     * Returns defValue if the value is null, empty, "-" or not a number.
     */
    public static int parseIntOrDefault(int defValue, String strValue) {
        int iValue = defValue;

        try {
            if (strValue != null && !strValue.isEmpty() && !strValue.equals("-")) {
                iValue = Integer.parseInt(strValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return iValue;
    }

    // -------------------------------------------------------------------------
    // Feedback / email
    // -------------------------------------------------------------------------

    /**
     * Opens the system email chooser pre-filled with the given address, subject and text.
     * Shows a toast when no mail app is available.
     */
    public static void sendFeedbackEmail(Activity activity, String mail, String subject, String message) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            activity.startActivity(Intent.createChooser(
                    emailIntent,
                    activity.getString(R.string.enviarEmail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.noMailApp), Toast.LENGTH_SHORT).show();
        }
    }

    // -------------------------------------------------------------------------
    // Avatar loading
    // -------------------------------------------------------------------------

    /**
     * Loads a remote avatar (a URL or a Facebook id) into {@code imageView}, falling back to the
     * bundled avatar for {@code avatarId} when no remote avatar may be used or the download fails.
     */
    public static void loadAvatar(final Context context , int avatarId , String avatar , final ImageView imageView , final Object model) {

        final int resId;
        final String avatarUrl;

        // Fall back to index 0 for out-of-range values
        if (avatarId >= 0 && avatarId < AvatarResources.avatarNames.length) {
            resId = avatarId;
        } else {
            // Default value when avatarId is out of bounds
            resId = 0;
        }

        AppPreferences prefs = AppPreferences.getInstance();

        // Fall back to the bundled avatar when:
        //   - no remote avatar is given, OR
        //   - the "netsave" pref is on AND the avatar is not the current user's own

        if (avatar == null ||
            (prefs.prefs.getBoolean("netsave", false) &&
             !avatar.equals(prefs.getAvatarUrl()) )
           ) {

            RequestCreator request = Picasso.with(context).load(AvatarResources.avatarResIds[resId]);
            request.tag(model);
            request.fit();
            request.into(imageView, null);

            return;

        } else {
            // Build the URL if an ID was sent (e.g. a Facebook avatar)

            if (!avatar.startsWith("http")) {
                // Pick the picture size from the screen density
                final float dpi = context.getResources().getDisplayMetrics().density;
                final int iconSize;

                if (dpi >= 2.0f && dpi < 4.0f) { // xhdpi, xxhdpi
                    iconSize = 200;
                } else if (dpi >= 4.0f) {        // xxxhdpi
                    iconSize = 375;
                } else {                         // lower densities
                    iconSize = 150;
                }

                avatarUrl = String.format(Locale.getDefault(),
                        "https://graph.facebook.com/%s/picture?width=%d&height=%d"
                        , avatar, iconSize, iconSize
                );
            } else {
                avatarUrl = avatar;
            }

            Picasso loader = Picasso.with(context);
            RequestCreator request;
            if (avatarUrl == null) {
                request = loader.load((Uri) null);
            } else {
                if (avatarUrl.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                request = loader.load(Uri.parse(avatarUrl));
            }
            request.tag(model);
            request.fit();
            request.centerCrop();
            request.into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }
                        @Override
                        public void onError() {
                            // Load the default image as fallback
                            RequestCreator fallback = Picasso.with(context).load(AvatarResources.avatarResIds[resId]);
                            fallback.tag(model);
                            fallback.fit();
                            fallback.into(imageView, null);
                        }
                    });
        }

    }

    /** Loads a remote or local avatar into {@code imageView} for the given profile. */
    public static void loadUserAvatar(
            final Context context,
            UserInfo userProfile,
            final ImageView imageView,
            final Object model) {
        loadAvatar(context
                , userProfile.getAvatarId()
                , userProfile.getAvatarUrl()
                , imageView
                , model);
    }

    /** Loads the current user's avatar into {@code imageView}. */
    public static void loadCurrentUserAvatar(final Context context, final ImageView imageView, final Object model) {

        AppPreferences prefs = AppPreferences.getInstance();

        loadAvatar(context
                , prefs.getAvatarId()
                , prefs.getAvatarUrl()
                , imageView
                , model);
    }

    /**
     * Displays {@code num} in {@code target}, colored by sign (green/red/yellow)
     * and prefixed with "+" when positive.
     */
    public static void showSignedScore(Context context, TextView target, int num) {

        target.setTextColor(getScoreColor(num, context));

        if (num > 0) {
            target.setText("+" + num);
        } else {
            target.setText(String.valueOf(num));
        }
    }

    /**
     * Removes all user- and chat-related data from the app and resets session state.
     * Returns false when any step threw an exception.
     */
    public static boolean clearAllUserData(final Context context) {
        boolean result = true;

        try {
            // Delete the content provider data
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(DataProvider.MESSAGES_URI , null , null);
            resolver.delete(DataProvider.CHAT_URI , null , null);
            resolver.delete(DataProvider.USER_URI , null , null);
            resolver.delete(DataProvider.CHAT_USER_COUNT_URI , null , null);

            // Replace the game list manager with a fresh instance
            GameListManager.getInstance();
            GameListManager.instance = new GameListManager();

            // Clear all preferences in the configuration file
            final SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
            editor.clear();
            editor.commit();

            // Reset user-data class instances
            result = SessionReset.resetSession(context);

        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    // -------------------------------------------------------------------------
    // Quiet resource releases (null-safe, suppress exceptions)
    // -------------------------------------------------------------------------

    /** Cancels a showing dialog; no-op for null or not showing dialog. */
    public static void dismissQuietly(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception ex) {}
    }

    /** Closes a cursor; no-op for null. */
    public static void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception ex) {}
    }

    /** Closes any closeable resource; no-op for null. */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception ex) {}
    }

    /** Closes a socket; no-op for null. */
    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (Exception ex) {}
    }

    // -------------------------------------------------------------------------
    // Unit / locale helpers
    // -------------------------------------------------------------------------

    /** Converts density-independent pixels to physical pixels using the device DPI. */
    public static float dpToPx(float dp){
        return (dp * ((float)Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Normalizes decimal-input strings so they parse reliably across locales:
     * already-dot strings pass through, comma is converted to dot, and otherwise
     * Arabic/Arabic-Indic digits are mapped to ASCII and the separator is replaced by a dot.
     */
    public static String normalizeDecimal(String strNumber){

        String strResult = strNumber;

        if (strNumber.contains(".")) {
            strResult = strNumber;
        } else if (strNumber.contains(",")) {
            strResult = strNumber.replace(",", ".");
        } else {
            // No dot or comma: map the digits and replace the separator by position

            String strTemp = "";
            char cTemp;

            for (int i = 0; i < strNumber.length(); i++) {
                cTemp = strNumber.charAt(i);

                // Map non-ASCII digits to ASCII
                if(cTemp >= '\u0660' && cTemp <= '\u0669') { // Arabic
                    cTemp = (char) (cTemp-0x660+0x30);
                } else if(cTemp >= '\u06F0' && cTemp <= '\u06f9') { // Arabic-Indic
                    cTemp = (char) (cTemp-0x6F0+0x30);
                }

                strTemp = strTemp + cTemp;
            }

            if (strTemp.length() == 3 || strTemp.length() == 4) { // d?d, d?dd or dd?d
                int sep = Character.isDigit(strTemp.charAt(1)) ? 2 : 1;
                strTemp = strTemp.substring(0,sep) + "."
                        + strTemp.substring(sep + 1); // The first non-digit character is taken as the separator
            } else if (strTemp.length() == 5) { // dd?dd
                strTemp = strTemp.substring(0,2) + "."
                        + strTemp.substring(3);
            }

            strResult = strTemp;
        }

        return strResult;
    }

    // -------------------------------------------------------------------------
    // AES encryption
    // -------------------------------------------------------------------------

    /**
     * Decrypts {@code aesCipher} with AES/CBC/PKCS5Padding using the derived
     * {@link #createAesKey()} and {@link #createIvSpec()}. Returns null on failure.
     */
    public static String decryptAes(byte[] aesCipher){

        String strResult = null;
        Cipher aesCipherObj;

        try {
            aesCipherObj = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipherObj.init(Cipher.DECRYPT_MODE, createAesKey(), createIvSpec());
            strResult = new String(aesCipherObj.doFinal(aesCipher), "UTF-8");
        }
        catch (Exception ex) {
        }

        return strResult;
    }

    /**
     * Encrypts {@code aesPlain} with AES/CBC/PKCS5Padding using the derived
     * {@link #createAesKey()} and {@link #createIvSpec()}. Returns null on failure.
     */
    public static byte[] encryptAes(String aesPlain){

        byte[] result = null;
        Cipher aesCipherObj;

        try {
            aesCipherObj = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipherObj.init(Cipher.ENCRYPT_MODE, createAesKey(), createIvSpec());
            result = aesCipherObj.doFinal(aesPlain.getBytes("UTF-8"));
        }
        catch (Exception ex) {
        }

        return result;
    }

    /**
     * Derives the 16-byte AES IV from a byte transform of a fixed seed.
     */
    public static IvParameterSpec createIvSpec(){
        byte[] preFinalZero = new byte[]{(byte)0x00 ,(byte)0x00 ,(byte)0x00, (byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00}; // placeholder seed
        ByteTransformer bt = new ByteTransformer(preFinalZero, (int)Math.pow(2, 2));
        byte seedBytes[] = bt.transform();
        seedBytes[3] = (byte) 666;
        seedBytes[6] = (byte) 2;
        seedBytes[9] = (byte) 0;
        seedBytes[1] = (byte) 2;
        seedBytes[14] = (byte) 0;
        seedBytes[5] = (byte) 0;

        // Use 16 bytes starting at index 1
        byte[] thisMyIV = new byte[16];
        System.arraycopy(seedBytes, 1, thisMyIV, 0, 16);
        return new IvParameterSpec(thisMyIV);
    }

    /**
     * Derives the AES key from a byte transform of a fixed seed.
     */
    public static SecretKeySpec createAesKey(){
        byte[] preFinalZero = new byte[]{(byte)0x00 ,(byte)0x00 ,(byte)0x00, (byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00 ,(byte)0x00}; // placeholder seed
        ByteTransformer bt = new ByteTransformer(preFinalZero, (int)Math.pow(2, 3));
        byte seedBytes[] = bt.transform();
        seedBytes[0] = (byte) 0;
        seedBytes[4] = (byte) 666;
        seedBytes[7] = (byte) 0;
        seedBytes[16] = (byte) 2;
        seedBytes[25] = (byte) 2;
        seedBytes[22] = (byte) 0;

        return new SecretKeySpec(seedBytes, "AES");
    }

    /** Maps the +/- sign of {@code points} to green (positive), red (negative), or yellow (zero). */
    public static int getScoreColor(int points, Context context){
        if (points > 0)
            return ContextCompat.getColor(context, R.color.greenLight);
        else if (points < 0)
            return ContextCompat.getColor(context, R.color.redLight);
        else
            return ContextCompat.getColor(context, R.color.yellow_crown);
    }

    /** Maps a language code such as "deDE" to the localized language name; defaults to English for unknown codes. */
    public static String getLanguageName(Context context, String lang){

        String strResult;

        switch (lang) {
            case "deDE":
                strResult = context.getString(R.string.lang_deDE);
                break;
            case "enEN":
                strResult = context.getString(R.string.lang_enEN);
                break;
            case "enUS":
                strResult = context.getString(R.string.lang_enUS);
                break;
            case "esES":
                strResult = context.getString(R.string.lang_esES);
                break;
            case "esMX":
                strResult = context.getString(R.string.lang_esMX);
                break;
            case "frCA":
                strResult = context.getString(R.string.lang_frCA);
                break;
            case "frFR":
                strResult = context.getString(R.string.lang_frFR);
                break;
            case "itIT":
                strResult = context.getString(R.string.lang_itIT);
                break;
            case "ptBR":
                strResult = context.getString(R.string.lang_ptBR);
                break;
            case "ptPT":
                strResult = context.getString(R.string.lang_ptPT);
                break;
            default:
                strResult = context.getString(R.string.lang_enEN);
        }

        return strResult;
    }

    /** Builds a {@link UserInfo} snapshot from the current user's preferences. */
    public static UserInfo createCurrentUserInfo() {
        AppPreferences settings = AppPreferences.getInstance();

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(settings.getUserId());
        userInfo.setName(settings.getAlias());
        userInfo.setAvatarId(settings.getAvatarId());
        userInfo.setColorId(settings.getColorId());
        userInfo.setCountryCode(settings.getCountryCode());
        userInfo.setAvatarUrl(settings.getAvatarUrl());
        userInfo.setFriendCode(settings.getCode());

        return userInfo;
    }

    /**
     * Computes {@code score} as a percentage of {@code maxScore}, rounded to
     * 1 decimal in locale-safe notation; returns 0 for invalid inputs and 100 when
     * score &gt;= maxScore.
     */
    public static float computePercent(int score, int maxScore) {

        float fResult = 0;

        if (maxScore > 0 && score > 0) {
            // Max value
            if (score >= maxScore) {
                fResult = 100;
            } else {
                //noinspection UnnecessaryLocalVariable
                float val = score*100f/(float)maxScore;
                String strNum = String.format(Locale.getDefault(), "%.1f", val);
                strNum = AppUtils.normalizeDecimal(strNum);
                fResult = Float.parseFloat(strNum);
            }
        }

        return fResult;
    }

    /** Maps a ranking position to a localized label (1st, 2nd, 3rd, or "Nth"). */
    public static String getPositionLabel(int position, Context context) {
        String strResult;

        if (position == 1) {
            strResult = context.getString(R.string.firstPos);
        } else if (position == 2) {
            strResult = context.getString(R.string.secondPos);
        } else if (position == 3) {
            strResult = context.getString(R.string.thirdPos);
        } else {
            strResult = context.getString(R.string.morePos, position);
        }

        return strResult;
    }

    /** Builds the region-filter list (flag icon, label, region code) for ranking views. */
    public static ArrayList<NamedValue> buildRegionFilters(final Context context , String langTag) {

        final ArrayList<NamedValue> filters = new ArrayList<>();
        filters.add( new NamedValue(R.drawable.ic_flat_lang , context.getString(R.string.world), "all") );

        if (langTag != null ) {
            switch (langTag) {
                case "fr":
                    filters.add( new NamedValue(R.drawable.flag_fr, context.getString(R.string.region_fr), "fr") );
                    filters.add( new NamedValue(R.drawable.flag_ca, context.getString(R.string.region_ca), "ca") );
                    break;

                case "es":
                    filters.add( new NamedValue(R.drawable.flag_es, context.getString(R.string.region_es), "es") );
                    filters.add( new NamedValue(R.drawable.flag_ar, context.getString(R.string.region_mx), "mx") );
                    break;

                case "pt":
                    filters.add( new NamedValue(R.drawable.flag_pt, context.getString(R.string.region_pt), "pt") );
                    filters.add( new NamedValue(R.drawable.flag_br, context.getString(R.string.region_br), "br") );
                    break;

                case "en":
                    filters.add( new NamedValue(R.drawable.flag_gb, context.getString(R.string.region_en), "en") );
                    filters.add( new NamedValue(R.drawable.flag_us, context.getString(R.string.region_us), "us") );
                    break;

                default:
                    break;
            }
        }
        return filters;
    }

    /** Formats an int as a string, or "-" when it is less than zero. */
    public static String formatOptionalInt(int value) {

        String strResult;

        if (value >= 0) {
            strResult = value + "";
        } else {
            strResult = "-";
        }

        return strResult;
    }

    /** Returns the SHA-1 hex digest of {@code str}, or {@code str} unchanged on hashing error. */
    public static String sha1Hex(String str){

        String sha1 = "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aDigest : digest) {
                hexString.append(Integer.toString((aDigest & 0xff) + 0x100, 16).substring(1));
            }

            sha1 = hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            sha1 = str;
        }

        return sha1;
    }

    /**
     * Maps a match round status to a themed text color.
     *
     * @param context context for color resolution
     * @param status the round status (1, 2, 0, -1 or -2; any other value is shown gray)
     * @param playerNumber the local player's number; 1 swaps the colors of some statuses
     * @return the theme color to use for the status text
     */
    public static int getRoundStatusColor(final Context context, final Integer status , final int playerNumber) {

        int color;

        switch (status) {
            case 1:
                if (playerNumber == 1) {
                    color = ContextCompat.getColor(context, R.color.greenDark);
                } else {
                    color = ContextCompat.getColor(context, R.color.redDark);
                }
                break;

            case 2:
                if (playerNumber == 1) {
                    color = ContextCompat.getColor(context, R.color.redDark);
                } else {
                    color = ContextCompat.getColor(context, R.color.greenDark);
                }
                break;

            case 0:
                if (playerNumber == 1) {
                    color = ContextCompat.getColor(context, R.color.yellow_crown);
                } else {
                    color = ContextCompat.getColor(context, R.color.yellow_crown);
                }
                break;

            case -1:
                if (playerNumber == 1) {
                    color = ContextCompat.getColor(context, R.color.gray);
                } else {
                    color = ContextCompat.getColor(context, R.color.medium2_grey);
                }
                break;

            case -2:
                if (playerNumber == 1) {
                    color = ContextCompat.getColor(context, R.color.medium2_grey);
                } else {
                    color = ContextCompat.getColor(context, R.color.gray);
                }
                break;

            default:
                if (playerNumber == 1) {
                    color = ContextCompat.getColor(context, R.color.gray);
                } else {
                    color = ContextCompat.getColor(context, R.color.gray);
                }
        }

        return color;
    }

    /** Maps a match round status to a localized label (won, lost, drawn, played or pending). */
    public static String getRoundStatusText(final Context activity, final Integer status , final int playerNumber) {

        String strStatus;

        switch (status) {
            case 1:
                if (playerNumber == 1) {
                    strStatus = activity.getString(R.string.statusRound_win);
                } else {
                    strStatus = activity.getString(R.string.statusRound_lost);
                }
                break;

            case 2:
                if (playerNumber == 1) {
                    strStatus = activity.getString(R.string.statusRound_lost);
                } else {
                    strStatus = activity.getString(R.string.statusRound_win);
                }
                break;

            case 0:
                if (playerNumber == 1) {
                    strStatus = activity.getString(R.string.statusRound_drawn);
                } else {
                    strStatus = activity.getString(R.string.statusRound_drawn);
                }
                break;

            case -2:
                if (playerNumber == 1) {
                    strStatus = activity.getString(R.string.statusRound_played);
                } else {
                    strStatus = activity.getString(R.string.statusRound_pending);
                }
                break;

            case -1:
                if (playerNumber == 1) {
                    strStatus = activity.getString(R.string.statusRound_pending);
                } else {
                    strStatus = activity.getString(R.string.statusRound_played);
                }
                break;

            default:
                if (playerNumber == 1) {
                    strStatus = activity.getString(R.string.statusRound_pending);
                } else {
                    strStatus = activity.getString(R.string.statusRound_pending);
                }
        }

        return strStatus;
    }

    /**
     * Formats the time elapsed since a Unix-ms timestamp in months, days, hours or minutes;
     * returns "-" for an invalid or future timestamp.
     */
    public static String formatTimeAgo(final Context context, String strTimestamp ) {

        long timestamp = 0;
        int numberLeft;

        try {
            timestamp = Long.parseLong(strTimestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Calcula tempo en segundos
        long now = new Date().getTime();
        long totalSeconds = (now - timestamp) / 1000;

        if (timestamp == 0 || totalSeconds < 0) {
            return "-";
        }

        if ((numberLeft=(int)((totalSeconds) / 2592000)) > 0) { // months
            return context.getResources().getQuantityString(R.plurals.timeleft_months, numberLeft, numberLeft);
        }

        if ((numberLeft=(int)((totalSeconds) / 86400)) > 0) { // days
            return context.getResources().getQuantityString(R.plurals.timeleft_days, numberLeft, numberLeft);
        }

        if ((numberLeft=(int)((totalSeconds) / 3600)) > 0) { // hours
            return context.getResources().getQuantityString(R.plurals.timeleft_hours, numberLeft, numberLeft);
        }

        if ((numberLeft=(int)((totalSeconds) / 60)) > 0) { // minutes
            return context.getResources().getQuantityString(R.plurals.timeleft_minutes, numberLeft, numberLeft);
        }

        return context.getResources().getString(R.string.timeleft_menos_minutes);
    }

    /**
     * Formats a duration given in seconds as a compact "Nd Nh Nm" string (days, hours,
     * minutes), uppercased when requested; zero is shown only when {@code showUnityValue}
     * is set. Examples:
     * <pre>
     * formatDuration(90001, false, true) -&gt; 1d 1h 0m
     * formatDuration(36001, true, true) -&gt; 0D 10H 0M
     * formatDuration(360001, true, true) -&gt; 4D 4H 0M
     * formatDuration(0, false, true) -&gt; 0d 0h 0m
     * formatDuration(0, false, false) -&gt; -
     * </pre>
     */
    public static String formatDuration(int seconds, boolean isUppercase, boolean showUnityValue) {

        // If it is negative or an unwanted zero return the shorten string
        if (seconds < 0 || (seconds == 0 && !showUnityValue)) {
            return "-";
        }

        StringBuilder result = new StringBuilder();

        int days = seconds / (60 * 60 * 24);
        result.append(String.format("%sd", days));

        // Recalcula por la parte de horas
        seconds = seconds % (60 * 60 * 24);
        int hours = seconds / (60 * 60);
        result.append(String.format(" %sh", hours));

        // Recalcula por la parte de minutos
        seconds = seconds % (60 * 60);
        int minutes = seconds / (60);
        result.append(String.format(" %sm", minutes));

        // ToUpperCase
        String strResult = result.toString().trim();
        if (isUppercase) {
            strResult = strResult.toUpperCase(Locale.getDefault());
        }

        return strResult;
    }

    /**
     * Formats hours, minutes and seconds
     * @param context app context to get localized strings with plurals
     * @param seconds the total number of seconds to convert to a readable time
     * @param longVersion is full or short readable versions, also remove unused values
     * @return the formatted time or "-" if it is not correct
     */
    public static String formatSecondsDuration(
            final Context context, int seconds, boolean longVersion) {

        // If it is negative return the shorten string
        if (seconds < 0) {
            return "-";
        }

        StringBuilder timeString = new StringBuilder();

        int hours   = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs    = seconds % 60;

        if (!longVersion) {
            // Short form
            // Append hours
            if (hours > 0) {
                timeString.append(hours)
                        .append("h");
            }
            // Append minutes
            if (minutes > 0 || hours == 0) {
                timeString.append(" ")
                        .append(minutes)
                        .append("m");
            }
            // Append seconds only if all others are 0
            if (hours == 0 && minutes == 0 && secs > 0) {
                timeString.append(" ")
                        .append(secs)
                        .append("s");
            }
        } else {
            // Long form with localized plurals
            if (hours > 0) {
                timeString.append(context.getResources().getQuantityString(R.plurals.timeleft_hours, hours, hours));
            }

            if (minutes > 0 || hours == 0) {
                timeString.append(" ")
                        .append(context.getResources().getQuantityString(R.plurals.timeleft_minutes, minutes, minutes));
            }

            if (hours == 0 && minutes == 0 && secs > 0) {
                timeString.append(" ")
                        .append(context.getResources().getQuantityString(R.plurals.timeleft_seconds, secs, secs));
            }
        }

        // Return the formatted string and removing white spaces
        return timeString.toString().trim();
    }

    // -------------------------------------------------------------------------
    // Keyboard helpers
    // -------------------------------------------------------------------------

    /** Hides the soft keyboard for the activity's currently focused view. */
    public static void hideActivityKeyboard(final Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard targeted at a specific view within {@code activity}. */
    public static void hideViewKeyboard(final Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the app may set alarms: always before Android 12, then as the system allows. */
    public static boolean canScheduleAlarms(Context context) {
        return Build.VERSION.SDK_INT < 31
                || ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }
}
