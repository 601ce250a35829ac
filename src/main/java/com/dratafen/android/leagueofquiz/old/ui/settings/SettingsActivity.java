/*
 * Settings screen that loads stored profile values and preferences into its fields and switches in
 * init, lets the user change them, and stores them on save. The switches are compared directly
 * with SharedPreferences, while avatar, name, country, pattern, phrase and language are held in
 * fields and compared with AppPreferences, so edits stay pending until saved. When the profile
 * part changed, saving first sends a request through HttpClient, and saveSettings runs only after
 * onServerResponse gets action 1. Otherwise saveSettings runs at once. Back and home go through
 * handleUnsavedChanges, which asks before discarding. onActivityResult feeds picker results for
 * avatar (100), pattern (101) and ringtone (200) back into the open edit dialog or the fields.
 */
package com.dratafen.android.leagueofquiz.old.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.NotificationChannelConfig;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.ui.base.LoadingDialogActivity;

import app.ui.dialog.LanguageDialog;
import app.ui.dialog.ProfileSettingsDialog;

import app.settings.LanguageSelectListener;
import app.settings.ChatOnlyFriendCheckListener;
import app.settings.CompositeCallback;
import app.settings.PermissionCallback;

import app.settings.listeners.SettingsClickListener;
import app.settings.listeners.BoardClickListener2;
import app.settings.listeners.ReportDialogClickListener;

import app.click2.AppUtils;
import app.click2.FinishActivityDialogListener;
import app.click2.NoOpDialogListener;
import app.click2.DialogHelper;
import app.click2.FlagResolver;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import network.HttpClient;
import consent.ConsentSuccessListener;
import com.dratafen.android.leagueofquiz.ui.settings.NotificationTipsActivity;

import java.util.Map;

public class SettingsActivity extends LoadingDialogActivity {

    /**
     * Used as the fallback value 0 when a picker result lacks the "imageSelectedId" extra.
     */
    public static final int defaultRequestCode = 0;

    /**
     * Pending profile values, filled from AppPreferences in init. hasProfileChanged and
     * saveSettings compare or store these instead of reading views. playerName is loaded from
     * getAvatarUrl and saved back with setAvatarUrl.
     */
    public String playerName;
    public int patternId;
    public int avatarId;

    public String countryCode;
    public String phrase;
    public String language;
    /**
     * Pending notification sound as a URI string. It stays null until a value is stored under
     * "ncsound" or picked with request code 200.
     */
    public String ringtoneUri;

    public ProfileSettingsDialog editDialog;
    public LanguageDialog languageDialog;
    /**
     * Time in elapsedRealtime milliseconds of the last click that onClickView accepted, used to
     * drop repeated taps.
     */
    public long lastClickTime = 0;

    /**
     * Registered as a field initializer because registerForActivityResult has to run before the
     * activity is started. The grant result goes to PermissionCallback.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new PermissionCallback(this)
    );

    /**
     * Handles the reply to the profile request sent by the save action. Action 1 means success and
     * triggers saveSettings, which stores everything and finishes. Any other action, or an
     * exception while reading, only shows a connection error toast and keeps the screen open with
     * the edits in place.
     */
    @Override
    public final void onServerResponse(PayloadReader r, Map<String, Object> headers, int count) {
        try {
            // The base class handles the response first, before the action is checked here.
            super.onServerResponse(r, headers, count);
            int flowSuccess = r.getAction();
            if (flowSuccess != 1) {
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            } else {
                // Guardamos ahora los datos en este punto
                saveSettings();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        init();
    }

    /**
     * Every finish, including the one at the end of saveSettings and the discard dialog's, slides
     * the screen out to the right.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Fills the toolbar, fields, switches and images from stored values, wires the listeners that
     * are set in code, and requests notification permission when needed. It has to run after
     * setContentView, because every findViewById here relies on that layout.
     */
    public final void init() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fields read here are the baseline for hasProfileChanged. Any difference between them
        // and AppPreferences later counts as an unsaved change.
        AppPreferences appPrefs = AppPreferences.getInstance();

        avatarId = appPrefs.getAvatarId();
        phrase = appPrefs.getCode();
        countryCode = appPrefs.getCountryCode();
        language = appPrefs.getLanguage();
        playerName = appPrefs.getAvatarUrl();
        patternId = appPrefs.getColorId();
        ringtoneUri = appPrefs.prefs.getString("ncsound", null);

        ((TextView) findViewById(R.id.settings_name_textview)).setText(AppPreferences.getInstance().getAlias());
        ((EditText) findViewById(R.id.settings_frase_edittext)).setText(phrase);
        ((SwitchCompat) findViewById(R.id.settings_sound_switch)).setChecked(appPrefs.prefs.getBoolean("sound", false));
        ((SwitchCompat) findViewById(R.id.settings_network_save_switch)).setChecked(appPrefs.prefs.getBoolean("netsave", false));
        ((SwitchCompat) findViewById(R.id.settings_challenge_allow_switch)).setChecked(appPrefs.prefs.getBoolean("cactive", true));
        ((SwitchCompat) findViewById(R.id.settings_challenge_friendly_switch)).setChecked(appPrefs.prefs.getBoolean("gfr", false));
        ((SwitchCompat) findViewById(R.id.settings_chat_switch)).setChecked(AppPreferences.getInstance().prefs.getBoolean("j", true));
        ((SwitchCompat) findViewById(R.id.settings_chat_onlyfriend_switch)).setChecked(AppPreferences.getInstance().prefs.getBoolean("k", false));
        ((SwitchCompat) findViewById(R.id.settings_chat_board_switch)).setChecked(appPrefs.prefs.getBoolean("chb", true));
        ((SwitchCompat) findViewById(R.id.settings_chat_league_switch)).setChecked(appPrefs.prefs.getBoolean("chl", true));
        ((SwitchCompat) findViewById(R.id.settings_notifications_chat_switch)).setChecked(appPrefs.prefs.getBoolean("o", true));
        ((SwitchCompat) findViewById(R.id.settings_notifications_games_switch)).setChecked(appPrefs.isNotificationsEnabled());
        ((SwitchCompat) findViewById(R.id.settings_notifications_games_finishing_switch)).setChecked(appPrefs.prefs.getBoolean("ngf", true));
        ((SwitchCompat) findViewById(R.id.settings_notifications_tournament_switch)).setChecked(appPrefs.isTickerEnabled());
        ((SwitchCompat) findViewById(R.id.settings_notifications_vibrate_switch)).setChecked(appPrefs.isVibrateEnabled());
        ((SwitchCompat) findViewById(R.id.settings_notifications_sound_switch)).setChecked(appPrefs.isSoundEnabled());
        ((SwitchCompat) findViewById(R.id.settings_notifications_lights_switch)).setChecked(appPrefs.isLightsEnabled());
        ((SwitchCompat) findViewById(R.id.settings_notifications_headup_switch)).setChecked(appPrefs.isInitialized());
        // The avatar image is loaded by AppUtils, with this activity passed twice as context and
        // as callback.
        AppUtils.loadCurrentUserAvatar(
                this,
                (ImageView) findViewById(R.id.settings_avatar_imageview),
                this
        );

        ((ImageView) findViewById(R.id.settings_flag_imageview)).setImageResource(FlagResolver.getFlagResource(this, countryCode));
        ((TextView) findViewById(R.id.settings_flag_textview)).setText(FlagResolver.getCountryName(this, countryCode));
        ((BackgroundView) findViewById(R.id.settings_personal_pattern_backgroundview)).setImagesWithHeight(patternId, R.dimen.settings_header_height);
        // Tapping the pattern header opens the profile edit, the same as the edit button in
        // onClickView, through BoardClickListener2 with code 2.
        findViewById(R.id.settings_personal_pattern_backgroundview).setOnClickListener(new BoardClickListener2(this, 2));
        ImageView languageButton = (ImageView) findViewById(R.id.settings_language_imageview);
        // The language button shows the flag of the country that FlagResolver maps to the current
        // language.
        languageButton.setImageResource(FlagResolver.getFlagResource(this, FlagResolver.getCountryCodeForLanguage(language)));
        languageButton.setOnClickListener(new ReportDialogClickListener(this, 5));
        ((SwitchCompat) findViewById(R.id.settings_chat_switch)).setOnCheckedChangeListener(new ChatOnlyFriendCheckListener(this));
        ((TextView) findViewById(R.id.settings_userid_textview)).setText(getString(R.string.settings_recovery_id, AppPreferences.getInstance().getUserId()));
        // An empty referrer hides the recovery code and the email button and shows an info text
        // instead. A non-empty one shows the code and the email option.
        String recoverCode = AppPreferences.getInstance().getReferrer();
        final TextView recoverCodeTextView = (TextView) findViewById(R.id.settings_restore_code_textview);
        final TextView recoverInfoTextView = (TextView) findViewById(R.id.settings_recover_info_textview);
        final View emailCodeTextView = findViewById(R.id.settings_email_code_textview);
        final View emailCodeButton = findViewById(R.id.settings_email_code_button);

        if (recoverCode.isEmpty()) {
            recoverCodeTextView.setVisibility(View.GONE);
            recoverInfoTextView.setVisibility(View.VISIBLE);
            emailCodeTextView.setVisibility(View.GONE);
            emailCodeButton.setVisibility(View.GONE);
        } else {
            recoverCodeTextView.setVisibility(View.VISIBLE);
            recoverCodeTextView.setText(getString(R.string.settings_recovery_code, recoverCode));
            recoverInfoTextView.setVisibility(View.GONE);
            emailCodeTextView.setVisibility(View.VISIBLE);
            emailCodeButton.setVisibility(View.VISIBLE);
        }

        // The permission is only requested on API 33 and later, and only while it is not granted.
        // On older versions nothing is launched.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Central click handler for the layout's clickable views. Taps closer than 300 ms to the last
     * accepted tap are ignored. For example, an accepted tap at 1000 ms causes a tap at 1250 ms to
     * be dropped, while one at 1350 ms goes through. lastClickTime is updated only by accepted
     * taps.
     */
    public void onClickView(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.settings_language_imageview:
                // A new LanguageDialog is built on each tap, and the reference is kept so
                // onDestroy can dismiss it.
                languageDialog = new LanguageDialog(this, language, new LanguageSelectListener(this));
                languageDialog.show();
                break;
                // Edición de ajustes
            case R.id.settings_personal_pattern_backgroundview:
            case R.id.settings_edit_floatingactionbutton:
                // The profile dialog is created once with the pending field values and then
                // reused, so reopening it keeps what was already chosen in it. onActivityResult
                // writes picker results into this same instance.
                if (editDialog==null){
                    editDialog = new ProfileSettingsDialog(this, avatarId, playerName,
                            countryCode, patternId);
                }
                editDialog.show();
                break;
            case R.id.settings_email_code_button:
                // The email body is built from the recovery id and the referrer code, the same
                // values that init shows on screen.
                int recoverId = AppPreferences.getInstance().getUserId();
                String recoverCode = AppPreferences.getInstance().getReferrer();

                String feedbackBody = getString(R.string.datosRecuperacion,
                        recoverId, recoverCode);
                AppUtils.sendFeedbackEmail(
                        this,
                        "",
                        getString(R.string.emailSubject),
                        feedbackBody);
                break;
            case R.id.settings_unlink_account_button:
                // Unlinking only asks for confirmation here. The action itself is done by
                // SettingsClickListener with code 6 when the confirm button is pressed.
                DialogHelper.showConfirmDialog(this, getString(R.string.unlink_account),
                        getString(R.string.unlink_account_info_dialog), getString(R.string.unlink),
                        new SettingsClickListener(this, 6));
                break;
            case R.id.settings_customsound_linearlayout:
                // Siempre usaremos esté intent en versiones inferiores, en las versiones superiores cuando se actualice un ajuste lanzamos directmente a los ajustes de la versión
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppPreferences appPrefs = AppPreferences.getInstance();
                    // The channel id comes from the stored head-up, vibrate, sound and lights
                    // values, not from the switches. Unsaved switch changes do not change which
                    // channel is opened.
                    NotificationChannelConfig config = new NotificationChannelConfig();
                    config.important = appPrefs.isInitialized();
                    config.vibrate = appPrefs.isVibrateEnabled();
                    config.sound = appPrefs.isSoundEnabled();
                    config.lights = appPrefs.isLightsEnabled();
                    final String[] channelToConfigure = {config.channelId()};

                    Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    // Proporcionar el paquete de la aplicación para abrir directamente la configuración del canal
                    intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
                    // Especificar el canal que queremos abrir
                    intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, channelToConfigure[0]);

                    startActivity(intent);
                } else {
                    // Before API 26 the system ringtone picker for notification sounds is used.
                    // The result comes back to onActivityResult with request code 200.
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.sound));
                    // The current pending sound, if any, is passed so the picker opens with it
                    // selected.
                    if (ringtoneUri!=null) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtoneUri));
                    }
                    // Devices without a ringtone picker throw ActivityNotFoundException. The tap
                    // is then ignored and the sound stays as it was.
                    try {
                        SettingsActivity.this.startActivityForResult(
                                intent,
                                200
                        );
                    } catch (ActivityNotFoundException e) {
                        // Nada que hacer
                    }
                }
                break;
            case R.id.settings_privacy_policy_linearlayout:
                Intent siteIntent = new Intent(Intent.ACTION_VIEW);
                siteIntent.setData(Uri.parse("https://policies.example/" +
                        "privacy-policy"));
                startActivity(siteIntent);

                break;
            case R.id.settings_privacy_adsconsent_linearlayout:
                // Asks the consent SDK to refresh the consent state, with the user not tagged as
                // under the age of consent. Success goes to ConsentSuccessListener and failure to
                // CompositeCallback with code 0.
                ConsentRequestParameters params = new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

                ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
                consentInformation.requestConsentInfoUpdate(
                        this,
                        params,
                        new ConsentSuccessListener(this),
                        new CompositeCallback(0));
                break;
            case R.id.settings_restorenotification_linearlayout:
                // The tips screen slides in from the right, mirroring the slide-out that finish
                // uses.
                startActivity(new Intent(this, NotificationTipsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Results are only handled for RESULT_OK, so a cancelled picker changes nothing. Codes 100 and
     * 101 update the profile dialog, and only while it exists and is showing. Otherwise the result
     * is dropped.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (editDialog!=null && editDialog.isShowing()){
                        // The avatar picker returns an id and a URL. They go into the dialog's
                        // level and nickname, and the dialog's avatar view is reloaded so the
                        // choice is visible before saving.
                        int level = data.getIntExtra("imageSelectedId", defaultRequestCode);
                        String avatarUrl = data.getStringExtra("avatarUrl");
                        editDialog.level = level;
                        editDialog.nickname = avatarUrl;

                        AppUtils.loadAvatar(
                                editDialog.activity,
                                level,
                                avatarUrl,
                                (ImageView) editDialog
                                        .getWindow()
                                        .getDecorView()
                                        .findViewById(android.R.id.content)
                                        .findViewById(R.id.dialog_settings_avatar_imageview),
                                editDialog.activity
                        );
                    }
                    break;
                case 101:
                    if (editDialog!=null && editDialog.isShowing()) {
                        // The pattern picker returns an image id. It is stored in the dialog's
                        // imageId, and the dialog's preview background is redrawn at the dialog's
                        // dimensions.
                        int level = data.getIntExtra("imageSelectedId", defaultRequestCode);
                        editDialog.imageId = level;
                        ((BackgroundView) editDialog
                                .getWindow()
                                .getDecorView()
                                .findViewById(android.R.id.content)
                                .findViewById(R.id.dialog_settings_preview_backgroundview))
                                .setImagesWithSize(level, R.dimen.dialog_settings_width, R.dimen.dialog_settings_backgroundview_height);
                    }
                    break;
                case 200:
                    // Actualizamos la uri para guardar esta ahora
                    Uri notificationSound = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (notificationSound != null) {
                        ringtoneUri = notificationSound.toString();
                    }
                    break;
            }
        }
    }

    /**
     * The system back action only leaves when handleUnsavedChanges finds nothing to discard.
     * Otherwise its dialog decides.
     */
    @Override
    public final void onBackPressed() {
        if (this.handleUnsavedChanges()) {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_settings_save);
        // The icon is wrapped and mutated before tinting, so the white tint does not change the
        // same drawable used elsewhere in the app.
        Drawable newIcon = DrawableCompat.wrap(item.getIcon()).mutate();
        DrawableCompat.setTint(newIcon, ContextCompat.getColor(this, R.color.white));
        item.setIcon(newIcon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button follows the same unsaved-changes rule as back, but it
                // closes through finish, so the slide-out animation applies.
                if (this.handleUnsavedChanges()) {
                    this.finish();
                }
                return true;
            case R.id.action_settings_save:
                // hasProfileChanged is called first, and it also copies the phrase EditText into
                // the phrase field, so the request built below carries the current text. When it
                // returns true, hasPreferenceChanges is not evaluated.
                boolean profileChanged = this.hasProfileChanged();
                if (profileChanged || this.hasPreferenceChanges()) {
                    if (profileChanged) {
                        // The two challenge switches are sent as 1 or 0 next to the user data,
                        // under the keys "ac" and "of".
                        int allowChallenge = ((SwitchCompat) this.findViewById(R.id.settings_challenge_allow_switch)).isChecked() ? 1 : 0;
                        int friendlyChallenge = ((SwitchCompat) this.findViewById(R.id.settings_challenge_friendly_switch)).isChecked() ? 1 : 0;
                        UserInfo user = new UserInfo();
                        user.setAvatarId(avatarId);
                        user.setAvatarUrl(playerName);
                        user.setCountryCode(countryCode);
                        user.setFriendCode(phrase);
                        user.setColorId(patternId);
                        Payload request = new Payload(4);
                        request.putMetadata(user, "u");
                        request.putMetadata(allowChallenge, "ac");
                        request.putMetadata(friendlyChallenge, "of");
                        // The loading dialog is shown before sending. Storing the values and
                        // closing happen only in onServerResponse after a successful reply.
                        this.showLoading(R.string.dialog_guardandocambios);
                        HttpClient.send(request, this, null);
                    } else {
                        // Los ajustes sí que han cambiado pero no el perfil
                        this.saveSettings();
                    }
                } else {
                    // Al final, ni perfil ni ajustes han cambiado al que estaba, volvemos
                    this.finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Compares each preference switch, the pending language and the pending sound with the stored
     * values, and returns true at the first difference. The sound is only compared when
     * ringtoneUri is not null. For example, with ringtoneUri null and "ncsound" holding a URI, no
     * difference is reported. With ringtoneUri set and "ncsound" empty or different, true is
     * returned.
     */
    public final boolean hasPreferenceChanges() {
        boolean sound = ((SwitchCompat) this.findViewById(R.id.settings_sound_switch)).isChecked();
        boolean chat = ((SwitchCompat) this.findViewById(R.id.settings_chat_switch)).isChecked();
        boolean chatBoard = ((SwitchCompat) this.findViewById(R.id.settings_chat_board_switch)).isChecked();
        boolean chatLeague = ((SwitchCompat) this.findViewById(R.id.settings_chat_league_switch)).isChecked();
        boolean chatFriend = ((SwitchCompat) this.findViewById(R.id.settings_chat_onlyfriend_switch)).isChecked();
        boolean notificationsGames = ((SwitchCompat) this.findViewById(R.id.settings_notifications_games_switch)).isChecked();
        boolean notificationsGamesFinishing = ((SwitchCompat) this.findViewById(R.id.settings_notifications_games_finishing_switch)).isChecked();
        boolean notificationsChat = ((SwitchCompat) this.findViewById(R.id.settings_notifications_chat_switch)).isChecked();
        boolean notificationsTournaments = ((SwitchCompat) this.findViewById(R.id.settings_notifications_tournament_switch)).isChecked();
        boolean notificationsHeadup = ((SwitchCompat) this.findViewById(R.id.settings_notifications_headup_switch)).isChecked();
        boolean notificationsVibrate = ((SwitchCompat) this.findViewById(R.id.settings_notifications_vibrate_switch)).isChecked();
        boolean notificationsSound = ((SwitchCompat) this.findViewById(R.id.settings_notifications_sound_switch)).isChecked();
        boolean notificationsLights = ((SwitchCompat) this.findViewById(R.id.settings_notifications_lights_switch)).isChecked();
        boolean saveData = ((SwitchCompat) this.findViewById(R.id.settings_network_save_switch)).isChecked();

        AppPreferences appPrefs = AppPreferences.getInstance();
        // language is the pending value held by this activity, and it is compared with the stored
        // language.
        if (!appPrefs.getLanguage().equals(language)) return true;
        if (appPrefs.prefs.getBoolean("sound", false) != sound) return true;
        if (appPrefs.prefs.getBoolean("j", true) != chat) return true;
        if (appPrefs.prefs.getBoolean("chb", true) != chatBoard) return true;
        if (appPrefs.prefs.getBoolean("chl", true) != chatLeague) return true;
        if (appPrefs.prefs.getBoolean("k", false) != chatFriend) return true;
        if (appPrefs.isNotificationsEnabled() != notificationsGames) return true;
        if (appPrefs.prefs.getBoolean("ngf", true) != notificationsGamesFinishing) return true;
        if (appPrefs.prefs.getBoolean("o", true) != notificationsChat) return true;
        if (appPrefs.isTickerEnabled() != notificationsTournaments) return true;
        if (appPrefs.isVibrateEnabled() != notificationsVibrate) return true;
        if (appPrefs.isSoundEnabled() != notificationsSound) return true;
        if (appPrefs.isLightsEnabled() != notificationsLights) return true;
        if (this.ringtoneUri!=null) {
            if (appPrefs.prefs.getString("ncsound", null)==null ||
                    (appPrefs.prefs.getString("ncsound", null)!=null &&
                    !appPrefs.prefs.getString("ncsound", null).equals(this.ringtoneUri))) return true;
        }
        if (appPrefs.prefs.getBoolean("netsave", false) != saveData) return true;
        if (appPrefs.isInitialized() != notificationsHeadup) return true;

        return false;
    }

    /**
     * Compares the pending profile fields and the two challenge switches with AppPreferences,
     * returning true at the first difference. It also overwrites phrase with the EditText text, so
     * every caller refreshes phrase as a side effect.
     */
    public final boolean hasProfileChanged() {
        this.phrase = ((EditText) this.findViewById(R.id.settings_frase_edittext)).getText().toString();
        boolean allowChallenge = ((SwitchCompat) this.findViewById(R.id.settings_challenge_allow_switch)).isChecked();
        boolean friendlyChallenge = ((SwitchCompat) this.findViewById(R.id.settings_challenge_friendly_switch)).isChecked();

        AppPreferences appPrefs = AppPreferences.getInstance();

        if (appPrefs.getAvatarId() != this.avatarId) return true;
        if (!appPrefs.getAvatarUrl().equals(this.playerName)) return true;
        if (!appPrefs.getCountryCode().equals(this.countryCode)) return true;
        if (!appPrefs.getCode().equals(this.phrase)) return true;
        if (appPrefs.getColorId() != this.patternId) return true;
        if (appPrefs.prefs.getBoolean("cactive", true) != allowChallenge) return true;
        if (appPrefs.prefs.getBoolean("gfr", false) != friendlyChallenge) return true;

        return !appPrefs.getCode().equals(this.phrase);
    }

    /**
     * Returns true when nothing differs from what is stored, and the caller may then leave.
     * Otherwise it shows a confirm dialog and returns false. Discard finishes the activity through
     * FinishActivityDialogListener, and cancel keeps the screen.
     */
    public final boolean handleUnsavedChanges() {
        if (this.hasProfileChanged() || this.hasPreferenceChanges()) {
            AlertDialog.Builder confirm = new AlertDialog.Builder(this);
            confirm.setTitle(this.getString(R.string.cancel_changes));
            confirm.setMessage(this.getString(R.string.cancel_changes_info));
            confirm.setPositiveButton(R.string.discard, new FinishActivityDialogListener(this));
            confirm.setNegativeButton(android.R.string.cancel, new NoOpDialogListener());
            confirm.create().show();
            return false;
        }
        return true;
    }

    /**
     * Writes the pending language, every switch, the sound, the phrase text and the profile fields
     * to storage. On API 26 and later it also creates the notification channel, then shows a toast
     * and finishes. It runs either directly from the save action or after a successful server
     * reply.
     */
    public final void saveSettings() {
        // Guardamos todos los ajustes
        AppPreferences appPrefs = AppPreferences.getInstance();
        appPrefs.setLanguage(this.language);
        SharedPreferences prefs = appPrefs.prefs;
        // Each value is written in its own edit with commit, which writes synchronously. Every key
        // is therefore stored before the activity finishes.
        prefs.edit().putBoolean("sound", ((SwitchCompat) this.findViewById(R.id.settings_sound_switch)).isChecked()).commit();
        // A null ringtoneUri is stored as well.
        prefs.edit().putString("ncsound", this.ringtoneUri).commit();
        prefs.edit().putBoolean("netsave", ((SwitchCompat) this.findViewById(R.id.settings_network_save_switch)).isChecked()).commit();
        prefs.edit().putBoolean("cactive", ((SwitchCompat) this.findViewById(R.id.settings_challenge_allow_switch)).isChecked()).commit();
        prefs.edit().putBoolean("gfr", ((SwitchCompat) this.findViewById(R.id.settings_challenge_friendly_switch)).isChecked()).commit();
        prefs.edit().putBoolean("j", ((SwitchCompat) this.findViewById(R.id.settings_chat_switch)).isChecked()).commit();
        prefs.edit().putBoolean("chb", ((SwitchCompat) this.findViewById(R.id.settings_chat_board_switch)).isChecked()).commit();
        prefs.edit().putBoolean("chl", ((SwitchCompat) this.findViewById(R.id.settings_chat_league_switch)).isChecked()).commit();
        prefs.edit().putBoolean("k", ((SwitchCompat) this.findViewById(R.id.settings_chat_onlyfriend_switch)).isChecked()).commit();
        prefs.edit().putBoolean("o", ((SwitchCompat) this.findViewById(R.id.settings_notifications_chat_switch)).isChecked()).commit();
        prefs.edit().putBoolean("n", ((SwitchCompat) this.findViewById(R.id.settings_notifications_games_switch)).isChecked()).commit();
        prefs.edit().putBoolean("ngf", ((SwitchCompat) this.findViewById(R.id.settings_notifications_games_finishing_switch)).isChecked()).commit();
        prefs.edit().putBoolean("nt", ((SwitchCompat) this.findViewById(R.id.settings_notifications_tournament_switch)).isChecked()).commit();

        // These four switch values are read once because they are both stored and used for the
        // channel configuration below.
        boolean headUpNotif = ((SwitchCompat) this.findViewById(R.id.settings_notifications_headup_switch)).isChecked();
        boolean vibrateNotif = ((SwitchCompat) this.findViewById(R.id.settings_notifications_vibrate_switch)).isChecked();
        boolean soundNotif = ((SwitchCompat) this.findViewById(R.id.settings_notifications_sound_switch)).isChecked();
        boolean lightsNotif = ((SwitchCompat) this.findViewById(R.id.settings_notifications_lights_switch)).isChecked();

        prefs.edit().putBoolean("i", headUpNotif).commit();
        prefs.edit().putBoolean("nvibrate", vibrateNotif).commit();
        prefs.edit().putBoolean("nsound", soundNotif).commit();
        prefs.edit().putBoolean("nlights", lightsNotif).commit();

        appPrefs.setAvatarId(this.avatarId);
        appPrefs.setAvatarUrl(this.playerName);
        // The phrase is taken from the EditText at save time and stored under key "c".
        prefs.edit().putString("c", ((EditText) this.findViewById(R.id.settings_frase_edittext)).getText().toString()).commit();
        appPrefs.setCountryCode(this.countryCode);
        appPrefs.setColorId(this.patternId);

        try {
            // The channel is built from the new head-up, vibrate, sound and lights values.
            // Creating a channel whose id already exists does not change the sound or vibration
            // the user set on it in system settings.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannelConfig config = new NotificationChannelConfig();
                config.important = headUpNotif;
                config.vibrate = vibrateNotif;
                config.sound = soundNotif;
                config.lights = lightsNotif;

                NotificationChannel channel = config.createChannel();
                notificationManager.createNotificationChannel(channel);
            }

        } catch (Exception ex) {
        }

        // Any exception while creating the channel is ignored above, so the saved toast and finish
        // still happen.
        Toast.makeText(this, this.getString(R.string.ajustesGuardados), Toast.LENGTH_SHORT).show();

        // Cerramos la actividad
        this.finish();
    }

    /**
     * Both dialogs are dismissed before the window goes away, and the references are cleared so
     * the destroyed activity no longer holds them.
     */
    @Override
    public final void onDestroy() {
        AppUtils.dismissQuietly(editDialog);
        AppUtils.dismissQuietly(languageDialog);
        editDialog = null;
        languageDialog = null;
        super.onDestroy();
    }
}
