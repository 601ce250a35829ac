/*
 * Runs the launch screen that chooses between opening the main screen, creating an account,
 * restoring one and showing an error, each shown as a child of one ViewAnimator. requestServerData
 * sends the session request, and onServerResponse reads each reply's action code to pick the next
 * child, store profile and token data in AppPreferences and GameListManager, and either open
 * MainActivity or start a consent update. Sign-in choices fill loginType and googleToken through
 * setLoginMethod or the Google result in onActivityResult, and the register button sends them with
 * the generated avatar, color and country. init must run before any click or response handler,
 * since they use the animator, avatar view and sign-in clients it creates.
 */
package com.dratafen.android.leagueofquiz.old.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;

import avatar.AvatarResources;
import app.ui.base.LoadingDialogActivity;
import callbacks.FacebookLoginCallback;
import handlers.ConsentUpdateListener;
import app.settings.ConsentFailureListener;
import app.settings.listeners.BoardClickListener2;
import app.settings.listeners.ReportDialogClickListener;
import app.network.ServerApi;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import runnables.ViewPostRunnable;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.FlagResolver;
import app.click2.SessionReset;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import network.HttpClient;

public class SplashActivity extends LoadingDialogActivity implements GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Child indices in the ViewAnimator; other code also shows child 3 directly and children 4 and
     * 5 as STATE_RESTORE - 2 and STATE_RESTORE - 1, so reordering the layout's children means
     * checking every setDisplayedChild call.
     */
    public static final int DEFAULT_STATE      = 0;
    private static final int STATE_ERROR        = 1;
    private static final int STATE_USER_CREATION= 2;
    private static final int STATE_RESTORE      = 6;
    private static final int STATE_LOAD         = 7;

    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_CODE_AVATAR_IMAGE = 100;

    /**
     * Facebook CallbackManager created in init and registered with FacebookLoginCallback;
     * onActivityResult hands every result to it before its own switch.
     */
    public CallbackManager consentRequestHandler;

    public ViewAnimator viewAnimator;
    public CircularImageView avatarImageView;

    /**
     * Read from the "action_notif" extra in init and passed on unchanged by openMainActivity;
     * stays null when the intent has no extras or no such key.
     */
    public String pendingAction;
    /**
     * Set only by setLoginMethod and sent under "t" when registering.
     */
    public String loginType;
    /**
     * Google ID token, or "" after any sign-in button; sent under "tk" when registering.
     */
    public String googleToken;
    /**
     * setLoginMethod draws avatarId and colorId and resolves countryCode, the avatar picker sets
     * avatarId and avatarUrl, and the register button sets userName; actions 1 and 23 save these
     * local values to AppPreferences.
     */
    public String userName;
    public String avatarUrl;
    public String countryCode;
    public int avatarId;
    public int colorId;

    public long lastClickTime = 0;

    public GoogleSignInClient signInClient;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task it closes and returns before any layout
        // or sign-in setup, so init never runs for that instance.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPref = AppPreferences.getInstance().prefs;

        // The "ti" counter goes up by one per creation while it is at most 10, so it stops at 11:
        // 0 becomes 1 on the first launch, and once 11 is stored no further writes happen.
        int i = sharedPref.getInt("ti", 0);
        if (i <= 10) {
            SharedPreferences.Editor editor = sharedPref.edit();
            i++;
            editor.putInt("ti", i);
            editor.commit();
        }


        init();

        View scrollView = findViewById(R.id.splash_root_scrollview);
        // post queues the runnable on the UI thread, so it runs after onCreate returns, when init
        // has already set up the views and clients.
        scrollView.post(new ViewPostRunnable(2, this, scrollView));
    }

    public final void init()
    {
        consentRequestHandler = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(consentRequestHandler, new FacebookLoginCallback(this));

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        String serverClientId = getString(R.string.default_web_client_id);
        // Requesting an ID token with this server client id is what lets account.getIdToken() in
        // onActivityResult return a token to send.
        builder.requestIdToken(serverClientId);
        GoogleSignInOptions gso = builder.build();

        signInClient = GoogleSignIn.getClient(this, gso);

        viewAnimator = findViewById(R.id.splash_viewanimator);
        avatarImageView = findViewById(R.id.splash_avatar_imageview);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.textswitcher_fade_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.textswitcher_fade_out);

        viewAnimator.setInAnimation(in);
        viewAnimator.setOutAnimation(out);
        viewAnimator.setVisibility(View.INVISIBLE);

        avatarImageView
                .setOnClickListener(new BoardClickListener2(this, 3));
        findViewById(R.id.retry_button)
                .setOnClickListener(new ReportDialogClickListener(this, 6));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pendingAction = extras.getString("action_notif", null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs first for every request code so a Facebook login result reaches
        // FacebookLoginCallback; the switch below handles only Google sign-in and the avatar
        // picker.
        consentRequestHandler.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case RC_SIGN_IN:

                Task<GoogleSignInAccount> task =
                        GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in failed or was cancelled; that and
                    // any other exception end in showError(-1), the long social login toast.
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    if (account != null) {
                        googleToken = account.getIdToken();
                        // Sends login type "g", a null user id and the ID token; the restore
                        // button makes the same call with "loq", the typed user id and code.
                        ServerApi.uploadUserData(
                                this,
                                "g",
                                null,
                                googleToken
                        );
                    } else {
                        // Google Sign In failed, update UI appropriately
                        showError(-1);
                    }

                } catch (Exception e) {
                    showError(-1);
                }
                break;
            case REQUEST_CODE_AVATAR_IMAGE:
                // Only a successful pick changes the avatar; a missing "imageSelectedId" extra
                // yields 0.
                if(resultCode == RESULT_OK){
                    avatarId = data.getIntExtra("imageSelectedId", 0);
                    avatarUrl = data.getStringExtra("avatarUrl");
                    AppUtils.loadAvatar(this, avatarId, avatarUrl, avatarImageView, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult){

    }

    public void onClickView(View view)
    {
        // Drops taps closer than 300 ms to the last accepted one; a dropped tap does not move
        // lastClickTime, so of taps at 0, 200 and 320 ms only the first and last run.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.retry_button:
                requestServerData();
                break;
            case R.id.splash_update_button:
                AppUtils.openStoreListing(this);
                break;
            case R.id.splash_access_button:
                Payload payload = new Payload(39);
                showLoading(R.string.enviandoDatos);
                HttpClient.send(payload, this, null);
                break;
            case R.id.splash_show_restore_button:
                viewAnimator.setDisplayedChild(STATE_RESTORE);
                break;
            case R.id.splash_restore_button:
                // Both fields are trimmed and sent as given, even when empty; no local check is
                // made.
                String userId = (((EditText)findViewById(R.id.splash_restore_userid_edittext)).getText()).toString().trim();
                String code = (((EditText)findViewById(R.id.splash_restore_code_edittext)).getText()).toString().trim();
                ServerApi.uploadUserData(
                        this,
                        "loq",
                        userId,
                        code
                );
                break;
            case R.id.splash_avatar_imageview:
                SelectImageProfileActivity.launch(this, avatarId, avatarUrl);
                break;
            case R.id.splash_registrar_button:

                userName = ((EditText) findViewById(R.id.splash_name_edittext)).getText().toString().trim();

                // Names shorter than 3 characters after trimming only show a toast; for example "
                // ab " becomes "ab", length 2, and nothing is sent.
                if(userName.length() < 3) {
                    Toast.makeText(this, getString(R.string.nombreNoValido), Toast.LENGTH_SHORT).show();
                } else {

                    // avatarId, countryCode and colorId go under the same names into UserInfo and
                    // AppPreferences across this file. Keep all three paths in step.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAvatarId(avatarId);
                    userInfo.setAvatarUrl(avatarUrl);
                    userInfo.setName(userName);
                    userInfo.setCountryCode(countryCode);
                    userInfo.setColorId(colorId);

                    // googleToken is "" after the loq or Facebook button and the Google ID token
                    // after a Google sign-in; "c" is always "1" here.
                    String s = loginType;
                    String str = googleToken;
                    Payload payload1 = new Payload(2);
                    payload1.putMetadata(userInfo, "u");
                    payload1.putMetadata(s, "t");
                    payload1.putMetadata(str, "tk");
                    payload1.putMetadata("1", "c");

                    showLoading(R.string.enviandoDatos);

                    HttpClient.send(payload1, this, null);
                }
                break;
            case R.id.splash_loq_signin_button:
                // Each sign-in button clears googleToken so a token from an earlier Google attempt
                // is not carried into the new choice.
                googleToken = "";
                setLoginMethod("loq");
                break;
            case R.id.splash_google_signin_button:
                googleToken = "";
                Intent signInIntent = signInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case R.id.splash_fb_signin_button:
                googleToken = "";
                // This button only shows an information dialog; no Facebook login is started.
                DialogHelper.showInfoDialog(
                        this,
                        getString(R.string.signinFb),
                        getString(R.string.signinFb_disabled)
                );
                break;
            case R.id.splash_back_button:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onServerResponse(PayloadReader response, Map<String, Object> userMetaData, int version)
    {
        try {

            // The base class sees every response first; any exception below, such as a failed cast
            // or a missing key, falls into the catch, which calls showError(version) and logs.
            super.onServerResponse(response, userMetaData, version);

            switch (response.getAction())
            {
                // Opens the main screen with isNew true without storing anything here.
                case 22:
                    openMainActivity(true);
                    return;
                case 100:
                    // "f" signs out of Facebook and any other value of "t" signs out of Google,
                    // then the error is shown.
                    if (((String) response.getValue("t")).equals("f")) {
                        // Facebook log out
                        LoginManager.getInstance().logOut();
                    } else {
                        signInClient.signOut();
                    }
                    showError(version);
                    return;
                case 0:
                case 2:
                    // What the user sees depends on version, not on the action: 1 shows the error
                    // child, -1 the social login toast, any other value the connection toast.
                    showError(version);
                    return;
                case 3:
                    viewAnimator.setDisplayedChild(3);
                    return;
                case 4:
                    viewAnimator.setDisplayedChild(STATE_USER_CREATION);
                    return;
                case 5:
                    // Clears stored user data, then logout resets sign-in state and shows child 4.
                    AppUtils.clearAllUserData(this);
                    logout();
                    return;
                case 6: {
                    // Existing account: the profile comes from the server's UserInfo, not from
                    // this screen's fields, and goes under the same keys as actions 1, 23 and 7
                    // ("a" for the name, "c" for the friend code).
                    UserInfo userInfo = (UserInfo) response.getObject(UserInfo.class, "u");
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    String name = userInfo.getName();
                    SharedPreferences.Editor nameEditor = appPreferences.prefs.edit();
                    nameEditor.putString("a", name);
                    nameEditor.commit();
                    appPreferences.setAvatarId(userInfo.getAvatarId());
                    appPreferences.setAvatarUrl(userInfo.getAvatarUrl());
                    appPreferences.setCountryCode(userInfo.getCountryCode());
                    appPreferences.setColorId(userInfo.getColorId());
                    String friendCode = userInfo.getFriendCode();
                    SharedPreferences.Editor codeEditor = appPreferences.prefs.edit();
                    codeEditor.putString("c", friendCode);
                    codeEditor.commit();
                    // The session token from "t" lives only in memory on GameListManager; logout
                    // drops it by replacing that instance.
                    GameListManager.getInstance().token = (String) response.getValue("t");

                    ArrayList<UserInfo> users_fb_active = response.getList(UserInfo.class, "fua");
                    ArrayList<UserInfo> users_fb_inactive = response.getList(UserInfo.class, "fui");

                    // Friends are stored when either list is present; the other may be passed on
                    // as null.
                    if (users_fb_active != null || users_fb_inactive != null) {
                        SessionReset.storeFriends(this, users_fb_active, users_fb_inactive);
                    }

                    // A missing "cgt" counts as 0 and marks the Google token as not synced; any
                    // other value leaves the stored flag as it was.
                    if (response.getIntOrDefault(0, "cgt") == 0) {
                        AppPreferences.getInstance().setGoogleTokenSynced(Boolean.FALSE);
                    }

                    GameConfig.getInstance().load(response);

                    openMainActivity(false);
                    return;
                }
                case 1:
                case 23: {

                    // New account: the saved profile is the values held in this activity's fields,
                    // so they must still match what the register button sent.
                    AppPreferences appPreferences2 = AppPreferences.getInstance();

                    SharedPreferences.Editor prefEditor = appPreferences2.prefs.edit();
                    prefEditor.putString("a", userName);
                    prefEditor.commit();

                    appPreferences2.setAvatarId(avatarId);
                    appPreferences2.setAvatarUrl(avatarUrl);
                    appPreferences2.setCountryCode(countryCode);
                    appPreferences2.setColorId(colorId);

                    // Response "r" goes to pref "p" (null becomes "") and response "c" to pref
                    // "r"; action 7 uses the same mapping, and requestServerData sends pref "p"
                    // back as "rt".
                    String restoreToken = (String) response.getValue("r");
                    if(restoreToken == null)
                        restoreToken = "";
                    SharedPreferences.Editor tokenEditor = appPreferences2.prefs.edit();
                    tokenEditor.putString("p", restoreToken);
                    tokenEditor.commit();

                    String userId = (String) response.getValue("c");
                    SharedPreferences.Editor codeEditor = appPreferences2.prefs.edit();
                    codeEditor.putString("r", userId);
                    codeEditor.commit();

                    // The "u" int is kept under "f", the key action 7 fills with the user id.
                    int isAuth = response.getInt("u");
                    SharedPreferences.Editor authEditor = appPreferences2.prefs.edit();
                    authEditor.putInt("f", isAuth);
                    authEditor.commit();
                    GameListManager.getInstance().token = (String) response.getValue("t");

                    GameConfig.getInstance().load(response);

                    // Shows the load child and starts a UMP consent update with the under-age tag
                    // off; unlike actions 6, 7 and 22, this case does not call openMainActivity
                    // itself.
                    viewAnimator.setDisplayedChild(STATE_LOAD);

                    ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
                    paramsBuilder.setTagForUnderAgeOfConsent(false);
                    ConsentRequestParameters params = paramsBuilder.build();

                    UserMessagingPlatform.getConsentInformation(this).requestConsentInfoUpdate(this, params,
                            new ConsentUpdateListener(this),
                            new ConsentFailureListener());
                    return;
                }
                case 7: {
                    UserInfo userInfo = (UserInfo) response.getObject(UserInfo.class, "u");
                    // These locals shadow the fields of the same name; userName here is the "r"
                    // value, later stored under "p", and userType becomes the GameListManager
                    // token.
                    String userName = (String) response.getValue("r");
                    String userType = (String) response.getValue("t");
                    String userCode = (String) response.getValue("c");
                    // A user id of 0 or a missing "r" or "t" counts as a failed restore, and
                    // nothing is saved.
                    if (userInfo.getUserId() == 0 || userName == null || userType == null) {
                        showError(version);
                        return;
                    }
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    SharedPreferences.Editor nameEditor = appPreferences.prefs.edit();
                    nameEditor.putString("a", userInfo.getName());
                    nameEditor.commit();
                    appPreferences.setAvatarId(userInfo.getAvatarId());
                    appPreferences.setAvatarUrl(userInfo.getAvatarUrl());
                    appPreferences.setCountryCode(userInfo.getCountryCode());
                    appPreferences.setColorId(userInfo.getColorId());
                    SharedPreferences.Editor friendCodeEditor = appPreferences.prefs.edit();
                    friendCodeEditor.putString("c", userInfo.getFriendCode());
                    friendCodeEditor.commit();
                    SharedPreferences.Editor userIdEditor = appPreferences.prefs.edit();
                    // Unlike actions 1 and 23, "f" here holds the server's user id.
                    userIdEditor.putInt("f", userInfo.getUserId());
                    userIdEditor.commit();
                    SharedPreferences.Editor tokenEditor = appPreferences.prefs.edit();
                    tokenEditor.putString("p", userName);
                    tokenEditor.commit();
                    SharedPreferences.Editor codeEditor = appPreferences.prefs.edit();
                    codeEditor.putString("r", userCode);
                    codeEditor.commit();
                    GameListManager.getInstance().token = userType;

                    ArrayList<UserInfo> users_fb_active = response.getList(UserInfo.class, "fua");
                    ArrayList<UserInfo> users_fb_inactive = response.getList(UserInfo.class, "fui");

                    if (users_fb_active != null || users_fb_inactive != null) {
                        SessionReset.storeFriends(this, users_fb_active, users_fb_inactive);
                    }

                    Toast.makeText(this, getString(R.string.cuentaRecuperada), Toast.LENGTH_SHORT).show();

                    GameConfig.getInstance().load(response);

                    openMainActivity(false);
                    return;
                }
                case 8: {
                    String type = (String) response.getValue("t");
                    // A "loq" type shows the wrong-data toast; any other type, such as "g" or "f",
                    // goes to setLoginMethod, which shows the account form for it.
                    if (type.equals("loq")) {
                        Toast.makeText(this, getString(R.string.datosErroneos), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setLoginMethod(type);
                    return;
                }

                default:
                    return;

            }

        } catch (Exception e) {
            showError(version);
            Log.e("SplashActivity", "Exception: ", e);
        }

    }

    public final void requestServerData()
    {
        // Shows the default child before sending, so a retry leaves the error child at once.
        viewAnimator.setDisplayedChild(DEFAULT_STATE);

        boolean newSession = false;

        Payload payload = new Payload(1);
        // The request carries a fixed "v", the stored "p" value as "rt" ("" when none), the
        // new-session flag "f" and the "aux" string.
        payload.putMetadata(1090900, "v");
        payload.putMetadata(AppPreferences.getInstance().prefs.getString("p", ""), "rt");
        try {
            // An empty, missing or malformed "s" value leaves requestDate null, which counts as a
            // new session.
            String str = AppPreferences.getInstance().prefs.getString("s", "");
            Date requestDate = null;
            try {
                requestDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(str);
            } catch (Exception e) {
            }

            if (requestDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                // A stored time more than a day old means a new session: 25 hours ago is before
                // now minus 24 hours, so "f" is 1, and 23 hours ago gives 0.
                newSession = requestDate.before(calendar.getTime());
            } else {
                newSession = true;
            }

        } catch (Exception e) {
        }

        payload.putMetadata(newSession?1:0, "f");

        String aux;
        // Reads the CRC of the classes.dex entry from the installed package file;
        // try-with-resources closes the zip on every path.
        try (ZipFile zipFile = new ZipFile(getPackageCodePath())) {
            ZipEntry zipEntry = zipFile.getEntry("classes.dex");

            long crc = zipEntry.getCrc();
            // For example CRC 12345, emulator score 0 and a non-debuggable build give
            // "12345-E0-D0".
            aux = crc + "-E" + AppUtils.emulatorScore() + "-D" + (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ? 1 : 0);
        } catch (Exception e) {
            // Any failure, including a missing classes.dex entry (getEntry returns null, so getCrc
            // throws), sends the fixed "ñ" and reports the message through ServerApi.sendError.
            aux = "ñ";
            ServerApi.sendError(1, "getAux" + e.getMessage());
        }

        payload.putMetadata(aux, "aux");
        HttpClient.send(payload, this, null);
    }

    public final void showError(int version)
    {
        if(version != -1){

            switch (version) {
                case 1:
                    // viewAnimator is set only in init, so the null check covers calls made before
                    // it.
                    if(viewAnimator != null)
                        viewAnimator.setDisplayedChild(STATE_ERROR);
                    break;
                default:
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(this, getString(R.string.errorLoginSocial), Toast.LENGTH_LONG).show();
        }

    }

    public final void setLoginMethod(String method)
    {
        loginType = method;

        Random random = new Random();

        String[] emojis = AvatarResources.avatarNames;
        // Each call replaces the earlier pick with a random avatar id in 0..44 and a color id in
        // 0..46.
        avatarId    = random.nextInt(45);
        colorId     = random.nextInt(47);

        String country = null;
        try{
            // The SIM country comes first; if it is not two letters, the network country is used
            // unless the phone is CDMA. Any value not of length 2 is dropped, the rest is
            // lowercased, and an exception such as a missing telephony service leaves it null.
            TelephonyManager teleMgr = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

            if (teleMgr != null)
                country = teleMgr.getSimCountryIso();
            if (country == null || country.length() != 2) {
                country = null;
                if (teleMgr != null && teleMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
                    country = teleMgr.getNetworkCountryIso();
                if (country == null || country.length() != 2) {
                    country = null;
                }
            }

            if (country != null) {
                country = country.toLowerCase(Locale.getDefault());
            }

        } catch (Exception e) {
            country = null;
        }

        // A country that FlagResolver maps to flag_loq falls back to the locale's country, and if
        // that also maps to flag_loq, to "loq"; SIM "ES" gives "es", which is kept when it has its
        // own flag.
        boolean validCountry = FlagResolver.getFlagResource(this, country) != R.drawable.flag_loq;

        if(!validCountry) {
            String localeCountry = null;
            Locale locale = null;
            try {
                locale = Build.VERSION.SDK_INT >= 24
                        ? getResources().getConfiguration().getLocales().get(0)
                        : getResources().getConfiguration().locale;
                localeCountry = locale.getCountry().toLowerCase(Locale.getDefault());
            } catch (Exception e) {
            }

            validCountry = FlagResolver.getFlagResource(this, localeCountry) != R.drawable.flag_loq;
            country = localeCountry;
            if(!validCountry)
                country = "loq";
        }
        countryCode = country;

        TextView title = findViewById(R.id.splash_account_textview);
        TextView info = findViewById(R.id.splash_accountInfo_textview);

        // "f" and "g" get their own title and info strings; any other method, including "loq",
        // gets the loq account text.
        switch (method)
        {
            case "f":
                title.setText(getString(R.string.signinFb));
                info.setText(getString(R.string.cuentaFbInfo));
                break;
            case "g":
                title.setText(getString(R.string.signinGoogle));
                info.setText(getString(R.string.cuentaGoogleInfo));
                break;
            default:
                title.setText(getString(R.string.cuentaLoq));
                info.setText(getString(R.string.cuentaLoqInfo));
                break;
        }

        AppUtils.loadAvatar(this, avatarId, avatarUrl, avatarImageView, this);

        // STATE_RESTORE - 1 is child 5.
        viewAnimator.setDisplayedChild(STATE_RESTORE - 1);

    }


    public final void openMainActivity(boolean isNew)
    {
        String action = pendingAction;

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("new", isNew);
        intent.putExtra("action_notif", action);
        // "action_notif" may be null; finish runs after startActivity so the splash is left out of
        // the back stack.
        startActivity(intent);

        finish();
    }


    public final void logout()
    {
        GameListManager.getInstance();
        // A fresh GameListManager replaces the singleton, dropping the in-memory token stored on
        // the old one.
        GameListManager.instance = new GameListManager();

        // Signs out of Google and Facebook whichever was used, then hides the keyboard and shows
        // child 4.
        signInClient.signOut();

        // Facebook log out
        LoginManager.getInstance().logOut();

        AppUtils.hideActivityKeyboard(this);

        viewAnimator.setDisplayedChild(STATE_RESTORE - 2);
    }

}
