/*
 * Hosts the friends screen. onCreate takes action and actionValue from the launching intent or
 * from saved state, passes them to a FriendsFragment, loads a rewarded ad and sets up the toolbar
 * and a Facebook callback manager. Tapping an invite button shares an invitation through a
 * messaging app's share chooser or a Facebook link share dialog, and rapid repeat taps are
 * ignored. Closing the screen, by the home button or by a server response with action 60, returns
 * the invited players to the caller when action is 3. onActivityResult forwards results to the
 * callback manager, which init must have created first.
 */
package com.dratafen.android.leagueofquiz.old.ui.friends

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.base.RewardedAdActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.dratafen.android.leagueofquiz.R
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.Sharer
import app.data.payload.PayloadReader
import com.facebook.share.widget.ShareDialog
import app.ui.friends.FriendsFragment

open class FriendsActivity : RewardedAdActivity(){
    /**
     * Mode passed in by the caller; the value 3 makes finish return invitedPlayers as a result.
     */
    var action = 0
    var actionValue = 0
    /**
     * Only read here in finish, where null means no result is set.
     */
    @JvmField var invitedPlayers: ArrayList<TournamentPlayerInfo>? = null
    /**
     * Created in init; onActivityResult uses it, so init must run first or access to this lateinit
     * property fails.
     */
    lateinit var callbackManager: CallbackManager
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, used for the 300 ms debounce
     * in onClickView.
     */
    var mLastClickTime: Long = 0

    final override fun finish() {
        // With action 3 and a list present, the players go back under the key invList with
        // RESULT_OK, set before super.finish so the caller receives it; otherwise no result is set
        // here.
        if (action == 3 && invitedPlayers != null) {
            val resultIntent = Intent()
            resultIntent.putParcelableArrayListExtra("invList", invitedPlayers)
            setResult(RESULT_OK, resultIntent)
        }
        super.finish()
        // Runs after super.finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    fun init() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Facebook ///////////////////////////////////////////////////////////////////////////////
        callbackManager = CallbackManager.Factory.create()
        val shareDialog = ShareDialog(this)
        val manager = callbackManager
        val listener = AuthListener(
            this
        )
        // The listener shows a toast on share error or success and stays silent on cancel.
        shareDialog.registerCallback(manager, listener)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    open fun onClickView(view: View) {
        // Taps within 300 ms of the last accepted tap are dropped without updating mLastClickTime;
        // for example, after a tap accepted at 1000, a tap at 1200 is ignored and one at 1350
        // passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.invite_whatsapp_button -> {
                val packageManager = packageManager

                try {
                    // The user id, held in size, fills the format argument after the alias in the
                    // invite text.
                    val size = AppPreferences.getInstance().userId
                    val text =
                        getString(
                            R.string.inviteWhatsapp,
                            AppPreferences.getInstance().alias,
                            size,
                            "https://play.google.com/store/apps/details?id=com.example.app"
                        )
                    val waIntent: Intent =
                        Intent().setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text)
                            .setType("text/plain")
                    // Serves only as an install check: a missing package throws
                    // NameNotFoundException, which skips setPackage and the chooser and shows the
                    // not-installed toast instead.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA)
                    waIntent.setPackage("com.whatsapp")
                    startActivity(
                        Intent.createChooser(
                            waIntent,
                            getString(R.string.shareWith)
                        )
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Toast.makeText(this, getString(R.string.whatsappNotInstalled), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            R.id.invite_fb_button -> {
                // When the share dialog cannot show link content, the tap does nothing.
                if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                    val shareHashtag: ShareHashtag = ShareHashtag.Builder()
                        .setHashtag(getString(R.string.hashtag1))
                        .build()
                    val shareContent = ShareLinkContent.Builder()
                        .setQuote(getString(R.string.invitarAmigo_fb_quote))
                        .setContentUrl(Uri.parse("https://www.facebook.com/examplepage/"))
                        .setShareHashtag(shareHashtag)
                        .build()
                    ShareDialog.show(this, shareContent)
                }
            }
        }
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_friends)

        // A fresh launch reads the intent, and a recreation reads the values saved by
        // onSaveInstanceState; either way the default is 0.
        if (savedInstanceState == null) {
            action = intent.getIntExtra("action", 0)
            actionValue = intent.getIntExtra("actionValue", 0)
        } else {
            action = savedInstanceState.getInt("action", 0)
            actionValue = savedInstanceState.getInt("actionValue", 0)
        }
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The fragment is replaced on every onCreate and gets action and actionValue through its
        // arguments under the same keys.
        val fragment: Fragment = FriendsFragment()
        val arguments = Bundle()
        arguments.putInt("action", action)
        arguments.putInt("actionValue", actionValue)
        fragment.arguments = arguments
        fragmentTransaction.replace(
            R.id.activity_friends_framelayout,
            fragment, "friends"
        )
        fragmentTransaction.commit()
        loadRewardedAd(false)
        // Runs after setContentView, since init looks up the toolbar view in the layout.
        init()
    }

    public final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones read by onCreate's restore branch.
        outState.putInt("action", action)
        outState.putInt("actionValue", actionValue)
        super.onSaveInstanceState(outState)
    }

    /**
     * The base handler always runs first. Action 60 closes the screen, and actions 0 and 2 show a
     * connection error. Any exception shows the same toast and is logged.
     */
    override fun onServerResponse(pr: PayloadReader, params: Map<String, Any?>, reqId: Int) {
        try {
            super.onServerResponse(pr, params, reqId)
            when (pr.action) {
                60 -> {
                    finish()
                }
                0, 2 -> Toast.makeText(
                    this,
                    getString(R.string.error_connection),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show()
            Log.e("FriendsActivity", Log.getStackTraceString(e))
        }
    }

    /**
     * Callback registered on the share dialog built in init; it keeps the activity so it can show
     * toasts.
     */
    class AuthListener constructor(val activity: FriendsActivity) : FacebookCallback<Sharer.Result> {
        override fun onCancel() {}
        override fun onError(error: FacebookException) {
            Toast.makeText(activity, activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show()
        }

        override fun onSuccess(res: Sharer.Result?) {
            val result : Sharer.Result? = res
            Toast.makeText(activity, activity.getString(R.string.successFb), Toast.LENGTH_SHORT).show()
        }
    }
}
