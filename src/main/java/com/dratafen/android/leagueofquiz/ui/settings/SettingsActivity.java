package com.dratafen.android.leagueofquiz.ui.settings;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import app.quiz.core.common.config.NotificationChannelConfig;
import app.quiz.core.common.config.UserSession;
import app.quiz.core.common.network.api.ApiResponse;
import app.quiz.core.common.network.api.RequestParams;
import app.quiz.core.common.request.ranking.RankingRequest;
import app.quiz.core.common.request.ranking.impl.RankingRequestImpl;
import app.quiz.core.common.ui.base.activity.BaseActivity;
import app.quiz.core.common.util.DialogDismissListener;
import app.quiz.core.common.util.DiscardChangesListener;
import app.quiz.core.common.util.LeagueDialogs;
import app.quiz.core.common.view.dialog.AvatarDialog;
import app.quiz.core.common.view.dialog.LanguageDialog;

import java.util.Map;

/**
 * Gestión de la pantalla de ajustes
 */
public class SettingsActivity extends BaseActivity {

    /** Dialog para mostrar los idiomas */
    public LanguageDialog languageDialog;

    /** Dialog para mostrar los avatares */
    public AvatarDialog avatarDialog;

    /** Id de la imagen del usuario */
    public int avatarId;

    /** Url del avatar del usuario */
    public String avatarUrl;

    /** Frase del usuario */
    public String phrase;

    /** Bandera del país del usuario */
    public String countryCode;

    /** Idioma seleccionado */
    public String languageCode;

    /** Id del fondo del usuario */
    public int patternId;

    /** Url del sonido de notificación seleccionado */
    public String ringtoneUri;

    /** Variable para la finta de tiempo entre pulsaciones */
    public long lastClickTime = 0;

    /**
     * Devuelve si los ajustes han sido modificados por el usuario
     * @return true si ha realizado cambios, false en otro caso.
     */
    public boolean hasUnsavedSettings() {

        // Obtenemos la referencia a las preferences
        UserSession userSession = UserSession.getInstance();

        // Obtenemos los controles
        SwitchCompat soundSwitch = findViewById(R.id.settings_sound_switch);
        SwitchCompat chatSwitch = findViewById(R.id.settings_chat_switch);
        SwitchCompat chatConfigBoardSwitch = findViewById(R.id.settings_chat_board_switch);
        SwitchCompat chatConfigLeagueSwitch = findViewById(R.id.settings_chat_league_switch);
        SwitchCompat chatConfigFriendSwitch = findViewById(R.id.settings_chat_onlyfriend_switch);
        SwitchCompat gameNotificationSwitch = findViewById(R.id.settings_notifications_games_switch);
        SwitchCompat gameFinishingNotificationSwitch = findViewById(R.id.settings_notifications_games_finishing_switch);
        SwitchCompat chatNotificationSwitch = findViewById(R.id.settings_notifications_chat_switch);
        SwitchCompat tournamentNotificationSwitch = findViewById(R.id.settings_notifications_tournament_switch);
        SwitchCompat headupSwitch = findViewById(R.id.settings_notifications_headup_switch);
        SwitchCompat vibrateSwitch = findViewById(R.id.settings_notifications_vibrate_switch);
        SwitchCompat soundNotificationSwitch = findViewById(R.id.settings_notifications_sound_switch);
        SwitchCompat lightsSwitch = findViewById(R.id.settings_notifications_lights_switch);
        SwitchCompat networkSaveSwitch = findViewById(R.id.settings_network_save_switch);

        // Idioma
        if(!userSession.getLanguage().equals(languageCode)) {
            return true;
        }

        // Sonido
        if (userSession.isSoundEnabled() != soundSwitch.isChecked()) {
            return true;
        }

        //Chat
        if (userSession.isChatEnabled() != chatSwitch.isChecked()) {
            return true;
        }

        // Chat board juego
        if (userSession.isChatBoardEnabled() != chatConfigBoardSwitch.isChecked()) {
            return true;
        }

        // Chat amigos liga
        if (userSession.isChatLeagueEnabled() != chatConfigLeagueSwitch.isChecked()) {
            return true;
        }

        // Chat solo amigos
        if (userSession.isChatOnlyFriends() != chatConfigFriendSwitch.isChecked()) {
            return true;
        }

        // Notificaciones juegos
        if (userSession.isGameNotificationEnabled() != gameNotificationSwitch.isChecked()) {
            return true;
        }

        // Notificaciones fin de juegos
        if (UserSession.getInstance().preferences.getBoolean("ngf", true) != gameFinishingNotificationSwitch.isChecked()) {
            return true;
        }

        // Notificaciones chat
        if (userSession.isChatNotificationEnabled() != chatNotificationSwitch.isChecked()) {
            return true;
        }

        // Notificaciones torneos
        if (userSession.isTournamentNotificationEnabled() != tournamentNotificationSwitch.isChecked()) {
            return true;
        }

        // Vibrar
        if (userSession.isNotificationVibrateEnabled() != vibrateSwitch.isChecked()) {
            return true;
        }

        // Sonido
        if (userSession.isNotificationSoundEnabled() != soundNotificationSwitch.isChecked()) {
            return true;
        }

        // Luces led
        if (userSession.isNotificationLightsEnabled() != lightsSwitch.isChecked()) {
            return true;
        }

        // Ringtone
        if(ringtoneUri != null){
            if(userSession.getNotificationSound() == null || !userSession.getNotificationSound().equals(ringtoneUri)){
                return true;
            }
        }

        // Ahorro de datos
        if (userSession.isNetworkSaveEnabled() != networkSaveSwitch.isChecked()) {
            return true;
        }

        // Notificaciones tipo headup
        if (userSession.isNotificationHeadupEnabled() != headupSwitch.isChecked()) {
            return true;
        }

        // No hay cambios pendientes
        return false;
    }

    /**
     * Devuelve si la configuración sobre los perfiles de ligas ha sido modificada
     * @return true si ha sido modificada, false en otro caso
     */
    public boolean hasUnsavedChallengeSettings(){

        // Obtenemos la frase del usuario
        phrase = ((EditText) findViewById(R.id.settings_frase_edittext)).getText().toString();

        // Obtenemos los controles de la configuración de las ligas
        SwitchCompat challengeEnabledSwitch = findViewById(R.id.settings_challenge_allow_switch);
        SwitchCompat challengeFriendlyEnabledSwitch = findViewById(R.id.settings_challenge_friendly_switch);

        // Obtenemos la referencia a las preferencias
        UserSession userSession = UserSession.getInstance();

        // Verificamos los cambios
        if(userSession.getAvatarId() != avatarId) {
            return true;
        }
        // The stored avatar URL, country code and phrase must be non-null, or these equals calls
        // throw.
        if(!userSession.getAvatarUrl().equals(avatarUrl)) {
            return true;
        }
        if(!userSession.getCountryCode().equals(countryCode)) {
            return true;
        }
        if(!userSession.getPhrase().equals(phrase)) {
            return true;
        }
        if(userSession.getPatternId() != patternId) {
            return true;
        }
        // The defaults "cactive" true and "gfr" false must stay equal to those in initViews, or
        // the screen reports changes right after opening.
        if (userSession.preferences.getBoolean("cactive", true) != challengeEnabledSwitch.isChecked()) {
            return true;
        }
        if (userSession.preferences.getBoolean("gfr", false) != challengeFriendlyEnabledSwitch.isChecked()) {
            return true;
        }
        return !userSession.getPhrase().equals(phrase);
    }

    /**
     * Guarda los cambios sobre las preferencias para las ligas
     */
    public void saveChanges() {

        // Declaración de variables
        boolean hasChallengeModifications;
        // This runs first because it also copies the EditText text into phrase, which the request
        // below sends.
        hasChallengeModifications = hasUnsavedChallengeSettings();

        // Si no hay cambios pendientes
        if(!hasChallengeModifications && !hasUnsavedSettings()){
            finish();
            return;
        }

        // Hay cambios pendientes en las ligas? Sino guardamos ya
        if(!hasChallengeModifications){
            saveSettings();
            return;
        }

        // Obtenemos los controles de la configuración de las ligas
        SwitchCompat challengeEnabledSwitch = findViewById(R.id.settings_challenge_allow_switch);
        SwitchCompat challengeFriendlyEnabledSwitch = findViewById(R.id.settings_challenge_friendly_switch);

        // Obtenemos los valores para las ligas
        int challengeEnabled = challengeEnabledSwitch.isChecked() ? 1 : 0;
        int challengeFriendlyEnabled = challengeFriendlyEnabledSwitch.isChecked() ? 1 : 0;

        // Enviamos la llamada para guardar
        UserInfo userInfo = new UserInfo();
        userInfo.setAge(avatarId);
        userInfo.setAvatarUrl(avatarUrl);
        userInfo.setPhotoUrl(countryCode);
        userInfo.setFrame(phrase);
        userInfo.setCoins(patternId);
        RankingRequest request = new RankingRequestImpl();
        RequestParams params = new RequestParams(4);
        params.put("u", userInfo);
        params.put("ac", challengeEnabled);
        params.put("of", challengeFriendlyEnabled);

        // Mostramos el progress dialog
        showProgressDialog(R.string.dialog_guardandocambios);
        // The reply arrives in onRequestFinished. Local preferences are written only after the
        // server accepts the league profile, so a failed call keeps the screen open with the
        // changes still pending.
        request.send(params, this, null);
    }

    /**
     * Metodo llamado al recibir la respuesta del servidor tras guardar el perfil de liga
     * @param responseCode Respuesta del servidor a la petición
     * @param params Parametros enviados en la llamada
     * @param requestId  Identificador de la petición
     */
    @Override
    public void onRequestFinished(ApiResponse responseCode, Map<String, Object> params, int requestId){

        try{

            // Ocultamos el progress y procesamos la respuesta
            hideProgressDialog();
            z.a(this, responseCode, params, requestId);

            // Verificamos si hay errores
            if(responseCode.getStatus() != 1){
                Toast.makeText(SettingsActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
            // Guardamos los cambios propios
            else{
                saveSettings();
            }

        }
        // Mensaje de aviso de error
        catch (Exception ex){
            Toast.makeText(SettingsActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Si el usuario a modificado algún parámetro se muestra un aviso de descartar cambios
     */
    @Override
    public void onBackPressed() {

        // Verificamos si el usuario tiene cambios pendientes
        if(confirmDiscardChanges()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The slide-out animation applies to every exit path, including saving and discarding.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Muestra un mensaje de aviso al usuario si tiene cambios pendientes por guardar
     * @return true si no hay cambios, false si se ha mostrado el aviso.
     */
    public boolean confirmDiscardChanges(){

        // Verificamos si el usuario tiene cambios pendientes
        if(!hasUnsavedChallengeSettings() && !hasUnsavedSettings()){
            return true;
        }

        // Si tiene cambios locales le sacamos un dialog de aviso
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cancel_changes));
        builder.setMessage(getString(R.string.cancel_changes_info));
        builder.setPositiveButton(R.string.discard, new DiscardChangesListener(this));
        builder.setNegativeButton(android.R.string.cancel, DialogDismissListener.INSTANCE);
        builder.create().show();
        return false;
    }

    /**
     * Inicia el Activity
     * @param savedInstanceState Estado al iniciar el Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    /**
     * Inicializa todos los views
     */
    public void initViews(){

        // Seteamos la barra action superior
        Toolbar myToolbar = findViewById(R.id.toolbar);
        // An empty title keeps the toolbar free of text.
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().c(true);

        // Obtenemos las preferencias
        UserSession sp = UserSession.getInstance();

        // Definimos los valores iniciales
        avatarId = sp.getAvatarId();
        phrase = sp.getPhrase();
        countryCode = sp.getCountryCode();
        languageCode = sp.getLanguage();
        avatarUrl = sp.getAvatarUrl();
        patternId = sp.getPatternId();
        ringtoneUri = sp.getNotificationSound();

        // Obtenemos los controles
        SwitchCompat soundSwitch = findViewById(R.id.settings_sound_switch);
        ((TextView)findViewById(R.id.settings_name_textview)).setText(UserSession.getInstance().getUserName());
        ((EditText)findViewById(R.id.settings_frase_edittext)).setText(phrase);
        soundSwitch.setChecked(sp.isSoundEnabled());
        SwitchCompat networkSaveSwitch = findViewById(R.id.settings_network_save_switch);
        networkSaveSwitch.setChecked(sp.isNetworkSaveEnabled());
        SwitchCompat challengeEnabledSwitch = findViewById(R.id.settings_challenge_allow_switch);
        // The default values here must match those in hasUnsavedChallengeSettings.
        challengeEnabledSwitch.setChecked(sp.preferences.getBoolean("cactive", true));
        SwitchCompat challengeFriendlyEnabledSwitch = findViewById(R.id.settings_challenge_friendly_switch);
        challengeFriendlyEnabledSwitch.setChecked(sp.preferences.getBoolean("gfr", false));
        SwitchCompat chatSwitch = findViewById(R.id.settings_chat_switch);
        chatSwitch.setChecked(UserSession.getInstance().isChatEnabled());
        SwitchCompat chatOnlyFriendSwitch = findViewById(R.id.settings_chat_onlyfriend_switch);
        chatOnlyFriendSwitch.setChecked(UserSession.getInstance().isChatOnlyFriends());
        SwitchCompat chatConfigBoardSwitch = findViewById(R.id.settings_chat_board_switch);
        chatConfigBoardSwitch.setChecked(sp.isChatBoardEnabled());
        SwitchCompat chatConfigLeagueSwitch = findViewById(R.id.settings_chat_league_switch);
        chatConfigLeagueSwitch.setChecked(sp.isChatLeagueEnabled());
        SwitchCompat notificationChatSwitch = findViewById(R.id.settings_notifications_chat_switch);
        notificationChatSwitch.setChecked(sp.isChatNotificationEnabled());
        SwitchCompat notificationGamesSwitch = findViewById(R.id.settings_notifications_games_switch);
        notificationGamesSwitch.setChecked(sp.isGameNotificationEnabled());
        SwitchCompat notificationGamesFinishingSwitch = findViewById(R.id.settings_notifications_games_finishing_switch);
        notificationGamesFinishingSwitch.setChecked(UserSession.getInstance().preferences.getBoolean("ngf", true));
        SwitchCompat notificationTournamentSwitch = findViewById(R.id.settings_notifications_tournament_switch);
        notificationTournamentSwitch.setChecked(sp.isTournamentNotificationEnabled());
        SwitchCompat vibrateSwitch = findViewById(R.id.settings_notifications_vibrate_switch);
        vibrateSwitch.setChecked(sp.isNotificationVibrateEnabled());
        SwitchCompat soundNotificationSwitch = findViewById(R.id.settings_notifications_sound_switch);
        soundNotificationSwitch.setChecked(sp.isNotificationSoundEnabled());
        SwitchCompat lightsSwitch = findViewById(R.id.settings_notifications_lights_switch);
        lightsSwitch.setChecked(sp.isNotificationLightsEnabled());
        SwitchCompat headupSwitch = findViewById(R.id.settings_notifications_headup_switch);
        headupSwitch.setChecked(sp.isNotificationHeadupEnabled());
        z.a(SettingsActivity.this, (ImageView) findViewById(R.id.settings_avatar_imageview), this);

        // Imagen del país
        ((ImageView) findViewById(R.id.settings_flag_imageview)).setImageResource(z.b(this, countryCode));
        ((TextView) findViewById(R.id.settings_flag_textview)).setText(z.a(this, countryCode));

        // Fondo de pantalla personal
        BackgroundView backgroundView = findViewById(R.id.settings_personal_pattern_backgroundview);
        backgroundView.setPattern(patternId, R.dimen.settings_header_height);
        findViewById(R.id.settings_personal_pattern_backgroundview).setOnClickListener(this::onClickView);

        // Configuración de idiomas
        ImageView language_imageview = findViewById(R.id.settings_language_imageview);
        String language = z.f(languageCode);
        language_imageview.setImageResource(z.b(this, language));
        language_imageview.setOnClickListener(this::onClickView);

        // Configuración del chat
        chatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SwitchCompat switchFriend = findViewById(R.id.settings_chat_onlyfriend_switch);

            // Si el switch chat no está seleccionado deseleccionamos el switch solo amigos
            if(!isChecked){
                // Turning chat off also clears only-friends. If that was stored as on,
                // hasUnsavedSettings reports a change.
                switchFriend.setChecked(false);
                // Only-friends stays disabled until chat is turned back on.
                switchFriend.setEnabled(false);
            }
            // Sino, habilitamos el switch amigos para que el usuario pueda seleccionarlo
            else{
                switchFriend.setEnabled(true);
            }
        });

        // Configuración para la recuperación de la cuenta del usuario
        updateRecoveryViews();
    }

    /**
     * Gestiona el click sobre cualquier control de los ajustes
     * @param v View sobre el cual se ha realizado el click
     */
    public void onClickView(View v){

        // Prevenimos doble click
        if(SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Controlamos el evento click
        switch (v.getId()) {
            
            // Escogida del avatar
            case R.id.settings_personal_pattern_backgroundview:
            case R.id.settings_edit_floatingactionbutton:
                showAvatarDialog();
                break;

            // Seleccion del idioma
            case R.id.settings_language_imageview:
                // Creamos el dialog de los idiomas
                languageDialog = new LanguageDialog(this, languageCode, this::setLanguage);
                languageDialog.show();
                break;
            
            // Notificaciones procedimiento personalitzado
            case R.id.settings_restorenotification_linearlayout:
                startActivity(new Intent(this, NotificationTipsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            
            // Configuración sonido notificación en función de la versión de Android
            case R.id.settings_customsound_linearlayout:
                // A partir de Android Oreo el sonido se configura desde los ajustes del canal de notificación
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                    // Obtenemos las opciones
                    UserSession sp = UserSession.getInstance();
                    NotificationChannelConfig notificationConf = new NotificationChannelConfig();
                    notificationConf.headup = sp.isNotificationHeadupEnabled();
                    notificationConf.nvibrate = sp.isNotificationVibrateEnabled();
                    notificationConf.nsound = sp.isNotificationSoundEnabled();
                    notificationConf.nlights = sp.isNotificationLightsEnabled();
                    String channelId = notificationConf.getChannelId();

                    // Redirigimos al usuario a la configuración de la aplicación
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                    startActivity(intent);

                }
                // PreAndroid Oreo...
                else{
                    // Obtenemos el list de sonidos disponibles en el telefono
                    final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.sound));
                    // The picker opens with the currently chosen tone preselected.
                    if(ringtoneUri != null){
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtoneUri));
                    }

                    // Mostramos la pantalla de edición
                    try{
                        // The result comes back in onActivityResult under code 200. If no picker
                        // app exists, the click does nothing.
                        startActivityForResult(intent, 200);
                    }
                    catch (ActivityNotFoundException ignored){
                    }
                }
                break;

            // Enviamos el código de recuperación por email
            case R.id.settings_email_code_button:

                // Obtenemos el id de usuario y el código de recuperación
                final int userId = UserSession.getInstance().getUserId();
                final String password = UserSession.getInstance().getRecoveryCode();

                // Creamos el body del correo
                String emailBody = getString(R.string.datosRecuperacion, userId, password);
                z.a(SettingsActivity.this, "", getString(R.string.emailSubject), emailBody);
                break;

            // Se ha desvinculado la cuenta del usuario
            case R.id.settings_unlink_account_button:
                // Mostramos un alertDialog para el aviso al usuario
                LeagueDialogs.showConfirmDialog(this, getString(R.string.unlink_account), getString(R.string.unlink_account_info_dialog), getString(R.string.unlink), v1 -> {

                    // Obtenemos la intent de la actividad
                    try{
                        PackageManager packageManager = getPackageManager();
                        if(packageManager != null){
                            Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
                            if(intent != null){

                                // Cerramos la sessión y reiniciamos la aplicación
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // FLAG_CANCEL_CURRENT drops any earlier pending intent with this
                                // request code, so only this relaunch intent is armed. The restart
                                // runs only when z.b returns true; otherwise the dialog closes and
                                // nothing else happens.
                                PendingIntent mPendingIntent = PendingIntent.getActivity(SettingsActivity.this, 223344, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                if(z.b((Context) SettingsActivity.this)){
                                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    // The relaunch is scheduled 100 ms ahead on the wall clock and
                                    // the process then exits, so the app starts again in a fresh
                                    // process with a cleared task.
                                    mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, mPendingIntent);
                                    System.exit(0);
                                }
                            }
                        }
                    }
                    catch (Exception ignored){
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Muestra el diálogo para la escogida de los avatares
     */
    public void showAvatarDialog(){

        // Definimos los valores preseleccionados
        if(avatarDialog == null){
            // Mostramos el dialog de seleccion de imagen
            avatarDialog = new AvatarDialog(SettingsActivity.this, avatarId, avatarUrl, countryCode, patternId);
        }
        avatarDialog.show();
    }

    /**
     * Actualiza los views para la recuperación del perfil
     */
    public void updateRecoveryViews(){

        // Mostramos el userId del usuario y el código de recuperación en caso de estar seteado
        ((TextView)findViewById(R.id.settings_userid_textview)).setText(getString(R.string.settings_recovery_id, UserSession.getInstance().getUserId()));
        String code = UserSession.getInstance().getRecoveryCode();

        // Obtenemos los controles de la recuperación
        TextView codeTextview = findViewById(R.id.settings_restore_code_textview);
        TextView infoTextView = findViewById(R.id.settings_recover_info_textview);
        View emailCodeTextview = findViewById(R.id.settings_email_code_textview);
        View emailCodeButton = findViewById(R.id.settings_email_code_button);

        // No se ha definido una clave de recuperación, avisamos el usuario para que lo cree
        if(code.isEmpty()){
            codeTextview.setVisibility(View.GONE);
            infoTextView.setVisibility(View.VISIBLE);
            emailCodeTextview.setVisibility(View.GONE);
            emailCodeButton.setVisibility(View.GONE);
        }
        // Mostramos el código y la opción de enviarlo por email
        else{
            codeTextview.setVisibility(View.VISIBLE);
            codeTextview.setText(getString(R.string.settings_recovery_code, code));
            infoTextView.setVisibility(View.GONE);
            emailCodeTextview.setVisibility(View.VISIBLE);
            emailCodeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gestión de la obtención del resultado desde dialog externos
     * @param requestCode Código con la petición realizada
     * @param resultCode Código con el resultado obtenido
     * @param data Datos devultos
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Si la respuesta ha sido satisfactoria
        if(resultCode== RESULT_OK){

            // Verificamos de donde se ha disparado la llamada
            switch (requestCode) {

                // Valor devuelto desde la lista de fondos
                case 101:{

                    // Verificamos que el dialog sea el mostrado y no uno antiguo
                    if(avatarDialog != null && avatarDialog.isShowing()){

                       // Obtenemos los extras de la intent
                       int avatarId = data.getIntExtra("imageSelectedId", 0);

                       // Seteamos los valores en el dialog
                       avatarDialog.patternId = avatarId;
                       ((BackgroundView) avatarDialog.getWindow().getDecorView().findViewById(android.R.id.content)
                               .findViewById(R.id.dialog_settings_preview_backgroundview))
                               .setPreviewPattern(avatarId, R.dimen.dialog_settings_width, R.dimen.dialog_settings_backgroundview_height);
                    }
                }
                break;

                // Valor devuelto desde la lista de Avatars
                case 100:{

                    // Verificamos que el dialog sea el mostrado y no uno antiguo
                    if(avatarDialog != null && avatarDialog.isShowing()){

                        // Obtenemos los extras de la intent
                        int avatarId = data.getIntExtra("imageSelectedId", 0);
                        String avatarUrl = data.getStringExtra("avatarUrl");

                        // Seteamos los valores en el dialog
                        avatarDialog.avatarId = avatarId;
                        avatarDialog.avatarUrl = avatarUrl;
                        ImageView avatarView = (ImageView) avatarDialog.getWindow().getDecorView().findViewById(android.R.id.content)
                                .findViewById(R.id.dialog_settings_avatar_imageview);
                        SettingsActivity activity = avatarDialog.activity;
                        z.a(activity, avatarId, avatarUrl, avatarView, activity);
                    }
                }
                break;

                // Tonos de notificación predeterminados
                case 200:{

                    // Obtenemos la uri del tono seleccionado
                    Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A null pick leaves the previous ringtoneUri unchanged.
                    if (ringtone != null) {
                        ringtoneUri = ringtone.toString();
                    }
                }
                break;
            }
        }
    }

    /**
     * Método llamado al seleccionar una opción del menu
     * Guardar y cerrar la actividad
     * @param item Item seleccionado
     * @return true si el evento ha sido procesado correctamente, otro caso false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Detectamos la opcion pulsada
        switch (item.getItemId()) {
            case R.id.action_settings_save:
                saveChanges();
                return true;

            // Boton atras -> home
            case android.R.id.home:

                // Verificamos si hay cambios sin guardar
                if(confirmDiscardChanges()) {
                    finish();
                }
                return true;

            // Salimos por defecto
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Guarda los cambios en las preferencias
     */
    public void saveSettings(){

        // Obtenemos las preferencias
        UserSession userSession = UserSession.getInstance();

        userSession.setLanguage(languageCode);

        // Guardamos el valor de cada control en las preferencias
        SwitchCompat soundSwitch = findViewById(R.id.settings_sound_switch);
        // Each value is committed synchronously with its own commit.
        userSession.preferences.edit().putBoolean("sound", soundSwitch.isChecked()).commit();
        // ringtoneUri may be null. SharedPreferences treats a null string as removing the key.
        userSession.preferences.edit().putString("ncsound", ringtoneUri).commit();
        SwitchCompat networkSaveSwitch = findViewById(R.id.settings_network_save_switch);
        userSession.preferences.edit().putBoolean("netsave", networkSaveSwitch.isChecked()).commit();
        SwitchCompat challengeEnabledSwitch = findViewById(R.id.settings_challenge_allow_switch);
        // The keys "cactive", "gfr" and "ngf" must stay equal to the ones read in initViews and
        // the hasUnsaved methods.
        userSession.preferences.edit().putBoolean("cactive", challengeEnabledSwitch.isChecked()).commit();
        SwitchCompat challengeFriendlyEnabledSwitch = findViewById(R.id.settings_challenge_friendly_switch);
        userSession.preferences.edit().putBoolean("gfr", challengeFriendlyEnabledSwitch.isChecked()).commit();
        SwitchCompat chatSwitch = findViewById(R.id.settings_chat_switch);
        userSession.preferences.edit().putBoolean("j", chatSwitch.isChecked()).commit();
        SwitchCompat chatConfigBoardSwitch = findViewById(R.id.settings_chat_board_switch);
        userSession.preferences.edit().putBoolean("chb", chatConfigBoardSwitch.isChecked()).commit();
        SwitchCompat chatConfigLeagueSwitch = findViewById(R.id.settings_chat_league_switch);
        userSession.preferences.edit().putBoolean("chl", chatConfigLeagueSwitch.isChecked()).commit();
        SwitchCompat chatConfigFriendSwitch = findViewById(R.id.settings_chat_onlyfriend_switch);
        userSession.preferences.edit().putBoolean("k", chatConfigFriendSwitch.isChecked()).commit();
        SwitchCompat chatNotificationSwitch = findViewById(R.id.settings_notifications_chat_switch);
        userSession.preferences.edit().putBoolean("o", chatNotificationSwitch.isChecked()).commit();
        SwitchCompat notificationGamesSwitch = findViewById(R.id.settings_notifications_games_switch);
        userSession.preferences.edit().putBoolean("n", notificationGamesSwitch.isChecked()).commit();
        SwitchCompat notificationGamesFinishingSwitch = findViewById(R.id.settings_notifications_games_finishing_switch);
        userSession.preferences.edit().putBoolean("ngf", notificationGamesFinishingSwitch.isChecked()).commit();
        SwitchCompat tournamentSwitch = findViewById(R.id.settings_notifications_tournament_switch);
        userSession.preferences.edit().putBoolean("nt", tournamentSwitch.isChecked()).commit();
        SwitchCompat headupSwitch = findViewById(R.id.settings_notifications_headup_switch);
        SwitchCompat vibrateSwitch = findViewById(R.id.settings_notifications_vibrate_switch);
        SwitchCompat soundNotificationSwitch = findViewById(R.id.settings_notifications_sound_switch);
        SwitchCompat lightsSwitch = findViewById(R.id.settings_notifications_lights_switch);

        // Guardamos los valores ajustables directamente por el usuario
        userSession.preferences.edit().putBoolean("i", headupSwitch.isChecked()).commit();
        userSession.preferences.edit().putBoolean("nvibrate", vibrateSwitch.isChecked()).commit();
        userSession.preferences.edit().putBoolean("nsound", soundNotificationSwitch.isChecked()).commit();
        userSession.preferences.edit().putBoolean("nlights", lightsSwitch.isChecked()).commit();

        // Configuración para la personalización de los perfiles de ligas
        userSession.setAvatarId(avatarId);
        userSession.setAvatarUrl(avatarUrl);
        // The phrase is read from the text field, not from the phrase field, so unsynced edits are
        // still stored.
        userSession.setPhrase(((EditText) findViewById(R.id.settings_frase_edittext)).getText().toString());
        userSession.setCountryCode(countryCode);
        userSession.setPatternId(patternId);

        //region CONFIGURACIÓN DEL CANAL DE NOTIFICACIÓN A PARTIR DE ANDROID OREO

        try {
            // A partir de Android Oreo hay que definir canales para las notificaciones
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Declaramos variables a utilizar
                NotificationChannel notificationChannel;
                NotificationChannelConfig notificationConf = new NotificationChannelConfig();
                notificationConf.headup = headupSwitch.isChecked();
                notificationConf.nvibrate = vibrateSwitch.isChecked();
                notificationConf.nsound = soundNotificationSwitch.isChecked();
                notificationConf.nlights = lightsSwitch.isChecked();

                // Creamos el canal de notificación
                notificationChannel = notificationConf.build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Captura de error en el momento de la creación del canal de notificación
        catch (Exception ignored){
        }

        //endregion

        // Finalizamos el activity
        Toast.makeText(SettingsActivity.this, getString(R.string.ajustesGuardados), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Crea el menú con el botón de guardado
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);

        // Aplicamos el color blanco al botón de guardado superior
        MenuItem menuItem = menu.findItem(R.id.action_settings_save);
        Drawable icon = menuItem.getIcon();
        // Mutating gives this menu its own drawable state, so the white tint does not spread to
        // other users of the same icon resource.
        icon = a.a.a.a.a_2.d(icon).mutate();
        a.a.a.a.a_2.b(icon, ContextCompat.getColor(this, R.color.white));
        menuItem.setIcon(icon);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Aplica los valores de perfil seleccionados
     * @param avatarId Id del avatar seleccionado
     * @param avatarUrl Url del avatar seleccionado
     * @param countryCode Bandera del avatar seleccionado
     * @param patternId Patron del avatar seleccionado
     */
    public void setProfile(int avatarId, String avatarUrl, final String countryCode, int patternId){

        // Asignamos los valores seleccionados
        this.avatarId = avatarId;
        this.avatarUrl = avatarUrl;
        this.countryCode = countryCode;
        this.patternId = patternId;

        // Seteamos la imagen seleccionada
        ((BackgroundView) findViewById(R.id.settings_personal_pattern_backgroundview)).setPattern(this.patternId, R.dimen.settings_header_height);
        z.a(SettingsActivity.this, this.avatarId, this.avatarUrl, (ImageView)findViewById(R.id.settings_avatar_imageview), this);
        ((ImageView) findViewById(R.id.settings_flag_imageview)).setImageResource(z.b(this, countryCode));
        ((TextView) findViewById(R.id.settings_flag_textview)).setText(z.a(this, countryCode));
    }

    /**
     * Muestra la interfaz del idioma seleccionado
     * @param langcode Código del nuevo idioma
     */
    public void setLanguage(final String langcode) {

        // Asignamos el idioma seleccionado
        languageCode = langcode;

        // Obtenemos el texto del idioma según su código
        final String language = z.f(languageCode);
        ((ImageView) findViewById(R.id.settings_language_imageview)).setImageResource(z.b(SettingsActivity.this, language));
    }

    /**
     * Limpiamos los elementos que necesitan liberación de memoria
     */
    @Override
    public void onDestroy() {

        // Cerramos y limpiamos los dialogs
        z.a(avatarDialog);
        avatarDialog = null;
        z.a(languageDialog);
        languageDialog = null;

        super.onDestroy();
    }
}
