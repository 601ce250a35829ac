/*
 * Maps each caso to one click action: forwarding to the instructions, pending reports and other
 * screens, dismissing the profile dialog, opening the friends screen for a category button, going
 * back from the invite board, or reloading game history. By default it restarts the app after
 * wiping user data. The restart path builds a launch PendingIntent, clears the data, schedules the
 * launch 100 ms ahead with AlarmManager and then exits the process. object1 must have the type its
 * case casts to.
 */
package app.settings.listeners;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.Screens;

import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.history.HistoryGamesActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMyPendingReportsActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

import app.click2.AppUtils;
import app.ui.dialog.ProfileSettingsDialog;

public final class SettingsClickListener implements View.OnClickListener {
    /** caso instrucciones */
    static final int CASE_RUN_ANIMATION = 0;
    /** marcador caso closeDialog */
    static final int CASE_CLOSE_DIALOG = 1;
    /** caso boton de juego por categoria */
    static final int CASE_TOGGLE_TOP_FEEDS = 2;
    /** marcador caso Back button */
    private static final int CASE_BUSCAR_BACK = 3;
    /** caso historial partidas */
    private static final int CASE_HISTORY_GAMES = 4;
    /** caso reportes pendientes */
    private static final int CASE_RANK = 5;
    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final KeyEvent.Callback object1;

    public SettingsClickListener(KeyEvent.Callback object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View v) {
        switch (caso) {
            case CASE_RUN_ANIMATION:
                ((InstruccionesActivity) object1).onClickView(v);
                break;
            case CASE_CLOSE_DIALOG:
                ((ProfileSettingsDialog) object1).dismiss();
                break;
            case CASE_TOGGLE_TOP_FEEDS: {
                MainGameButton button = (MainGameButton) object1;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - button.lastClickTime >= 300L) {
                    button.lastClickTime = SystemClock.elapsedRealtime();
                    // Opens the friends screen with mode 1 and the button's category id, with the
                    // button's context cast to Activity.
                    Screens.openFriends(1, (Activity) button.getContext(), button.categoryId);
                }
                break;
            }
            case CASE_BUSCAR_BACK:
                FriendsInviteBoardActivity.callSuperOnBackPressed((FriendsInviteBoardActivity) object1);
                break;
            case CASE_HISTORY_GAMES:
                ((HistoryGamesActivity) object1).loadHistory();
                break;
            case CASE_RANK:
                ((ManageQuestionMyPendingReportsActivity) object1).onClickView(v);
                break;
            default: {
                // Every caso above 5 ends up here and needs object1 to be a SettingsActivity.
                Context context = (SettingsActivity) object1;
                // reinicia la app: programa su arranque y termina el proceso
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        // The launch intent is resolved for this app's own package. If the package
                        // manager or the intent is null, the click does nothing.
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same
                            // request code, and FLAG_IMMUTABLE stops whoever fires it from filling
                            // in the intent.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 223344,
                                    launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // The process is killed only once the user data is cleared.
                            if (AppUtils.clearAllUserData(context)) {
                                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                                        .set(AlarmManager.RTC, System.currentTimeMillis() + 100L, pendingIntent);
                                // The process ends right after the alarm is set. The alarm fires
                                // 100 ms later on wall-clock time and launches the app again in a
                                // new process.
                                System.exit(0);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
