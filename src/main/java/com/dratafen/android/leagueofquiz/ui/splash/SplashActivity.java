package com.dratafen.android.leagueofquiz.ui.splash;

import android.app.Activity;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.ui.main.MainActivity;
import com.dratafen.android.leagueofquiz.ui.settings.SelectImageProfileActivity;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import app.quiz.core.common.ui.base.activity.BaseActivity;
import app.quiz.core.common.ui.splash.FacebookLoginCallback;
import app.quiz.core.common.ui.splash.HeaderAnimationListener;
import d.c.i0.j;
import d.e.b.b.d.k.e_2;
import d.e.b.b.k.g_2;
import app.quiz.core.common.data.Avatars;
import app.quiz.core.common.data.api.RequestParams;
import app.quiz.core.common.data.api.ApiResponse;
import app.quiz.core.common.session.AppStateManager;
import app.quiz.core.common.session.Analytics;
import app.quiz.core.common.session.UserSession;
import app.quiz.core.common.net.request.RankingRequest;
import app.quiz.core.common.net.request.impl.RankingRequestImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SplashActivity extends BaseActivity implements e_2.c_2 {

	public static final String ACTION_NOTIF = "action_notif";

	public d.c.e_2 callbackManager;
	public d.e.b.b.b.a.d.b_2 googleSignInClient;

	public ViewAnimator viewAnimator;
	public CircularImageView avatarImageView;

	public String loginType, socialToken, avatarUrl, userName, countryCode, notificationAction;
	public int avatarId, flagId;

	public long lastClickTime = 0;

	/**
	 * Codigo de peticion de la actividad de seleccion de avatar
	 */
	private static final int CREATE_USER_DIALOG = 100;

	/**
	 * Codigo de peticion del login de google
	 */
	private static final int RC_GOOGLE_LOGIN = 9001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Si no es la actividad inicial cerramos
		if (!isTaskRoot()) {
			finish();
			return;
		}

		// Establecense el layout y se recogen referencias a las vistas
		setContentView(R.layout.activity_splash);

		UserSession.getInstance().refresh();

		// Creamos las interfaces de facebook y google
		callbackManager = new d.c.h0.e_2();
		j.b().a(callbackManager, new FacebookLoginCallback(this));
		GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.p)
				.a(getString(R.string.default_web_client_id))
				.a();
		googleSignInClient = z.a(this, gso);

		viewAnimator = (ViewAnimator) findViewById(R.id.splash_viewanimator);
		avatarImageView = (CircularImageView) findViewById(R.id.splash_avatar_imageview);

		viewAnimator.setInAnimation(this, R.anim.textswitcher_fade_in);
		viewAnimator.setOutAnimation(this, R.anim.textswitcher_fade_out);
		viewAnimator.setVisibility(View.INVISIBLE);

		// Recogemos la referencia a los listener de click
		avatarImageView.setOnClickListener(this::onClickView);
		findViewById(R.id.retry_button).setOnClickListener(this::onClickView);

		// Recogemos el intent
		final Bundle bundle;
		if ((bundle = getIntent().getExtras()) != null)
			notificationAction = bundle.getString(ACTION_NOTIF, null);

		View rootView = findViewById(R.id.splash_root_scrollview);
		// Posting waits for layout; before it, getHeight() returns 0 and the offset would be 0.
		rootView.post(() -> {

			// Calculamos el tamaño del layout
			int contentHeight = rootView.getHeight() / 2,
					headerHeight = findViewById(R.id.splash_header_linearlayout).getHeight() / 2,
					animY = contentHeight - headerHeight;

			AnimationSet animationSet = new AnimationSet(false);
			animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animationSet.setDuration(1200);
			animationSet.addAnimation(new TranslateAnimation(0, 0, animY, 0));
			// The header waits 2000 ms and then moves for 1200 ms. Fill-after keeps it at its
			// final position once the animation ends.
			animationSet.setStartOffset(2000);
			animationSet.setFillAfter(true);
			animationSet.setAnimationListener(new HeaderAnimationListener(this));
			findViewById(R.id.splash_header_linearlayout).startAnimation(animationSet);
		});
	}

	// Al recibir resultado de una actividad, gestionamos vuelta de facebook, google y seleccion de avatar
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Mandamos el resultado al callbackManager de facebook
		((d.c.h0.e_2) callbackManager).a(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case RC_GOOGLE_LOGIN: // Vuelve desde intent de login de google
				g_2<GoogleSignInAccount> task = z.a(data);

				// Recogemos la cuenta de usuario y mandamos al servidor
				try {
					GoogleSignInAccount acct = task.a(d.e.b.b.d.k.b_2.class);
					if (acct != null) {
						socialToken = acct.d_4;
						new RankingRequestImpl().socialLogin(this, "g", null, socialToken);
					} else showError(-1);
				} catch (Exception e) {
					showError(-1);
				}
				break;
			case CREATE_USER_DIALOG: // Vuelve de la actividad de seleccion de avatar
				if (resultCode == Activity.RESULT_OK) {
					// If the extra is missing, avatar 0 is used.
					avatarId = data.getIntExtra("imageSelectedId", 0);
					avatarUrl = data.getStringExtra("avatarUrl");

					// Refrecamos la imagen
					z.a(this, avatarId, avatarUrl, avatarImageView, this);
				}
				break;
		}
	}

	/**
	 * Resultados de las peticiones
	 */

	@Override
	public void onResponse(ApiResponse apiResponse, Map<String, Object> requestMap, int requestCode) {
		// Any exception, such as a missing "u" object or "t" string, ends in the catch and shows
		// the error for this request code.
		try {
			hideLoading();
			z.a(this, apiResponse, requestMap, requestCode);
			switch (apiResponse.getCode()) {
				// Each number passed to setDisplayedChild is a child index of the ViewAnimator in
				// the layout. Reordering the layout changes which screen each code shows.
				case 3: // Se requiere actualización obligatoria
					viewAnimator.setDisplayedChild(3);
					break;
				case 4:
					viewAnimator.setDisplayedChild(2);
					break;
				case 5: // Cerramos sesiones y volvemos a la pantalla de login
					z.b((Context) this);
					signOutAll();
					break;
				case 6: // Finaliza el login mandando a MainActivity
					UserInfo userInfo = apiResponse.getObject("u", UserInfo.class);
					UserSession userSession = UserSession.getInstance();
					userSession.setName(userInfo.getName());
					userSession.setAvatarId(userInfo.getAvatarId());
					userSession.setAvatarUrl(userInfo.getAvatarUrl());
					userSession.setCountry(userInfo.getCountry());
					userSession.setFlagId(userInfo.getFlagId());
					userSession.setProfileData(userInfo.getProfileData());
					AppStateManager.getInstance().accessToken = (String) apiResponse.get("t");
					ArrayList userReplaced = apiResponse.getList("fua", UserInfo.class);
					ArrayList userSwapped = apiResponse.getList("fui", UserInfo.class);
					if (userReplaced != null || userSwapped != null)
						z.a(this, userReplaced, userSwapped);
					if (apiResponse.optInt("cgt", 0) == 0)
						UserSession.getInstance().setPendingGame(null);
					Analytics.getInstance().logResponse(apiResponse);
					openMain(false);
					break;
				case 8: // Se recogen los datos de login, se ponen en pantalla y se espera a la entrada del usuario
					String loginToken = (String) apiResponse.get("t");
					// A "loq" token with code 8 only shows the wrong-data message. Only other
					// tokens ("g", "f") open the login screen.
					if (loginToken.equals("loq")) Toast.makeText(this, getString(R.string.datosErroneos), Toast.LENGTH_SHORT).show();
					else setupLoginScreen(loginToken);
					break;
				case 1:
				case 23: // Login con nuevo usuario, ponemos datos y mostramos info final
					UserSession userSession2 = UserSession.getInstance();
					userSession2.setName(userName);
					userSession2.setAvatarId(avatarId);
					userSession2.setAvatarUrl(avatarUrl);
					userSession2.setCountry(countryCode);
					userSession2.setFlagId(flagId);
					// Response keys map to different preference keys: "r" is stored as "p", "c" as
					// "r" and "u" as "f". A missing "r" is stored as "" and a missing "c" as null.
					String userRestoreCode = (String) apiResponse.get("r");
					String userRestoreText = userRestoreCode != null ? userRestoreCode : "";
					SharedPreferences preferences = userSession2.preferences;
					SharedPreferences.Editor editor = preferences.edit();
					// Stored "p" is sent back as "rt" on the next version check.
					editor.putString("p", userRestoreText);
					editor.commit();
					preferences = userSession2.preferences;
					String str_restore = (String) apiResponse.get("c");
					editor = preferences.edit();
					editor.putString("r", str_restore);
					editor.commit();
					int int_user = apiResponse.getInt("u");
					preferences = userSession2.preferences;
					editor = preferences.edit();
					editor.putInt("f", int_user);
					editor.commit();
					AppStateManager.getInstance().accessToken = (String) apiResponse.get("t");
					Analytics.getInstance().logResponse(apiResponse);
					viewAnimator.setDisplayedChild(7);
					break;
				case 7: // Login con usuario existente, ponemos datos del usuario, si tiene cuentas conectadas nos preguntamos para sustituir
					UserInfo userInfoOld = apiResponse.getObject("u", UserInfo.class);
					String userRestoreCode_2 = (String) apiResponse.get("r"), tokenOld = (String) apiResponse.get("t"), restoreCodeOld = (String) apiResponse.get("c");
					// Checked before anything is stored, so a response without an id, restore code
					// or token leaves the saved session untouched.
					if (userInfoOld.getUserId() == 0 || userRestoreCode_2 == null || tokenOld == null) {
						showError(requestCode);
						break;
					}
					UserSession session = UserSession.getInstance();
					session.setName(userInfoOld.getName());
					session.setAvatarId(userInfoOld.getAvatarId());
					session.setAvatarUrl(userInfoOld.getAvatarUrl());
					session.setCountry(userInfoOld.getCountry());
					session.setFlagId(userInfoOld.getFlagId());
					session.setProfileData(userInfoOld.getProfileData());
					int userIdOld = userInfoOld.getUserId();
					// Same key mapping as a new user: user id to "f", "r" to "p" and "c" to "r".
					SharedPreferences.Editor editorOld = session.preferences.edit();
					editorOld.putInt("f", userIdOld);
					editorOld.commit();
					editorOld = session.preferences.edit();
					editorOld.putString("p", userRestoreCode_2);
					editorOld.commit();
					editorOld = session.preferences.edit();
					editorOld.putString("r", restoreCodeOld);
					editorOld.commit();
					AppStateManager.getInstance().accessToken = tokenOld;

					ArrayList replacedInfoOld = apiResponse.getList("fua", UserInfo.class), swappedInfoOld = apiResponse.getList("fui", UserInfo.class);
					if (replacedInfoOld != null || swappedInfoOld != null) z.a(this, replacedInfoOld, swappedInfoOld);
					Toast.makeText(this, getString(R.string.cuentaRecuperada), Toast.LENGTH_SHORT).show();
					Analytics.getInstance().logResponse(apiResponse);
					openMain(false);
					break;
				case 22: // Ir a main, tenemos datos de usuario
					openMain(true);
					break;
				case 100: // Error en login social, cerramos la sesion del proveedor
					// A "t" of "f" signs out of Facebook; any other value signs out of Google. A
					// missing "t" ends in the catch.
					if (((String) apiResponse.get("t")).equals("f")) j.b().a();
					else googleSignInClient.d();
					showError(requestCode);
					break;
				case 0:
				case 2: // Error al obtener datos, mostramos error
					showError(requestCode);
					break;
				default:
					break;
			}
		}
		catch (Exception e) {
			showError(requestCode);
			Log.e("SplashActivity", "Exception: ", e);
		}
	}

	/**
	 * Muestra los mensajes de error según requestCode
	 */
	public final void showError(int requestCode) {
		// Only code 1 switches to the retry screen, whose button sends the version check again.
		// Code -1 is used for local social-login failures.
		switch (requestCode) {
			case 1: // Se muestra la pantalla con boton
				if (viewAnimator != null) viewAnimator.setDisplayedChild(1);
				break;
			case -1: // Error de login social
				Toast.makeText(this, getString(R.string.errorLoginSocial), Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Paso de obtención de autorización de login desde servidor
	 */
	public final void sendVersionCheck() {

		// Enviamos la comprobación de versión
		viewAnimator.setDisplayedChild(0);
		RankingRequest rankingRequest = new RankingRequestImpl();
		RequestParams requestParams = new RequestParams(1);
		requestParams.put("v", 1090002);
		requestParams.put("rt", UserSession.getInstance().preferences.getString("p", ""));

		// Establecemos el valor de si necesitamos o no una nueva sesion en el servidor
		boolean needNewSession = false;
		// A new session is requested when "s" is missing, unparseable or older than 24 hours.
		// Example: a value stored 25 hours ago sends f=1, one stored 23 hours ago sends f=0. Any
		// failure keeps f=0.
		try {
			// Recogemos las preferencias
			UserSession userSession = UserSession.getInstance();
			SharedPreferences preferences = userSession.preferences;
			String lastDateStr = preferences.getString("s", "");
			Date lastDate = null;
			try {
				lastDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(lastDateStr);
			} catch (Exception ignored) { }

			if (lastDate == null) needNewSession = true;
			else {
				Calendar calLastDate = GregorianCalendar.getInstance();
				calLastDate.add(Calendar.DATE, -1);
				if (lastDate.before(calLastDate.getTime())) needNewSession = true;
			}
		} catch (Exception ignored) { }
		requestParams.put("f", needNewSession ? 1 : 0);

		// Firma de la app: CRC de classes.dex, version y si es depurable
		String aux = "ñ";
		Context context = getContext();
		String packagePath = "class", extPath = "es.dex";
		// If the entry is missing or the package cannot be read, aux keeps its default and the
		// failure is reported.
		try {
			try (ZipFile zipfile = new ZipFile(context.getPackageCodePath())) {
				ZipEntry ze = zipfile.getEntry(packagePath + extPath);
				aux = ze.getCrc() + "-E" + z.g() + "-D" + ((0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? "1" : "0");
			}
		} catch (Exception e) {
			new RankingRequestImpl().reportError(1, "getAux" + e.getMessage());
		}
		requestParams.put("aux", aux);

		rankingRequest.send(requestParams, this, null);
	}

	/**
	 * Metodos de authorizacion en las diferentes cuentas
	 */

	public final void signOutAll() {
		// Local state and both social sessions are cleared before the login choice screen is shown
		// again.
		AppStateManager.getInstance().clear();
		googleSignInClient.d();
		j.b().a();
		z.a(this);
		viewAnimator.setDisplayedChild(4);
	}

	/**
	 * Static entry point that lets the Facebook callback reach this activity.
	 */
	public static void onFacebookAccessToken(SplashActivity activity, AccessToken token) {
		activity.handleFacebookToken(token);
	}

	public final void handleFacebookToken(AccessToken currentToken) {
		socialToken = currentToken.f;
		avatarUrl = currentToken.j;
		new RankingRequestImpl().socialLogin(this, "f", null, socialToken);
	}

	/**
	 * Preparamos la pantalla de login con los datos obtenidos
	 */
	public final void setupLoginScreen(String token) {

		// Guardamos el tipo de login y elegimos avatar y bandera al azar
		loginType = token;
		// Avatar and flag are chosen at random so a new account starts with some picture; the user
		// can change the avatar by tapping it.
		Random r = new Random();
		avatarId = r.nextInt(Avatars.images.length);
		flagId = r.nextInt(Avatars.flags.length);

		// Obtenemos el pais para establecer countryCode
		String countryIso = null;
		// Country lookup order: the SIM country first, then the network country except on CDMA
		// phones, where it may be unreliable. Only two-letter values are kept. Example: SIM "ES"
		// gives "es".
		try {
			TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String currentCountryISO = null;
			if (telMgr != null) currentCountryISO = telMgr.getSimCountryIso();
			if (currentCountryISO == null || currentCountryISO.length() != 2) {
				if (telMgr != null && telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
					currentCountryISO = telMgr.getNetworkCountryIso();
				if (currentCountryISO == null || currentCountryISO.length() != 2) currentCountryISO = null;
			}
			if (currentCountryISO != null) countryIso = currentCountryISO.toLowerCase(Locale.getDefault());
		} catch (Exception e) {
			countryIso = null;
		}
		int flag = z.b(this, countryIso);
		// flag_loq means no flag matched, so the device locale country is tried next. If that
		// fails too, "loq" is stored as the country.
		if (flag == R.drawable.flag_loq) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					countryIso = getResources().getConfiguration().getLocales().get(0).getCountry().toLowerCase(Locale.getDefault());
				} else {
					countryIso = getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.getDefault());
				}
			}
			catch (Exception e) {
				countryIso = null;
			}
			flag = z.b(this, countryIso);
		}
		if (flag == R.drawable.flag_loq) countryIso = "loq";
		countryCode = countryIso;

		// Recoge referencia a los textos de la pantalla y coloca los valores según el login seleccionado
		TextView textView_account = (TextView) findViewById(R.id.splash_account_textview);
		TextView textView_info_account = (TextView) findViewById(R.id.splash_accountInfo_textview);
		// A null or unknown type falls to the own-account texts.
		switch (loginType) {
			case "g": // Datos de login de google
				textView_account.setText(getString(R.string.signinGoogle));
				textView_info_account.setText(getString(R.string.cuentaGoogleInfo));
				break;
			case "f": // Datos de login de facebook
				textView_account.setText(getString(R.string.signinFb));
				textView_info_account.setText(getString(R.string.cuentaFbInfo));
				break;
			case "loq": // Datos para la cuenta propia de league of quiz
			default:
				textView_account.setText(getString(R.string.cuentaLoq));
				textView_info_account.setText(getString(R.string.cuentaLoqInfo));
				break;
		}

		// Mostramos los datos en pantalla
		z.a(this, avatarId, avatarUrl, avatarImageView, this);
		viewAnimator.setDisplayedChild(5);
	}

	/**
	 * Accion a realizar al hacer click en vistas con onClick
	 */
	public void onClickView(View v) {

		// Control de clicks
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) return;
		lastClickTime = SystemClock.elapsedRealtime();

		// Recogemos el id de la vista clickada
		switch (v.getId()) {

			/**
			 * General
			 */
			case R.id.retry_button:
				sendVersionCheck();
				break;
			case R.id.splash_back_button:
				signOutAll();
				break;

			/**
			 * Update app button
			 */
			case R.id.splash_update_button:
				z.b(this);
				break;

			/**
			 * Login buttons
			 */
			case R.id.splash_google_signin_button: // Iniciamos sesion con google account
				// The token is cleared before each login, so an own-account registration sends an
				// empty "tk".
				socialToken = "";
				startActivityForResult(googleSignInClient.c(), RC_GOOGLE_LOGIN);
				break;
			case R.id.splash_fb_signin_button: // Iniciamos sesion con facebook account
				socialToken = "";
				j.b().a(this, Arrays.asList("public_profile"));
				break;
			case R.id.splash_loq_signin_button: // Iniciamos sesion con league of quiz account
				socialToken = "";
				setupLoginScreen("loq");
				break;
			case R.id.splash_registrar_button: // Registramos nueva cuenta
				userName = ((EditText) findViewById(R.id.splash_name_edittext)).getText().toString().trim();
				// The name is trimmed first, so "  ab " counts as 2 characters and is rejected.
				if (userName.length() < 3) {
					Toast.makeText(this, getString(R.string.nombreNoValido), Toast.LENGTH_SHORT).show();
					break;
				}

				UserInfo userInfo = new UserInfo();
				userInfo.setAvatarId(avatarId);
				userInfo.setAvatarUrl(avatarUrl);
				userInfo.setName(userName);
				userInfo.setCountry(countryCode);
				userInfo.setFlagId(flagId);

				RankingRequest rankingRequest = new RankingRequestImpl();
				String type = loginType;
				String token = socialToken;
				RequestParams requestParams = new RequestParams(2);
				requestParams.put("u", userInfo);
				requestParams.put("t", type);
				requestParams.put("tk", token);
				requestParams.put("c", "1");
				showLoading(R.string.enviandoDatos);
				rankingRequest.send(requestParams, this, null);
				break;
			case R.id.splash_show_restore_button: // Mostramos pantalla de recuperar cuenta propia loq
				viewAnimator.setDisplayedChild(6);
				break;
			case R.id.splash_restore_button: // Pedimos recuperar cuenta con los datos de loq account
				String userId = ((EditText) findViewById(R.id.splash_restore_userid_edittext)).getText().toString().trim();
				String code = ((EditText) findViewById(R.id.splash_restore_code_edittext)).getText().toString().trim();
				// Own-account recovery uses the social login path with type "loq", the typed user
				// id and the code as token.
				new RankingRequestImpl().socialLogin(this, "loq", userId, code);
				break;

			/**
			 * Access button
			 */
			case R.id.splash_access_button:
				RankingRequest rankingRequest2 = new RankingRequestImpl();
				RequestParams requestParams2 = new RequestParams(39);
				showLoading(R.string.enviandoDatos);
				rankingRequest2.send(requestParams2, this, null);
				break;

			/**
			 * Avatar imageview
			 */
			case R.id.splash_avatar_imageview:
				SelectImageProfileActivity.launch(this, avatarId, avatarUrl);
				break;
		}
	}

	public final void openMain(boolean showIntro) {
		MainActivity.start(this, showIntro, notificationAction);
		// Finishing keeps the splash out of the back stack.
		finish();
	}

	// Fallo de conexion con la API de google
	@Override
	public void a(ConnectionResult connectionResult) { }
}
