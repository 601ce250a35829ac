package com.dratafen.android.leagueofquiz.old.ui.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.GameListAdapter
import app.ui.base.SessionActivity
import callback.CallbackManager
import com.dratafen.android.leagueofquiz.R
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.l_2
import com.google.android.gms.common.internal.a0_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import crashshield.CrashShieldHandler
import data.AvatarResources
import facebook.FacebookException
import facebook.FacebookSdk
import googlesignin.GoogleSignInHelper
import googlesignin.SignInResult
import app.ui.dialog.ClickListener
import login.CodeChallengeMethod
import login.LoginConfiguration
import login.LoginHeartbeat
import login.LoginManager
import login.LoginRequestCallback
import model.BoardItem
import app.settings.FacebookSignInCallback
import app.settings.GoogleSignInCompleteListener
import signininternal.SignInHelper
import signininternal.SignInStore
import signininternal.SilentSignInCall
import app.util.GameUtils
import java.util.Arrays
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

open class SelectImageProfileActivity : SessionActivity() {
    var callbackManager: CallbackManager? = null
    var googleSignInHelper: GoogleSignInHelper? = null
    var requestCode = 0
    var imageSelectedId = 0
    var avatarUrl: String? = null
    var lastClickTime: Long = 0

    private fun onClickView(view: View) {
        // Ignore taps that come within 300 ms of the previous one
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // lastClickTime moves only when a tap is accepted, so ignored taps do not extend the
        // window. Taps at 0, 200 and 350 ms: the one at 200 is dropped and the one at 350 goes
        // through (350 - 0 >= 300).
        val j = elapsedRealtime - lastClickTime
        if (j < 300) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.selectimage_fb_button -> {
                val currentAccessToken = AccessToken.b_2.b()
                if (!AccessToken.b_2.c()) {
                    // No active token: start the Facebook login flow
                    val loginManager = LoginManager.getInstance()
                    val permissions = Arrays.asList("public_profile")
                    if (permissions != null) {
                        for (permission in permissions) {
                            // A single publish or manage permission aborts the whole login before
                            // any request is built.
                            if (LoginManager.isPublishPermission(permission)) {
                                throw FacebookException(
                                    "Cannot pass a publish or manage permission ($permission) to a request for read authorization"
                                )
                            }
                        }
                    }
                    val loginConfig = LoginConfiguration(permissions)
                    Log.w(
                        LoginManager.TAG,
                        "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                    )
                    var codeChallenge = loginConfig.codeVerifier
                    var codeChallengeMethod = CodeChallengeMethod.S256
                    // If the challenge cannot be derived, the raw verifier is sent as the
                    // challenge and the method falls back to PLAIN.
                    try {
                        codeChallenge = GameUtils.generateCodeChallenge(codeChallenge)
                    } catch (unused: FacebookException) {
                        codeChallengeMethod = CodeChallengeMethod.PLAIN
                    }
                    val request = LoginClient.Request(
                        loginManager.loginBehavior,
                        loginConfig.permissions.toSet(),
                        loginManager.defaultAudience,
                        loginManager.authType,
                        FacebookSdk.getApplicationId(),
                        UUID.randomUUID().toString(),
                        loginManager.loginTargetApp,
                        loginConfig.nonce,
                        loginConfig.codeVerifier,
                        codeChallenge,
                        codeChallengeMethod
                    )
                    request.f = AccessToken.b_2.c()
                    request.q = null
                    request.r = false
                    request.t = false
                    request.u = false
                    val activityDelegate = LoginManager.ActivityDelegate(this)
                    val logger = LoginManager.LoggerHolder.getLogger(activityDelegate.activity)
                    val loginBehavior = request.a
                    if (logger != null) {
                        val eventName = if (request.t) "foa_mobile_login_start" else "fb_mobile_login_start"
                        // Logging is skipped once the logger is flagged as crashing. Any throwable
                        // inside it goes to CrashShieldHandler, so logging can never stop the
                        // login.
                        if (!CrashShieldHandler.isObjectCrashing(logger)) {
                            try {
                                val bundle = LoginHeartbeat.newAuthorizationLoggingBundle(request.e)
                                try {
                                    val extras = JSONObject()
                                    extras.put("login_behavior", loginBehavior.toString())
                                    extras.put("request_code", CallbackManager.RequestCodeOffset.Login.toRequestCode())
                                    extras.put("permissions", TextUtils.join(",", request.b))
                                    extras.put("default_audience", request.c.toString())
                                    // The value set on request.f above is reported here as
                                    // isReauthorize.
                                    extras.put("isReauthorize", request.f)
                                    val facebookVersion = logger.facebookVersion
                                    if (facebookVersion != null) {
                                        extras.put("facebookVersion", facebookVersion)
                                    }
                                    val targetApp = request.s
                                    if (targetApp != null) {
                                        extras.put("target_app", targetApp.value)
                                    }
                                    bundle.putString("6_extras", extras.toString())
                                } catch (unused: JSONException) {
                                }
                                logger.appEventsLogger.logEvent(bundle, eventName)
                            } catch (throwable: Throwable) {
                                CrashShieldHandler.handleThrowable(logger, throwable)
                            }
                        }
                    }
                    // The callback must be registered under the Login request code before the
                    // activity starts, or the returning result has no handler.
                    val requestCodeOffset = CallbackManager.RequestCodeOffset.Login
                    CallbackManager.registerStaticCallback(
                        requestCodeOffset.toRequestCode(),
                        LoginRequestCallback(loginManager)
                    )
                    val loginIntent = Intent()
                    loginIntent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity::class.java)
                    loginIntent.action = loginBehavior.toString()
                    val requestBundle = Bundle()
                    requestBundle.putParcelable("request", request)
                    loginIntent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                    // started becomes false both when no activity resolves and when the launch
                    // throws ActivityNotFoundException. Either way the failure is logged and then
                    // thrown.
                    var started = true
                    if (FacebookSdk.getApplicationContext().packageManager.resolveActivity(loginIntent, 0) != null) {
                        try {
                            val loginRequestCode = requestCodeOffset.toRequestCode()
                            activityDelegate.activity.startActivityForResult(loginIntent, loginRequestCode)
                        } catch (unused: ActivityNotFoundException) {
                            started = false
                        }
                    } else {
                        started = false
                    }
                    if (!started) {
                        val exception = FacebookException(
                            "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
                        )
                        LoginManager.logCompleteLogin(
                            activityDelegate.activity,
                            LoginClient.Result.a_2.ERROR,
                            null,
                            exception,
                            false,
                            request
                        )
                        throw exception
                    }
                    return
                }
                // A token is already present, so its p value is taken as the avatar and the screen
                // closes without a login flow.
                avatarUrl = currentAccessToken!!.p
                finish()
            }
            R.id.selectimage_google_button -> {
                // Silent Google sign-in: reuse the saved account when its options match
                val helper = googleSignInHelper!!
                val apiClient = helper.asGoogleApiClient()
                val applicationContext = helper.applicationContext
                val apiOptions = helper.apiOptions
                // Mode 3 never calls the network. Without an eligible saved result it yields a
                // failed SignInResult with status code 4.
                val silentSignInUnavailable = helper.implementationMode() == 3
                val logger = SignInHelper.logger
                logger.debug("silentSignIn()")
                logger.debug("getEligibleSavedSignInResult()")
                com.google.android.gms.common.internal.m_2.i(apiOptions)
                val store = SignInStore.getInstance(applicationContext)
                // The saved options are read while holding the store's lock, so a concurrent write
                // cannot be seen half-done.
                val savedOptions = synchronized(store) {
                    store.savedOptions
                }
                var signInResult: SignInResult? = null
                if (savedOptions != null) {
                    val savedAccount = savedOptions.c
                    val requestedAccount = apiOptions.c
                    // The saved result is reused only when both hold the same account,
                    // apiOptions.e is false, and either apiOptions.d is false or both have d set
                    // with matching n.
                    if (savedAccount == requestedAccount && !apiOptions.e && (!apiOptions.d
                                || savedOptions.d && com.google.android.gms.common.internal.k_2.a(apiOptions.n, savedOptions.n))
                    ) {
                        val savedScopes = HashSet(savedOptions.i())
                        // The saved scopes must include every requested scope. Extra saved scopes
                        // are allowed.
                        if (savedScopes.containsAll(HashSet(apiOptions.i()))) {
                            val account = SignInStore.getInstance(applicationContext).savedAccount()
                            // The saved account counts only while the current time in seconds is
                            // more than 300 below its o value. If o is 10,000, it is usable up to
                            // second 9,699.
                            if (account != null && System.currentTimeMillis() / 1000L < account.o - 300L) {
                                signInResult = SignInResult(account, Status.e)
                            }
                        }
                    }
                }
                val pendingResult: l_2<SignInResult>
                if (signInResult != null) {
                    logger.debug("Eligible saved sign in result found")
                    val result = com.google.android.gms.common.api.p_2<SignInResult>(apiClient)
                    result.setResult(signInResult)
                    pendingResult = l_2(result)
                } else if (silentSignInUnavailable) {
                    val status = Status(4, null, null, null)
                    val failedResult = SignInResult(null, status)
                    val result = com.google.android.gms.common.api.p_2<SignInResult>(apiClient)
                    result.setResult(failedResult)
                    pendingResult = l_2(result)
                } else {
                    logger.debug("trySilentSignIn()")
                    val call = apiClient.a(SilentSignInCall(apiClient, applicationContext, apiOptions))
                    pendingResult = l_2(call)
                }
                val resultConverter = GoogleSignInHelper.resultConverter
                val source = TaskCompletionSource<GoogleSignInAccount>()
                // The status listener completes the source through resultConverter. The Task then
                // reports to GoogleSignInCompleteListener whichever branch produced the result.
                pendingResult.addStatusListener(a0_2(pendingResult, source, resultConverter))
                source.task.addOnCompleteListener(GoogleSignInCompleteListener(this))
            }
        }
    }

    /**
     * The result is always RESULT_OK (-1) with the current id and URL. Back, up and a successful
     * sign-in all return this way, and the caller decides whether anything changed.
     */
    final override fun finish() {
        val intent = Intent()
        intent.putExtra("imageSelectedId", imageSelectedId)
        intent.putExtra("avatarUrl", avatarUrl)
        setResult(-1, intent)
        super.finish()
        // The transition is set after super.finish() so it replaces the default exit animation.
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    fun init() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = ""
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (findViewById<View>(R.id.selectimage_recycleview) as RecyclerView).also {
            it.setHasFixedSize(true)
            it.itemAnimator = androidx.recyclerview.widget.k_2()
            val socialAvatarLayout = findViewById<View>(R.id.selectimage_socialavatar_linearlayout)
            val linearLayoutManager = GridLayoutManager()
            linearLayoutManager.Q0(1)
            it.layoutManager = linearLayoutManager
            val arrayList = ArrayList<BoardItem>()
            // Mode 100 shows 46 profile avatars plus the Facebook and Google options. Any other
            // mode shows 48 default avatars and hides the social row. Each avatar array must hold
            // at least that many entries.
            if (requestCode == 100) {
                var i = 0
                while (true) {
                    val avatarResources = AvatarResources.profileAvatars
                    if (i >= 46) {
                        break
                    }
                    arrayList.add(BoardItem(25, avatarResources[i]))
                    i++
                }
                callbackManager = CallbackManager()
                LoginManager.getInstance().registerCallback(callbackManager, FacebookSignInCallback(this))
                val builder = GoogleSignInOptions.a_2(GoogleSignInOptions.s)
                val clientId = getString(R.string.default_web_client_id)
                builder.d = true
                com.google.android.gms.common.internal.m_2.e(clientId)
                val existingClientId = builder.e
                // A server client id already on the builder is accepted only if it equals this
                // one. A different id fails the check.
                com.google.android.gms.common.internal.m_2.a(
                    "two different server client ids provided",
                    existingClientId == null || existingClientId == clientId
                )
                builder.e = clientId
                val build = builder.a()
                googleSignInHelper = GoogleSignInHelper(this, build)
                socialAvatarLayout.visibility = View.VISIBLE
                findViewById<View>(R.id.selectimage_google_button).setOnClickListener(
                    ClickListener(this, 3)
                )
            } else {
                socialAvatarLayout.visibility = View.GONE
                var i2 = 0
                while (true) {
                    val avatarResources2 = AvatarResources.defaultAvatars
                    if (i2 >= 48) {
                        break
                    }
                    arrayList.add(BoardItem(25, avatarResources2[i2]))
                    i2++
                }
            }
            it.adapter = GameListAdapter(arrayList)
        }
    }

    final override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        // The Facebook callback manager sees every result first, before the Google request code is
        // checked.
        callbackManager!!.onActivityResult(i, i2, intent)
        super.onActivityResult(i, i2, intent)
        // Only request code 9001 is read as a Google sign-in result. On any failure the screen
        // stays open and shows a connection-error toast.
        if (i == 9001) {
            val task: Task<GoogleSignInAccount> = com.google.android.gms.auth.api.signin.a_2.a(intent)
            try {
                avatarUrl = task.getResult(com.google.android.gms.common.api.b_2::class.java).f!!.toString()
                finish()
            } catch (unused: com.google.android.gms.common.api.b_2) {
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT)
                    .show()
            } catch (unused: Exception) {
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_selectimage)
        // A fresh start reads the launch extras, and a restore reads the saved state. Both default
        // to mode 100 and id 0, and the URL may be null.
        if (bundle == null) {
            requestCode = intent.getIntExtra("requestCode", 100)
            imageSelectedId = intent.getIntExtra("imageSelectedId", 0)
            avatarUrl = intent.getStringExtra("avatarUrl")
        } else {
            requestCode = bundle.getInt("requestCode", 100)
            imageSelectedId = bundle.getInt("imageSelectedId", 0)
            avatarUrl = bundle.getString("avatarUrl")
        }
        init()
    }

    final override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem)
        }
        finish()
        return true
    }

    /**
     * These keys must match the ones read in onCreate, or state is lost on rotation or process
     * death.
     */
    final override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putInt("requestCode", requestCode)
        bundle.putInt("imageSelectedId", imageSelectedId)
        bundle.putString("avatarUrl", avatarUrl)
        super.onSaveInstanceState(bundle)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun launch(activity: Activity, i: Int, str: String?) {
            val intent = Intent(activity, SelectImageProfileActivity::class.java)
            // launch always uses 100, both as the mode extra and as the request code, so the
            // caller's onActivityResult sees 100.
            intent.putExtra("requestCode", 100)
            intent.putExtra("imageSelectedId", i)
            intent.putExtra("avatarUrl", str)
            activity.startActivityForResult(intent, 100)
            activity.overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_left
            )
        }

        @JvmStatic
        fun handleClick(selectImageProfileActivity: SelectImageProfileActivity, view: View) {
            selectImageProfileActivity.onClickView(view)
        }
    }
}
