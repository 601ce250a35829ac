/*
 * Drives the main screen's one-player start with Robolectric against the GameServer that
 * StandIn.start returns. Each test checks both the screen (dialogs, toasts, started activities,
 * MainActivity's reward fields) and the server's recorded requests, replies and account counters.
 * reachLimit puts account 101 over its daily limit, after which tests tap the limit dialog's video
 * button, with or without ad loads failing. The last test keeps a reward whose restore failed and
 * spends it on a later tap.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.game.oneplayer.GameOnePlayerActivity;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import gameserver.GameServer;
import gameserver.ServerState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ads and play limits: the limit dialog, the rewarded video that restores the games, interstitials between games. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    private GameServer server;
    private ServerState.Account me;

    @Before
    public void setUp() throws Exception {
        // a start of an activity the manifest does not declare fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StandIn.deviceApps();
        // what the manifest's FirebaseInitProvider does at process start (Robolectric starts no providers)
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // The singletons are dropped first, so getInstance builds them again for this test's
        // application and the preference and token written below go into fresh instances.
        AppPreferences.instance = null;
        GameConfig.instance = null;
        GameListManager.instance = null;
        AppPreferences.getInstance().prefs.edit().putInt("f", 101).putBoolean("showInit", false).commit();
        // The session token must be the one the server holds for account 101; the last test swaps
        // it for "expired" to make a restore fail.
        GameListManager.getInstance().token = "tok-101";
        server = StandIn.start();
        me = server.state.accounts.get(101);
    }

    @After
    public void tearDown() throws Exception {
        // failLoads is a static switch, so it is reset after each test; otherwise one test's
        // failing ad loads would carry over into the next test.
        MobileAds.failLoads = false;
        StandIn.resetPicasso();
        server.stop();
    }

    /** The one-player play button of the main screen's first category card is pressed. */
    private static void play(MainActivity main) throws Exception {
        // the screen stays up a moment (the play button drops taps within 300 ms of clock 0)
        StandIn.await(() -> false, 1000);
        StandIn.tap(main.findViewById(R.id.custom_gameoneplayer_play_button));
    }

    /** The main screen, its first card opened by a tap on its header, then its play button. */
    private MainActivity play() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header is the parent of the board image view. Tapping it opens the card, so the play
        // button can be tapped.
        StandIn.tap((View) main.findViewById(R.id.layout_gamebutton_board_imageview).getParent());
        play(main);
        return main;
    }

    /** Daily limit reached: the one-player start answers 93 and the limit dialog offers the video. */
    private static Dialog limitDialog() throws Exception {
        // The latest dialog is taken first, so the wait needs a dialog that appears after this
        // call. A dialog that has a cancel button counts as the limit dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    private MainActivity reachLimit() throws Exception {
        // With a limit of 1 and one game already played, the next start is over the limit.
        server.state.dailyLimit = 1;
        me.dailyGames = 1;
        MainActivity main = play();
        limitDialog();
        return main;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void playLimitShowsTheLimitDialog() throws Exception {
        MainActivity main = reachLimit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.limitePartidas), text(dialog, R.id.dialog_msg_title_text));
        assertEquals(main.getString(R.string.verVideo), text(dialog, R.id.dialog_ok_button));
        // The message must hold a time left, a number followed by h, m or s, such as 3h or 45m.
        assertTrue(text(dialog, R.id.dialog_msg_msg_text).matches(".*\\d+[hms].*"));
        assertEquals(93, server.lastRequest(20).reply);
        // While the limit dialog is up, no game activity has been started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void watchVideoRestoresTheGames() throws Exception {
        MainActivity main = reachLimit();
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button));
        String restored = main.getString(R.string.retosRestaurados);
        assertTrue(StandIn.await(() -> restored.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The restore request 70 carries "123" under "t" and is answered 17, after which the
        // server has set the account's daily count back to 0.
        assertEquals("123", server.lastRequest(70).m.get("t"));
        assertEquals(17, server.lastRequest(70).reply);
        assertEquals(0, me.dailyGames);
        // After a successful restore, both rewarded and rewardPending end false.
        assertFalse(main.rewarded);
        assertFalse(main.rewardPending);
    }

    @Test
    public void rewardedAdThatFailsToLoadRestoresNothing() throws Exception {
        MainActivity main = reachLimit();
        MobileAds.failLoads = true;
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button));
        String error = main.getString(R.string.errorDefault);
        // When the ad fails to load, the screen shows errorDefault as a toast and closes its
        // progress dialog, with no reward recorded.
        assertTrue(StandIn.await(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(main.progressDialog);
        assertFalse(main.rewardLoading);
        assertFalse(main.rewarded);
        // Half a second more passes, so that any restore request sent late would have reached the
        // server before it is checked for.
        StandIn.await(() -> false, 500);
        assertNull(server.lastRequest(70));
        assertEquals(1, me.dailyGames);
    }

    @Test
    public void interstitialBetweenGamesShowsThenTheGameStarts() throws Exception {
        // gamesPlayed equal to shortMin is the case that shows an interstitial before the game;
        // the next test uses shortMin - 1 to stay just below it.
        GameConfig.getInstance().gamesPlayed = GameConfig.getInstance().shortMin;
        MainActivity main = play();
        assertTrue(StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameOnePlayerActivity.class.getName(), game.getComponent().getClassName());
        // The game intent must carry a non-empty question list under "q", given by the start reply
        // 21.
        assertFalse(game.getParcelableArrayListExtra("q").isEmpty());
        assertEquals(21, server.lastRequest(20).reply);
        // shown: the counter starts again (long limit); dismissed: the next one is loaded
        assertEquals(0, GameConfig.getInstance().gamesPlayed);
        assertFalse(GameConfig.getInstance().useShort);
        assertTrue(StandIn.await(() -> main.interstitialAd != null, 3000));
    }

    @Test
    public void belowTheLimitTheGameStartsWithoutInterstitial() throws Exception {
        GameConfig.getInstance().gamesPlayed = GameConfig.getInstance().shortMin - 1;
        MainActivity main = play();
        assertTrue(StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        assertEquals(GameOnePlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Below the threshold, the counter stays at shortMin - 1 and useShort stays true, the
        // reverse of the interstitial case above.
        assertEquals(GameConfig.getInstance().shortMin - 1, GameConfig.getInstance().gamesPlayed);
        assertTrue(GameConfig.getInstance().useShort);
    }

    @Test
    public void rewardWhoseRestoreFailsIsKeptAndTheNextTapRestoresWithoutAd() throws Exception {
        MainActivity main = reachLimit();
        // A token the server does not know makes the restore fail. The reply is 16, the daily
        // count stays 1, and rewarded stays true, so the earned reward is kept.
        GameListManager.getInstance().token = "expired";
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button));
        assertTrue(StandIn.await(() -> server.lastRequest(70) != null && main.progressDialog == null, 10000));
        assertEquals(16, server.lastRequest(70).reply);
        assertTrue(main.rewarded);
        assertFalse(main.rewardPending);
        assertEquals(1, me.dailyGames);

        GameListManager.getInstance().token = "tok-101";
        // Ad loads now fail, so the second restore can only succeed by spending the kept reward
        // without showing an ad.
        MobileAds.failLoads = true;
        play(main);
        StandIn.tap(limitDialog().findViewById(R.id.dialog_ok_button));
        // rewarded turns false once the kept reward has been spent on a restore answered 17.
        assertTrue(StandIn.await(() -> !main.rewarded, 10000));
        assertEquals(17, server.lastRequest(70).reply);
        assertEquals(0, me.dailyGames);
    }
}
