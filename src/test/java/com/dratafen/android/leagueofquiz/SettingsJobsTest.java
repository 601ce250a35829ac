/*
 * Runs whole user jobs through the app's real activities under Robolectric, against a GameServer
 * that StandIn starts before each test. The jobs cover settings editing, saving and unlinking;
 * proposing, listing, editing, deleting, rating and reporting questions; push messages turned into
 * notifications; and the instruction and menu screens. setUp seeds the preferences and session
 * token of a logged-in user, and tearDown stops the server. Helpers open activities with their
 * lifecycle, follow the intent a screen started, tap through StandIn and look up views in the
 * latest dialog. Assertions check the screens, the preferences and the server's stored state and
 * last request per action.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.dialog.ManageReportDialog;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesDetailActivity;
import com.dratafen.android.leagueofquiz.old.activity.NotificationActivity;
import com.dratafen.android.leagueofquiz.old.fcm.MyFcmListenerService;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageMyQuestionsActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionEditorActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMenuActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMyPendingReportsActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionRateActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.SupportersActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import gameserver.GameServer;
import gameserver.ServerState;
import java.security.Permission;
import java.util.Map;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 settings, J15 proposed questions, J17 pushes, J19 instructions and menus: each job through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsJobsTest.ShadowUmp.class)
public class SettingsJobsTest {

    /**
     * Started fresh in setUp and stopped in tearDown; tests read its state and lastRequest to see
     * what the app sent and what it was answered.
     */
    GameServer server;

    /** Sees the consent form asked for (the stand-in shows nothing). */
    @Implements(UserMessagingPlatform.class)
    public static class ShadowUmp {
        /**
         * Set by the shadow on each consent request; the settings test compares it with its own
         * activity.
         */
        static Activity shown;

        @Implementation
        protected static void loadAndShowConsentFormIfRequired(Activity a, ConsentForm.OnConsentFormDismissedListener l) {
            shown = a;
            // Calls the dismissed listener at once with no error, so the app carries on as if the
            // form had been closed.
            l.onConsentFormDismissed(null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // a start of an activity the manifest does not declare fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StandIn.deviceApps();
        server = StandIn.start();
        // Seeds a logged-in user. The id 101 under f is the account later read from
        // server.state.accounts, and C101 under r is the restore code the settings screen shows.
        // b, h, c and e hold the avatar, flag, phrase and language the settings tests change or
        // expect kept. commit writes them synchronously, before any screen reads them.
        prefs().edit().putInt("f", 101).putString("a", "Marta").putString("r", "C101").putString("h", "es")
                .putInt("b", 3).putInt("l", 5).putString("c", "Hola").putString("e", "esES").commit();
        // The session token; unlink must clear it, and the push test sets it to null before
        // opening NotificationActivity.
        GameListManager.getInstance().token = "tok-101";
        // Granted so posting notifications is allowed and the push tests can find what was posted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.resetPicasso();
        // server stays null if setUp failed before StandIn.start returned.
        if (server != null) {
            server.stop();
        }
    }

    static SharedPreferences prefs() {
        // The same SharedPreferences instance the app writes through AppPreferences, so tests see
        // its writes at once.
        return AppPreferences.getInstance().prefs;
    }

    /** Taps as a person would: on screen, after the screens' 300 ms double-click guard. */
    static void click(View v) {
        StandIn.tap(v);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // ready to be tapped.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // followed once; the intent must target type before it is opened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    static View dialogView(int id) {
        // Only the most recently shown dialog is searched, so call it after the dialog for the
        // current step has opened.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void j14FacebookAvatarIsTakenFromTheLogin() throws Exception {
        // Clears any earlier token and permission request so the checks below see only this login.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().requestedPermissions = null;
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectImageProfileActivity.class).putExtra("requestCode", 100);
        SelectImageProfileActivity picker = open(SelectImageProfileActivity.class, pick);
        click(picker.findViewById(R.id.selectimage_fb_button));
        assertEquals(Arrays.asList("public_profile"), LoginManager.getInstance().requestedPermissions);
        // The login result is delivered by hand; the picker must then finish and return the
        // token's third value, fb-77, as the avatarUrl extra.
        LoginManager.getInstance().deliver(new LoginResult(new AccessToken("t", "a", "fb-77"), null, null));
        assertTrue(StandIn.await(picker::isFinishing, 5000));
        assertEquals("fb-77", shadowOf(picker).getResultIntent().getStringExtra("avatarUrl"));
    }

    @Test
    public void j14SettingsAreSentKeptAndUnlinked() throws Exception {
        SettingsActivity s = open(SettingsActivity.class, new Intent());
        TextView code = s.findViewById(R.id.settings_restore_code_textview);
        // With a restore code stored under r, the code row is shown and contains it.
        assertEquals(View.VISIBLE, code.getVisibility());
        assertTrue(code.getText().toString().contains("C101"));
        // avatar, pattern and flag through the edit dialog
        click(s.findViewById(R.id.settings_edit_floatingactionbutton));
        // The avatar button starts the picker for a result; the test answers that request directly
        // with image 9 instead of opening the picker.
        click(dialogView(R.id.dialog_settings_avatar_button));
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(SelectImageProfileActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imageSelectedId", 9).putExtra("avatarUrl", ""));
        Spinner flags = (Spinner) dialogView(R.id.dialog_settings_flag_spinner);
        // Any flag other than the seeded es; the checks below only need the saved flag to have
        // changed and to match the preference.
        flags.setSelection(2);
        click(dialogView(R.id.dialog_ok_button));
        // phrase, language, switches
        ((EditText) s.findViewById(R.id.settings_frase_edittext)).setText("Nueva frase");
        click(s.findViewById(R.id.settings_language_imageview));
        // The second language entry; its tag must end up under e and in the reopened screen's
        // language field.
        View lang = ((ViewGroup) dialogView(R.id.lang2_linearlayout)).getChildAt(1);
        click(lang);
        click(dialogView(R.id.dialog_ok_button));
        ((SwitchCompat) s.findViewById(R.id.settings_sound_switch)).setChecked(true);
        ((SwitchCompat) s.findViewById(R.id.settings_chat_switch)).setChecked(false);
        ((SwitchCompat) s.findViewById(R.id.settings_notifications_chat_switch)).setChecked(false);
        ((SwitchCompat) s.findViewById(R.id.settings_notifications_sound_switch)).setChecked(true);
        // Saving goes through the server, so the test waits for the screen to finish before
        // reading the stored account and the preferences.
        shadowOf(s).clickMenuItem(R.id.action_settings_save);
        assertTrue(StandIn.await(s::isFinishing, 10000));
        // Account 101 on the server must hold the picked avatar, the new phrase and the new flag,
        // while the preferences hold the same avatar, language and switch states.
        ServerState.Account me = server.state.accounts.get(101);
        assertEquals(9, me.avatar);
        assertEquals("Nueva frase", me.phrase);
        assertEquals(prefs().getString("h", ""), me.flag);
        assertFalse("es".equals(me.flag));
        assertEquals(9, prefs().getInt("b", 0));
        assertEquals(lang.getTag(), prefs().getString("e", ""));
        assertTrue(prefs().getBoolean("sound", false));
        assertFalse(prefs().getBoolean("j", true));
        assertFalse(prefs().getBoolean("o", true));
        assertTrue(prefs().getBoolean("nsound", false));

        // a new start reads them back; consent entry and unlink
        SettingsActivity again = open(SettingsActivity.class, new Intent());
        // A second screen reads the saved language and switches back from the preferences, not
        // from the first screen.
        assertEquals(lang.getTag(), again.language);
        assertFalse(((SwitchCompat) again.findViewById(R.id.settings_chat_switch)).isChecked());
        click(again.findViewById(R.id.settings_privacy_adsconsent_linearlayout));
        // The wait's result is not used; the assertEquals below does the check once the wait has
        // ended or timed out.
        StandIn.await(() -> ShadowUmp.shown == again, 2000);
        assertEquals(again, ShadowUmp.shown);
        // Unlink first opens a confirmation dialog, whose OK is tapped below.
        click(again.findViewById(R.id.settings_unlink_account_button));
        SecurityManager sm = System.getSecurityManager();
        // checkExit throws, so a System.exit reached from the confirmed unlink cannot end the test
        // JVM. checkPermission accepts everything, so installing and later restoring the manager
        // is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            click(dialogView(R.id.dialog_ok_button));
        } finally {
            // Restored in finally so later tests run with the original manager.
            System.setSecurityManager(sm);
        }
        // After unlink the stored id is 0 and the token is null. An alarm is scheduled whose
        // intent starts SplashActivity, bringing the app back at its start screen.
        assertEquals(0, prefs().getInt("f", 0));
        assertNull(GameListManager.getInstance().token);
        AlarmManager alarms = (AlarmManager) again.getSystemService(Context.ALARM_SERVICE);
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void j15ProposeListDeleteRateAndReports() throws Exception {
        // Two questions by another user, 102, wait to be rated; their state fields after rating
        // show how each vote was recorded.
        ServerState.Question other = pending("¿Otra?"), bad = pending("¿Mala?");
        ManageQuestionMenuActivity menu = open(ManageQuestionMenuActivity.class, new Intent());
        // propose (43)
        click(menu.findViewById(R.id.manageq_menu_add_relativelayout));
        ManageQuestionEditorActivity editor = follow(menu, ManageQuestionEditorActivity.class);
        // Moves through the editor's steps as a user would before sending and confirming.
        fillQuestion(editor, "¿Capital de Italia?", "Roma");
        click(editor.findViewById(R.id.managequestion_create_send_textview));
        click(dialogView(R.id.dialog_ok_button));
        assertTrue(StandIn.await(editor::isFinishing, 10000));
        // The new question is the last one added to the server's list, so it is taken from the
        // end.
        assertEquals(1, server.lastRequest(43).reply);
        ServerState.Question mine = server.state.questions.get(server.state.questions.size() - 1);
        assertEquals("¿Capital de Italia?", mine.text);
        assertEquals(101, mine.owner);
        // list mine (40 -> 50) with its votes, delete (46 -> 54)
        mine.up = 2;
        // up was set on the server object just above, so the list must show 2 up-votes and 0
        // down-votes from the reply.
        click(menu.findViewById(R.id.manageq_menu_mylist_relativelayout));
        ManageMyQuestionsActivity list = follow(menu, ManageMyQuestionsActivity.class);
        RecyclerView rows = list.findViewById(R.id.manageq_mylist_recyclerview);
        // Rows fill in only after the reply, so the test waits for the first child.
        assertTrue(StandIn.await(() -> rows.getChildCount() > 0, 10000));
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.row_myquestion_upvotes_textview)).getText().toString());
        assertEquals("0", ((TextView) rows.getChildAt(0).findViewById(R.id.row_myquestion_downvotes_textview)).getText().toString());
        // edit (43 with its id): the editor opens on the filled form
        click(rows.getChildAt(0).findViewById(R.id.row_myquestion_edit_button));
        // The editor opened from a row must already hold the question; only its text is changed,
        // so answer one stays Roma.
        ManageQuestionEditorActivity edit = follow(list, ManageQuestionEditorActivity.class);
        EditText field = edit.findViewById(R.id.managequestion_create_question_edittext);
        click(field);
        field.setText("¿Capital de Italia hoy?");
        click(edit.findViewById(R.id.managequestion_create_send_textview));
        click(dialogView(R.id.dialog_ok_button));
        assertTrue(StandIn.await(edit::isFinishing, 10000));
        assertEquals("¿Capital de Italia hoy?", mine.text);
        assertEquals("Roma", mine.answers[0]);
        // The list screen is still open, so its first row is used again for delete; waiting on
        // lastRequest(46) covers the send happening later.
        click(rows.getChildAt(0).findViewById(R.id.row_myquestion_delete_button));
        click(dialogView(R.id.dialog_ok_button));
        assertTrue(StandIn.await(() -> server.lastRequest(46) != null, 10000));
        assertEquals(54, server.lastRequest(46).reply);
        assertFalse(server.state.questions.contains(mine));
        // rate another player's question (41 -> 51, 42)
        click(menu.findViewById(R.id.manageq_menu_vote_relativelayout));
        assertTrue(StandIn.await(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000));
        ManageQuestionRateActivity rate = follow(menu, ManageQuestionRateActivity.class);
        // The two pending questions are rated in turn: the first with one answer marked correct,
        // the second with another answer marked wrong and a reason checked. The waits on
        // answerLocked are not checked.
        StandIn.await(() -> rate.answerLocked, 3000);
        click(rate.answerButton1);
        click(rate.findViewById(R.id.manageq_rate_correct_button));
        StandIn.await(() -> rate.answerLocked, 3000);
        click(rate.answerButton2);
        click(rate.findViewById(R.id.manageq_rate_wrong_button));
        // The reason check box is found by its visible text anywhere in the dialog's root view.
        click(GamesJobsTest.find(dialogView(R.id.dialog_ok_button).getRootView(), android.widget.CheckBox.class,
                c -> "Está mal escrita".contentEquals(c.getText())));
        click(dialogView(R.id.dialog_ok_button));
        assertTrue(StandIn.await(rate::isFinishing, 10000));
        assertEquals(1, other.state);
        assertEquals(-1, bad.state);
        // The rd string sent with action 42 must contain "gr":1 for the checked reason.
        assertTrue(((String) server.lastRequest(42).m.get("rd")).contains("\"gr\":1"));
        // its owner's list (40 -> 50) shows the count of each reason given
        bad.owner = 101;
        // bad has just been given to user 101, so its own list now holds the rejected question
        // with its reason counts.
        click(menu.findViewById(R.id.manageq_menu_mylist_relativelayout));
        RecyclerView rejected = follow(menu, ManageMyQuestionsActivity.class).findViewById(R.id.manageq_mylist_recyclerview);
        assertTrue(StandIn.await(() -> rejected.getChildCount() > 0, 10000));
        click(rejected.getChildAt(0).findViewById(R.id.row_myquestion_detail_button));
        // The detail dialog must count one grammar reason and none under other.
        assertEquals("1", ((TextView) dialogView(R.id.row_myquestion_negativerating_grammar_textview)).getText().toString());
        assertEquals("0", ((TextView) dialogView(R.id.row_myquestion_negativerating_other_textview)).getText().toString());
        // my reports (47 -> 57)
        server.state.reports.add(Map.<String, Object>of("q", other.id, "u", 101));
        // A report by user 101 on other was added to the server state above, so the list must hold
        // exactly one row.
        click(menu.findViewById(R.id.manageq_menu_myreports_relativelayout));
        ManageQuestionMyPendingReportsActivity reports = follow(menu, ManageQuestionMyPendingReportsActivity.class);
        android.widget.ListView lv = reports.findViewById(R.id.manageq_mypendingreports_listview);
        assertTrue(StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 10000));
        // report it again (73) with a reason that asks for a description
        click(lv.getChildAt(0));
        // The dialog for the tapped row is read from the screen's progressDialog2 field; reason 2
        // is chosen and the detail field is tapped before typing.
        ManageReportDialog again = reports.progressDialog2;
        again.reasonSpinner.setSelection(2);
        EditText detail = again.findViewById(R.id.dialog_report_detail_edittext);
        click(detail);
        detail.setText("Le falta una tilde");
        click(again.findViewById(R.id.dialog_report_send_button));
        assertTrue(StandIn.await(() -> server.lastRequest(73) != null, 10000));
        // The request must carry the typed text under t and the spinner position 2 under r.
        assertEquals("Le falta una tilde", server.lastRequest(73).m.get("t"));
        assertEquals(2, ((Number) server.lastRequest(73).m.get("r")).intValue());
    }

    /**
     * Adds a question straight into the server state: a new id, owner 102 (not the seeded user),
     * state 0, four answers and correct set to 1. It is returned so a test can read its state
     * after rating.
     */
    ServerState.Question pending(String text) {
        ServerState.Question q = new ServerState.Question();
        q.id = server.state.newId();
        q.owner = 102;
        q.state = 0;
        q.text = text;
        q.answers = new String[]{"a", "b", "c", "d"};
        q.correct = 1;
        server.state.questions.add(q);
        return q;
    }

    /**
     * Taps past the editor's first step, then sets category 1, the question, answer one from a1
     * and three fixed answers; blanks in a1 exercise the empty-answer check.
     */
    static void fillQuestion(ManageQuestionEditorActivity editor, String q, String a1) {
        click(editor.findViewById(R.id.managequestion_create_continue_textview));
        ((Spinner) editor.findViewById(R.id.createquestion_category_spinner)).setSelection(1);
        ((EditText) editor.findViewById(R.id.managequestion_create_question_edittext)).setText(q);
        ((EditText) editor.findViewById(R.id.managequestion_create_answer1_edittext)).setText(a1);
        ((EditText) editor.findViewById(R.id.managequestion_create_answer2_edittext)).setText("Milán");
        ((EditText) editor.findViewById(R.id.managequestion_create_answer3_edittext)).setText("Nápoles");
        ((EditText) editor.findViewById(R.id.managequestion_create_answer4_edittext)).setText("Turín");
    }

    @Test
    public void j14WithoutCodeOrSessionNothingIsSaved() throws Exception {
        // An empty restore code hides the code row and shows the recover text instead.
        prefs().edit().putString("r", "").commit();
        SettingsActivity s = open(SettingsActivity.class, new Intent());
        assertEquals(View.GONE, s.findViewById(R.id.settings_restore_code_textview).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.settings_recover_info_textview).getVisibility());
        // The server answers the save for this token with reply 16, checked at the end. The app
        // must then show the connection error, stay open and keep Hola as the stored phrase.
        GameListManager.getInstance().token = "caducado";
        ((EditText) s.findViewById(R.id.settings_frase_edittext)).setText("Sin sesión");
        shadowOf(s).clickMenuItem(R.id.action_settings_save);
        assertTrue(StandIn.await(() -> s.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(s.isFinishing());
        assertEquals("Hola", prefs().getString("c", ""));
        assertEquals(16, server.lastRequest(4).reply);
    }

    @Test
    public void j15EmptyAnswerAndNothingToRate() throws Exception {
        ManageQuestionEditorActivity editor = open(ManageQuestionEditorActivity.class, new Intent());
        // Answer one is only spaces, so it counts as empty and the form is refused with a toast
        // before anything is sent.
        fillQuestion(editor, "¿Sin respuesta?", "   ");
        click(editor.findViewById(R.id.managequestion_create_send_textview));
        assertEquals(editor.getString(R.string.errorCamposPreguntas), ShadowToast.getTextOfLatestToast());
        ManageQuestionMenuActivity menu = open(ManageQuestionMenuActivity.class, new Intent());
        // With nothing to rate, the rate entry only shows a toast and starts no screen.
        click(menu.findViewById(R.id.manageq_menu_vote_relativelayout));
        assertTrue(StandIn.await(() -> menu.getString(R.string.noQuestionEvaluateList).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(menu).getNextStartedActivity());
        // No action 43 request at all shows the blank-answer form never reached the server.
        assertNull(server.lastRequest(43));
    }

    /**
     * kv alternates keys and values, so it needs an even length; the message goes to a service
     * instance built by Robolectric, the way FCM would deliver it.
     */
    static void push(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(b));
    }

    @Test
    public void j17PushesShowTheirNotificationAndOpenThroughNotificationActivity() throws Exception {
        prefs().edit().putBoolean("i", true).putBoolean("nsound", true).commit();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // One row per push type: the value after a names the type, and the remaining pairs are its
        // fields.
        String[][] kinds = {
                {"a", "c", "c", "102", "u", "102", "m", "Hola", "n", "Luis", "v", "7"},
                {"a", "cr", "n", "Luis"},
                {"a", "bt", "g", "5", "ac", "1", "t", "1", "vs", "1", "ui", "102", "n", "Luis"},
                {"a", "ti", "n", "Copa"},
                {"a", "ls", "n", "Liga", "p", "0"},
                {"a", "lcw", "n", "Liga", "p", "0"},
        };
        for (String[] kind : kinds) {
            // Cleared for each push so the lookup below finds only that push's notification.
            nm.cancelAll();
            push(kind);
            // Chat pushes (type c) are posted with id 1 and all others with id 0. Each must use
            // the same channel and open NotificationActivity, with action_notif c for chat and g
            // for the rest.
            Notification n = shadowOf(nm).getNotification(kind[1].equals("c") ? 1 : 0);
            assertNotNull(kind[1], n);
            assertEquals("def_channel_i_s_l", n.getChannelId());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(kind[1].equals("c") ? "c" : "g", tap.getStringExtra("action_notif"));
        }
        // The notification left from the last push is opened with no session token.
        // NotificationActivity must finish at once, leave no notification and no t preference, and
        // send the user to SplashActivity with action g.
        Intent tap = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        GameListManager.getInstance().token = null;
        // Only create is run; that is enough for the activity to decide, finish and start the next
        // screen.
        NotificationActivity na = Robolectric.buildActivity(NotificationActivity.class, tap).create().get();
        assertTrue(na.isFinishing());
        assertEquals(0, shadowOf(nm).size());
        assertFalse(prefs().contains("t"));
        Intent splash = shadowOf(na).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("g", splash.getStringExtra("action_notif"));
    }

    @Test
    public void j17NoPushShowsWithoutAnAccountOrWithGamesOff() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // First with n false, then with n true but account id 0; neither push may post a
        // notification.
        prefs().edit().putBoolean("n", false).commit();
        push("a", "br", "n", "Luis");
        assertEquals(0, shadowOf(nm).size());
        prefs().edit().putBoolean("n", true).putInt("f", 0).commit();
        push("a", "br", "n", "Luis");
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void j19InstructionsRateShareAndSupporters() throws Exception {
        InstruccionesActivity ins = open(InstruccionesActivity.class, new Intent());
        int[] rows = {R.id.instrucciones_oneplayer_relativelayout, R.id.instrucciones_board_relativelayout,
                R.id.instrucciones_challenge_relativelayout, R.id.instrucciones_psr_relativelayout,
                R.id.instrucciones_elo_relativelayout, R.id.instrucciones_pt_relativelayout,
                R.id.instrucciones_league_relativelayout};
        // Each row, in order, must start the detail screen with its index as tipo, and the detail
        // screen must put content into its frame for that index.
        for (int tipo = 0; tipo < rows.length; tipo++) {
            click(ins.findViewById(rows[tipo]));
            Intent next = shadowOf(ins).getNextStartedActivity();
            assertEquals(tipo, next.getIntExtra("tipo", -1));
            InstruccionesDetailActivity detail = open(InstruccionesDetailActivity.class, next);
            assertTrue(((ViewGroup) detail.findViewById(R.id.instrucciones_content_framelayout)).getChildCount() > 0);
        }
        // what FirebaseInitProvider does at the process start on a device
        if (FirebaseApp.getApps(ins).isEmpty()) {
            FirebaseApp.initializeApp(ins);
        }
        MainActivity main = open(MainActivity.class, new Intent());
        // Drops the intents started while the main screen opened, so the next read sees only the
        // one from the menu item.
        shadowOf(main).clearNextStartedActivities();
        NavigationView nav = main.findViewById(R.id.navigation);
        // The selection handler is called directly with the menu item instead of tapping the
        // drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.navigation_item_rate));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens a view intent whose address ends with this package's id.
        assertTrue(rate.getDataString().endsWith("id=" + main.getPackageName()));
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.navigation_item_contacto));
        // The contact item shows a dialog; cancelling it must start a chooser whose wrapped intent
        // is ACTION_SEND.
        click(dialogView(R.id.dialog_cancel_button));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        ManageQuestionMenuActivity menu = open(ManageQuestionMenuActivity.class, new Intent());
        click(menu.findViewById(R.id.manageq_menu_supporters_relativelayout));
        // The supporters entry must open SupportersActivity with its toolbar in place.
        assertNotNull(follow(menu, SupportersActivity.class).findViewById(R.id.toolbar));
    }
}
