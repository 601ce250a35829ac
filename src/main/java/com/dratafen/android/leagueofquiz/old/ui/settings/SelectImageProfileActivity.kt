/*
 * Lets the user choose a profile avatar from a two-column grid of bundled drawables and hands the
 * choice back to the calling screen as an activity result. When the request code is 100, it also
 * shows Facebook and Google buttons, and the account id or photo URL from either becomes the
 * avatar. The request code, selected image id and avatar URL come from the launch intent or the
 * saved state in onCreate, before init builds the screen. Taps reach onClickView through
 * handleClick. Sign-in results come back through onActivityResult, and every exit goes through
 * finish, which packs the current values into the result.
 */
package com.dratafen.android.leagueofquiz.old.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.GameListAdapter
import app.ui.base.SessionActivity
import com.facebook.CallbackManager
import com.dratafen.android.leagueofquiz.R
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import avatar.AvatarResources
import app.ui.dialog.ClickListener
import com.facebook.login.LoginManager
import board.BoardItem
import app.settings.FacebookSignInCallback
import app.settings.GoogleSignInCompleteListener
import java.util.Arrays

open class SelectImageProfileActivity : SessionActivity() {
    /**
     * Only created by init when requestCode is 100; onActivityResult forwards every result to it
     * so the Facebook login flow can complete.
     */
    var callbackManager: CallbackManager? = null
    @JvmField
    var googleSignInHelper: GoogleSignInClient? = null
    /**
     * Chooses the avatar set and whether the social row is shown; it defaults to 100 when neither
     * the intent nor the saved state has a value.
     */
    var requestCode = 0
    @JvmField
    var imageSelectedId = 0
    @JvmField
    var avatarUrl: String? = null
    /**
     * Time since boot, in milliseconds, of the last tap that was accepted.
     */
    var lastClickTime: Long = 0

    private fun onClickView(view: View) {
        // Ignore taps that come within 300 ms of the previous one
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // For example, a tap accepted at 10000 ms followed by one at 10250 ms gives 250, so the
        // second tap is dropped.
        val j = elapsedRealtime - lastClickTime
        if (j < 300) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.selectimage_fb_button -> {
                val currentAccessToken = AccessToken.getCurrentAccessToken()
                // The token is read before this check but is only dereferenced when it is active.
                if (!AccessToken.isCurrentAccessTokenActive()) {
                    // No active token: start the Facebook login flow
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"))
                    return
                }
                // A token is already present, so its user id is taken as the avatar and the screen
                // closes without a login flow.
                avatarUrl = currentAccessToken!!.userId
                finish()
            }
            R.id.selectimage_google_button -> {
                // Silent Google sign-in: reuse the saved account when its options match
                googleSignInHelper!!.silentSignIn().addOnCompleteListener(GoogleSignInCompleteListener(this))
            }
        }
    }

    /**
     * Always reports RESULT_OK (-1) with both extras, whether the user picked something or just
     * left, so the caller always gets the current imageSelectedId and avatarUrl back.
     */
    final override fun finish() {
        val intent = Intent()
        intent.putExtra("imageSelectedId", imageSelectedId)
        intent.putExtra("avatarUrl", avatarUrl)
        setResult(-1, intent)
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    /**
     * Needs requestCode to be set first, because it decides which avatars fill the grid and
     * whether sign-in is prepared.
     */
    fun init() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = ""
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (findViewById<View>(R.id.selectimage_recycleview) as RecyclerView).also {
            it.setHasFixedSize(true)
            it.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
            val socialAvatarLayout = findViewById<View>(R.id.selectimage_socialavatar_linearlayout)
            val linearLayoutManager = GridLayoutManager(this@SelectImageProfileActivity, 2)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            it.layoutManager = linearLayoutManager
            val arrayList = ArrayList<BoardItem>()
            // Request code 100 adds entries 0 to 45 of avatarResIds and sets up both sign-in
            // providers. Any other code adds entries 0 to 47 of DRAWABLES and hides the social
            // row.
            if (requestCode == 100) {
                var i = 0
                while (true) {
                    val avatarResources = AvatarResources.avatarResIds
                    if (i >= 46) {
                        break
                    }
                    arrayList.add(BoardItem(25, avatarResources[i]))
                    i++
                }
                // The Facebook callback has to be registered before a login starts; the login
                // result then reaches it through onActivityResult.
                callbackManager = CallbackManager.Factory.create()
                LoginManager.getInstance().registerCallback(callbackManager, FacebookSignInCallback(this))
                val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                val clientId = getString(R.string.default_web_client_id)
                // Asks Google for an ID token using the client id from the app resources.
                builder.requestIdToken(clientId)
                val build = builder.build()
                googleSignInHelper = GoogleSignIn.getClient(this, build)
                socialAvatarLayout.visibility = View.VISIBLE
                findViewById<View>(R.id.selectimage_google_button).setOnClickListener(
                    ClickListener(this, 3)
                )
                findViewById<View>(R.id.selectimage_fb_button).setOnClickListener(ClickListener(this, 3))
            } else {
                socialAvatarLayout.visibility = View.GONE
                var i2 = 0
                while (true) {
                    val avatarResources2 = AvatarResources.DRAWABLES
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

    /**
     * The result is first given to the Facebook callback manager. Then, for request code 9001, the
     * Google account's photo URL becomes the avatar and the screen closes. Any failure, including
     * a missing photo URL, only shows a connection-error toast, and the screen stays open.
     */
    final override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        callbackManager!!.onActivityResult(i, i2, intent)
        super.onActivityResult(i, i2, intent)
        if (i == 9001) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(intent)
            try {
                avatarUrl = task.getResult(ApiException::class.java).photoUrl!!.toString()
                finish()
            } catch (unused: ApiException) {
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
        // A fresh start reads the launch extras. A recreated activity reads the keys written by
        // onSaveInstanceState. Both use the same defaults: 100, 0 and null.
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

    /**
     * The toolbar's Up arrow closes the screen through finish, so it still returns a result.
     */
    final override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem)
        }
        finish()
        return true
    }

    /**
     * Uses the same keys that onCreate reads back.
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
