package app.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.WithHint
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.dratafen.android.leagueofquiz.R
import com.dratafen.android.leagueofquiz.old.activity.VersusChallengeActivity
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfoStats
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences
import com.dratafen.android.leagueofquiz.old.manager.GameConfig
import com.dratafen.android.leagueofquiz.old.manager.GameListManager
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardStatsActivity
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.GameOnePlayerActivity
import com.facebook.FacebookException
import com.google.android.material.snackbar.Snackbar
import app.click2.AppUtils
import app.click2.DialogHelper
import com.google.gson.Gson


import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.UUID

import kotlin.math.pow


import database.ChatDatabase
import app.data.payload.PayloadReader
import app.game.timer.KeyNullException
import base.BaseActivity
import app.settings.listeners.SocialClickListener
import app.ui.base.RewardedAdActivity
import app.click2.DismissOnlyClickListener

object GameUtils {

    /**
     * id is appended after '#' as-is, without URL encoding.
     */
    @JvmStatic
    fun getTroubleshootingUrl(id: String): String {
        return "https://github.com/google/gson/blob/main/Troubleshooting.md#".plus(id)
    }

    /**
     * Returns the SHA-256 digest of the verifier, Base64 URL-safe with no padding or line breaks.
     * The 32-byte digest always encodes to 43 characters. An invalid verifier throws
     * FacebookException, and any failure while encoding or hashing is rethrown as one.
     */
    @JvmStatic
    fun createCodeChallenge(codeVerifier: String): String {
        return if (isValidCodeVerifier(codeVerifier)) {
            try {
                val bytes = codeVerifier.toByteArray(Charsets.UTF_8)
                val md = MessageDigest.getInstance("SHA-256")
                md.update(bytes, 0, bytes.size)
                val digest = md.digest()
                Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            } catch (e: Exception) {
                throw FacebookException(e)
            }
        } else {
            throw FacebookException("Invalid Code Verifier.")
        }
    }

    /**
     * Returns the SHA-1 of each signing certificate, Base64-encoded and joined with ':'. Returns
     * an empty string when the package or the algorithm is unavailable.
     */
    @JvmStatic
    fun getAppSignatureHash(context: Context): String {
        return try {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = info.signatures
            val stringBuilder = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in signatures) {
                // digest() resets md, so each signature is hashed on its own rather than chained
                // with the previous one.
                md.update(signature.toByteArray())
                // Base64.DEFAULT ends each encoded hash with a newline, which stays in the result
                // before each ':'.
                stringBuilder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT)).append(":")
            }
            // Drops the trailing ':'. An empty signature array leaves the builder empty and
            // returns "".
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.setLength(stringBuilder.length - 1)
            }
            stringBuilder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    /**
     * Repeated elements collapse, and iteration order does not follow the argument order.
     */
    @JvmStatic
    fun newHashSetOf(vararg elements: Any?): HashSet<Any?> =
        elements.toCollection(HashSet<Any?>(elements.size))

    /**
     * Converts an L* lightness to a neutral gray. Below 1 gives black and above 99 gives white.
     * For any l, x, y and z come out equal, so scaling by WHITE_POINT_D65 yields a gray. Example:
     * l = 50 gives fy = 66/116 ≈ 0.5690 and y ≈ 0.1842, so XYZ ≈ (17.51, 18.42, 20.06).
     */
    @JvmStatic
    fun labToArgb(l: Float): Int {
        if (l < 1.0f) return Color.BLACK
        if (l > 99f) return Color.WHITE
        val fy = (l + 16.0f) / 116.0f
        val y = if (l > 8.0f) fy * fy * fy else (l / 903.2963f)
        val xz = fy * fy * fy
        // fy cubed exceeds 0.008856452 exactly when l > 8, so this branch agrees with the one
        // chosen for y. Both branches use 903.2963 as the slope.
        val isLight = xz > 0.008856452f
        val x = if (isLight) xz else ((fy * 116.0f) - 16.0f) / 903.2963f
        val z = if (isLight) xz else ((fy * 116.0f) - 16.0f) / 903.2963f
        val r = WHITE_POINT_D65[0] * x
        val g = WHITE_POINT_D65[1] * y
        val b = WHITE_POINT_D65[2] * z
        return ColorUtils.XYZToColor(r.toDouble(), g.toDouble(), b.toDouble())
    }

    /**
     * Accepts 43 to 128 characters made only of letters, digits and -._~. Null is rejected.
     */
    @JvmStatic
    fun isValidCodeVerifier(codeVerifier: String?): Boolean {
        return if (codeVerifier == null || codeVerifier.isEmpty() || codeVerifier.length < 43 || codeVerifier.length > 128) {
            false
        } else Regex(
            "^[-._~A-Za-z0-9]+$"
        ).matches(codeVerifier)
    }

    /**
     * CAT_MATRIX_INVERSE must stay the matrix inverse of this one. Changing either alone breaks
     * round trips between the two.
     */
    @JvmField
    val CAT_MATRIX: Array<FloatArray> = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
    )

    // Inverse of CAT_MATRIX
    @JvmField
    val CAT_MATRIX_INVERSE: Array<FloatArray> = arrayOf(
        floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
        floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
        floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
    )

    // White point (reference white) for D65 illuminant
    @JvmField
    val WHITE_POINT_D65: FloatArray = floatArrayOf(95.047f, 100.000f, 108.883f)

    // sRGB to XYZ conversion matrix (D65 illuminant)
    @JvmField
    val SRGB_TO_XYZ_MATRIX: Array<FloatArray> = arrayOf(
        floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
        floatArrayOf(0.2126f, 0.7152f, 0.0722f),
        floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
    )

    /**
     * Linearizes one 0..255 sRGB channel onto the 0..100 scale used by WHITE_POINT_D65 and
     * SRGB_TO_XYZ_MATRIX. Each row of that matrix sums to the matching white-point entry divided
     * by 100, e.g. 0.2126 + 0.7152 + 0.0722 = 1.0. Examples: 255 gives 100, 128 gives about 21.6,
     * and 10 (≤ 0.04045 after scaling) gives 0.0392 / 12.92 ≈ 0.30.
     */
    @JvmStatic
    fun gammaExpand(component: Int): Float {
        val sComponent = component / 255.0f
        val linear =
            if (sComponent <= 0.04045f) sComponent / 12.92f else Math.pow(
                ((sComponent + 0.055f) / 1.055f).toDouble(),
                2.4000000953674316
            ).toFloat()
        return (linear * 100.0f)
    }

    @JvmStatic
    fun singletonSet(singleKey: Any?): Set<Any?> {
        return Collections.singleton(singleKey)
    }

    /**
     * Zero and one element return read-only sets. Larger inputs return a LinkedHashSet that keeps
     * first-insertion order and drops repeats, e.g. (b, a, b) gives [b, a].
     */
    @JvmStatic
    fun varargsToSet(vararg elements: Any?): Set<Any?> {
        when (elements.size) {
            0 -> return setOf()
            1 -> return singletonSet(elements[0])
            else -> return elements.toCollection(LinkedHashSet<Any?>(elements.size))
        }
    }

    /**
     * Y for L* = 50 on the 0..100 scale: fy = 66/116 ≈ 0.5690, cubed ≈ 0.1842, and times 100 ≈
     * 18.42. This equals the Y that labToArgb(50f) passes on.
     */
    @JvmStatic
    fun middleGrayLuminance(): Float {
        val fy = (50.0 + 16) / 116
        return fy.pow(3.0).toFloat() * 100.0f // Y
    }

    /**
     * Does nothing without an input connection or when a hint is already set. Walks up the parents
     * until one is not a View. The nearest WithHint ancestor supplies the hint, even when that
     * hint is null.
     */
    @JvmStatic
    fun setHintFromParent(ic: InputConnection?, editorInfo: EditorInfo, view: View) {
        if (ic != null && editorInfo.hintText == null) {
            var parent = view.parent
            while (parent is View) {
                if (parent is WithHint) {
                    editorInfo.hintText = parent.hint
                    return
                }
                parent = parent.getParent()
            }
        }
    }

    /**
     * Dispatches on payload.getAction(); unlisted codes do nothing. Cases that read map use !!, so
     * they throw when map is null. Their casts throw when an expected key is missing or holds
     * another type.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Throws(KeyNullException::class, IllegalAccessException::class, InstantiationException::class)
    fun handleGameAction(baseActivity: BaseActivity, payload: PayloadReader, map: Map<String, Any>?, requestType: Int) {

        val activity = baseActivity.getActivity()

        var playerInfo: UserInfo
        var q: ArrayList<Question>?
        var turnId: Int
        var gameId: Int
        var catId: Int
        var limit: Int
        var turnChallengeInfo: GameChallengeTurnInfo

        when (payload.getAction()) {
            11 -> {
                val name = activity.getString(R.string.ligaELO)
                q = payload.getList(Question::class.java, "q") as ArrayList<Question>?
                playerInfo = map!!["userInfo"] as UserInfo
                turnId = payload.getInt("g")
                gameId = payload.getInt("t")
                catId = payload.getInt("c")
                limit = payload.getInt("f")
                // A userId of -1 takes the opponent from payload key "u". Otherwise playerInfo
                // itself becomes the opponent, updated from "fr" when that key holds a String, and
                // any failure there is ignored.
                val hisPlayerInfo = if (playerInfo.getUserId() == -1) {
                    payload.getObject(UserInfo::class.java, "u") as UserInfo
                } else {
                    try {
                        val resumePoint = payload.getValue("fr") as String
                        playerInfo.setFriendCode(resumePoint)
                    } catch (e: Exception) {
                    }
                    playerInfo
                }
                turnChallengeInfo = GameChallengeTurnInfo().apply {
                    setId(turnId)
                    setCategoryId(catId)
                    setGameId(gameId)
                    setOpponent(hisPlayerInfo)
                    setLeagueName(name)
                    setLimit(limit)
                }

                // Borramos la partida del cache si existe
                val gameConfig = GameConfig.getInstance()
                // For userId 42 and category 7 the key is "cs_42_7". It is removed before the
                // challenge is shown.
                val cacheKey = "cs_" + playerInfo.getUserId() + "_" + turnChallengeInfo.getCategoryId()
                gameConfig.challengeCache.remove(cacheKey)

                // Mostramos el desafío
                VersusChallengeActivity.start(activity, q, true, turnChallengeInfo)

                // Y añadimos a la lista
                GameListManager.getInstance().sessionState.apply {
                    // Copies the "v" list, appends to the copy and stores it back with setList, so
                    // the list object read here is not modified.
                    val list = ArrayList(getList("v"))
                    turnChallengeInfo.setTimeLeft(172799)
                    list.add(turnChallengeInfo)
                    setList("v", list)
                    changed = true
                }
                GameListManager.getInstance().sessionState.newObject = true
            }
            12 -> Toast.makeText(activity, activity.getString(R.string.noEncuentraOponente), Toast.LENGTH_SHORT).show()
            17 -> Toast.makeText(activity, activity.getString(R.string.retosRestaurados), Toast.LENGTH_SHORT).show()
            18 -> {
                // A missing "u" yields 0, and the update still runs with that id.
                val userId = payload.getIntOrDefault(0, "u")
                val quizDatabase = ChatDatabase.getInstance(activity)
                // A database failure is only logged. The not-found dialog is shown either way, and
                // close() runs in finally.
                try {
                    quizDatabase.open()
                    val values = ContentValues()
                    values.put("IS_ACTIVE", 0)
                    val args = arrayOf(userId.toString())
                    quizDatabase.db.update("FRIENDS", values, "USER_ID=?", args)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    quizDatabase.close()
                }
                DialogHelper.showInfoDialog(activity, activity.getString(R.string.dialog_pl_notfound_title), activity.getString(R.string.dialog_pl_notfound_info))
            }
            19 -> DialogHelper.showInfoDialog(activity, activity.getString(R.string.dialog_notfriends_title), activity.getString(R.string.dialog_notfriends_info))
            21 -> {
                q = payload.getList(Question::class.java, "q") as ArrayList<Question>?
                catId = map!!["catId"] as Int
                val intent = Intent(activity, GameOnePlayerActivity::class.java)
                intent.putExtra("q", q)
                intent.putExtra("categoryID", catId)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
            }
            37 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_player_tournament_title), activity.getString(R.string.dialog_limit_player_tournament_info), false)
            38 -> Toast.makeText(activity, activity.getString(R.string.alreadyInvited), Toast.LENGTH_SHORT).show()
            60 -> {
                val instance = GameListManager.getInstance()
                val gameBoardInfo = GameBoardInfo().apply {
                    setId(payload.getInt("g"))
                    setGameId(payload.getInt("t"))
                    val name = activity.getString(R.string.ligaELO)
                    // The name from payload key "n" is used only when gameId is positive;
                    // otherwise the localized default league name is used.
                    setLeagueName(if (getGameId() > 0) payload.getValue("n") as String else name)
                    setTimeLeft(payload.getInt("d"))
                    setLimit(payload.getInt("f"))
                }
                // setQuick is called only when the map carries "quick".
                var quickBoard: Boolean? = map!!["quick"] as Boolean?
                if (quickBoard != null) {
                    gameBoardInfo.setQuick(if (quickBoard) 1 else 0)
                }
                // Players are attached only for requestType 51 with a non-null list, each starting
                // at status 0.
                val playerList = map["playerList"] as ArrayList<UserInfo>?
                if (requestType == 51 && playerList != null) {
                    val boardPlayerInfoList = ArrayList<BoardPlayerInfo>(playerList.size)
                    for (userInfo in playerList) {
                        val boardPlayerInfo = BoardPlayerInfo().apply {
                            setUserInfo(userInfo)
                            setStatus(0)
                        }
                        boardPlayerInfoList.add(boardPlayerInfo)
                    }
                    gameBoardInfo.setPlayers(boardPlayerInfoList)
                }
                instance.sessionState.apply {
                    // Unlike case 11, the "w" list is mutated in place. The cast throws if getList
                    // returns another type.
                    val list = getList("w") as ArrayList<Any?>
                    list.add(gameBoardInfo)
                    changed = true
                }

                // :::::::::::::::::::::::::::::::::
                // Mostramos mensaje de invitación a tablero
                // :::::::::::::::::::::::::::::::::
                if ((activity !is FriendsInviteBoardActivity) && AppPreferences.getInstance().isFlagEnabled("dbin")) {
                    // This dialog is shown only when the "dbin" flag is set and the current screen
                    // is not FriendsInviteBoardActivity. Otherwise a Snackbar is used, or a Toast
                    // when the layout has no coordinator_layout.
                    val view =
                        (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                            R.layout.dialog_msg,
                            null
                        )
                    val dialog = AlertDialog.Builder(activity).apply {
                        setView(view)
                    }.create()
                    view.findViewById<TextView>(R.id.dialog_msg_title_text).apply {
                        setText(activity.getString(R.string.partidaTableroInv))
                    }
                    view.findViewById<TextView>(R.id.dialog_msg_msg_text).apply {
                        setText(activity.getString(R.string.partidaTableroInvInfo))
                    }
                    val okButton = view.findViewById<View>(R.id.dialog_ok_button)
                    okButton.setOnClickListener(DismissOnlyClickListener(dialog, 1))
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val msg = activity.getString(R.string.partidaTableroInv)
                    val coordinatorLayout = activity.findViewById<View>(R.id.coordinator_layout) as CoordinatorLayout?
                    if (coordinatorLayout != null) {
                        val snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT)
                        val sbColor = ContextCompat.getColor(activity, R.color.dark_grey)
                        snackbar.view.setBackgroundColor(sbColor)
                        snackbar.show()
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    }
                }
                // :::::::::::::::::::::::::::::::::
            }
            61 -> {
                // "dbst" defaults to true, so the dialog appears unless the preference is stored
                // as false.
                if (AppPreferences.getInstance().prefs.getBoolean("dbst", true)) {
                    val view =
                        (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                            R.layout.dialog_msg,
                            null
                        )
                    val dialog = AlertDialog.Builder(activity).apply {
                        setView(view)
                    }.create()
                    view.findViewById<TextView>(R.id.dialog_msg_title_text).apply {
                        setText(activity.getString(R.string.partidaTableroEmpezada))
                    }
                    view.findViewById<TextView>(R.id.dialog_msg_msg_text).apply {
                        setText(activity.getString(R.string.partidaTableroEmpezadaInfo))
                    }
                    val okButton = view.findViewById<View>(R.id.dialog_ok_button)
                    okButton.setOnClickListener(DismissOnlyClickListener(dialog, 0))
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val msg = activity.getString(R.string.partidaTableroEmpezada)
                    val coordinatorLayout = activity.findViewById<View>(R.id.coordinator_layout) as CoordinatorLayout?
                    if (coordinatorLayout != null) {
                        val snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT)
                        val sbColor = ContextCompat.getColor(activity, R.color.dark_grey)
                        snackbar.view.setBackgroundColor(sbColor)
                        snackbar.show()
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    }
                }
                GameListManager.getInstance().sessionState.newObject = true
            }
            76 -> {
                val gameId = map!!["gameId"] as Int
                // The first stats entry gets the local user's name, so an empty list throws here.
                val statsList = payload.getList(BoardPlayerInfoStats::class.java, "l")
                (statsList[0] as BoardPlayerInfoStats).setUserName(AppUtils.getUserName())
                val intent = Intent(activity, GameBoardStatsActivity::class.java)
                intent.putExtra("gameId", gameId)
                intent.putExtra("statsList", statsList)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
            }
            78 -> {
                val msgTitle = activity.getString(R.string.dialog_button_board_stats)
                val msg = activity.getString(R.string.nostats_info)
                DialogHelper.showInfoDialog(activity, msgTitle, msg)
            }
            81 -> {
                val info = map!!["userInfo"] as UserInfo
                val quizDatabase = ChatDatabase.getInstance(activity)
                try {
                    // Only positive ids are written. The existing FRIENDS row is updated, with the
                    // full UserInfo as JSON in DATA. When no row matched, the same values plus
                    // USER_ID and IS_BLOCKED = 0 are inserted.
                    if (info.getUserId() > 0) {
                        quizDatabase.open()
                        val values = ContentValues()
                        values.put("IS_FRIEND", 1)
                        values.put("IS_ACTIVE", 1)
                        values.put("DATA", Gson().toJson(info))
                        val args = arrayOf("" + info.getUserId())
                        if (quizDatabase.db.update("FRIENDS", values, "USER_ID=?", args) == 0) {
                            values.put("USER_ID", info.getUserId())
                            values.put("IS_BLOCKED", 0)
                            quizDatabase.db.insert("FRIENDS", null, values)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    quizDatabase.close()
                }
                Toast.makeText(activity, activity.getString(R.string.anadidoAmigo), Toast.LENGTH_SHORT).show()
            }
            82 -> {
                val userId = (map!!["userInfo"] as UserInfo).getUserId()
                val quizDatabase = ChatDatabase.getInstance(activity)
                try {
                    // Id 0 skips the database, but the removal Toast is still shown.
                    if (userId != 0) {
                        quizDatabase.open()
                        val args = arrayOf(userId.toString(), "1")
                        val values = ContentValues()
                        values.put("IS_FRIEND", 0)
                        // A blocked row (IS_BLOCKED = 1) is kept with IS_FRIEND = 0. When no
                        // blocked row matched, any row for that id is deleted.
                        if (quizDatabase.db.update("FRIENDS", values, "USER_ID=? AND IS_BLOCKED=?", args) == 0) {
                            quizDatabase.db.delete("FRIENDS", "USER_ID=?", arrayOf(userId.toString()))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    quizDatabase.close()
                }
                Toast.makeText(activity, activity.getString(R.string.borradoAmigo), Toast.LENGTH_SHORT).show()
            }
            89 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_board_title), activity.getString(R.string.dialog_limit_manyselected_info), true)
            90 -> {
                val msgTitle = activity.getString(R.string.dialog_limit_difpsr_title)
                val msg = activity.getString(R.string.dialog_limit_difpsr_info)
                DialogHelper.showMessageDialog(activity, msgTitle, msg, true)
            }
            91 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_challenge_title), activity.getString(R.string.dialog_manychallenges_info), false)
            92 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_challenge_title), activity.getString(R.string.dialog_manychallenges_sameplayer_info), false)
            93 -> {
                val timeMillis = payload.getInt("t")
                // Throws ClassCastException unless the activity is a QuizBaseActivity.
                val quizActivity = activity as RewardedAdActivity
                val sb = AppUtils.formatTime(activity, timeMillis, false)
                DialogHelper.showActionDialog(
                    quizActivity,
                    quizActivity.getString(R.string.limitePartidas),
                    quizActivity.getString(R.string.limitePartidas_info, sb),
                    quizActivity.getString(R.string.verVideo),
                    SocialClickListener(quizActivity, 4)
                )
            }
            94 -> DialogHelper.showInfoDialog(activity, activity.getString(R.string.dialog_limit_challenge_title), activity.getString(R.string.dialog_limit_friend_info))
            95 -> {
                val msgTitle = activity.getString(R.string.dialog_limit_board_title)
                val msg = activity.getString(R.string.dialog_limit_randomboard_info)
                DialogHelper.showInfoDialog(activity, msgTitle, msg)
            }
            96 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_board_title), activity.getString(R.string.dialog_manyboard_sameplayer_info), true)
            97 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_challenge_title), activity.getString(R.string.dialog_manychallenges_sameplayer_time_info), false)
            98 -> DialogHelper.showInfoDialog(activity, activity.getString(R.string.dialog_limit_answer_title), activity.getString(R.string.dialog_limit_answer_info))
            99 -> DialogHelper.showInfoDialog(activity, activity.getString(R.string.dialog_limit_challenge_title), activity.getString(R.string.dialog_limit_challenge_theme_info))
            127 -> Toast.makeText(activity, activity.getString(R.string.league_cancel), Toast.LENGTH_SHORT).show()
            // Shows the same dialog as action 96.
            137 -> DialogHelper.showMessageDialog(activity, activity.getString(R.string.dialog_limit_board_title), activity.getString(R.string.dialog_manyboard_sameplayer_info), true)
        }
    }

    /**
     * Maps 0..2 to 1..3. Any other value, including negatives, gives 1. Example: 2 gives 3, and 5
     * gives 1.
     */
    @JvmStatic
    fun resolveValue3(value: Int): Int {
        (1..3).forEach { if (it - 1 == value) return it }
        return 1
    }

    /**
     * Maps 0..5 to 1..6. Any other value gives 1. Example: 0 gives 1, 5 gives 6, and 6 gives 1.
     */
    @JvmStatic
    fun resolveValue6(value: Int): Int {
        (1..6).forEach { if (it - 1 == value) return it }
        return 1
    }

}

    /**
     * Never returns; the given error is always thrown.
     */
    override fun b(error: y0.a_2): Any? {
        throw error
    }

    /**
     * Returns a new, empty LinkedHashSet on every call.
     */
    override fun d(): Any? {
        return LinkedHashSet<Any?>()
    }

    override fun zza(): Any? {
        z8.k2_2.a
        return zznm.zzj()
    }
}
