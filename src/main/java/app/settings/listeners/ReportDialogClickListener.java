/*
 * Sends clicks by caso to six targets: the instructions screen, the dialog that answers a pending
 * question report, a board button that opens the friends invite screen, the quiz game's back
 * action, the my-questions screen, and the settings screen. Any other caso goes to the splash
 * screen. The report case follows the same validate-then-send flow as the quiz report dialog, but
 * it sends payload type 73 keyed by the dialog's reportId and reads the description straight from
 * the dialog's layout. object1 must have the type its case casts to.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageMyQuestionsActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMyPendingReportsActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;

import app.data.payload.Payload;
import app.model.NamedValue;
import app.quiz.game.QuizGameActivity;
import app.ui.dialog.ManageReportDialog;
import network.HttpClient;

public final class ReportDialogClickListener implements View.OnClickListener {
    /** caso instrucciones */
    static final int CASE_INSTRUCTIONS = 0;
    /** caso enviar reporte */
    static final int CASE_SEND_REPORT_1 = 1;
    /** caso abrir invitaciones de amigos */
    static final int CASE_SEND_REPORT_2 = 2;
    /** caso cerrar partida */
    static final int CASE_SEND_REPORT_3 = 3;
    /** caso mis preguntas */
    static final int CASE_SEND_REPORT_4 = 4;
    /** caso ajustes */
    static final int CASE_SEND_REPORT_5 = 5;
    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final KeyEvent.Callback object1;

    /**
     * @param object1 objeto sobre el que actua el click
     * @param caso    caso a ejecutar
     */
    public ReportDialogClickListener(KeyEvent.Callback object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View view) {
        switch (caso) {
            case CASE_INSTRUCTIONS:
                ((InstruccionesActivity) object1).onClickView(view);
                break;
            case CASE_SEND_REPORT_1: {
                ManageReportDialog dialog = (ManageReportDialog) object1;
                int selectedItemPosition = dialog.reasonSpinner.getSelectedItemPosition();
                ManageQuestionMyPendingReportsActivity activity = dialog.activity;
                // Reason position 0 means no reason is selected; a toast asks for one and nothing
                // is sent.
                if (selectedItemPosition == 0) {
                    Toast.makeText(activity, activity.getString(R.string.report_type_req), Toast.LENGTH_SHORT).show();
                } else {
                    // tipo de dato que requiere el reporte: 1 descripcion, 2 categoria
                    int reportKind;
                    // Position 3 needs a category, and every other non-zero position needs a
                    // written description, so in this dialog no reason can be sent without detail.
                    if (selectedItemPosition == 0) {
                        reportKind = 0;
                    } else if (selectedItemPosition == 3) {
                        reportKind = 2;
                    } else {
                        reportKind = 1;
                    }
                    String detail;
                    if (reportKind == 1) {
                        // The description field is looked up by id in the dialog each time, and
                        // its text is trimmed, so input made only of whitespace counts as empty.
                        detail = ((EditText) dialog.findViewById(R.id.dialog_report_detail_edittext)).getText().toString()
                                .trim();
                        if (detail.isEmpty()) {
                            Toast.makeText(activity, activity.getString(R.string.report_describereq), Toast.LENGTH_SHORT).show();
                            detail = null;
                        }
                    } else if (reportKind == 2) {
                        // If the selected category item has a null numberText, detail stays null,
                        // so the toast shows and nothing is sent.
                        detail = ((NamedValue) dialog.categorySpinner.getSelectedItem()).numberText;
                        if (detail == null) {
                            Toast.makeText(activity, activity.getString(R.string.report_catreq), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        detail = null;
                    }
                    if (detail != null) {
                        Payload payload = new Payload(73);
                        // The request identifies the report by the dialog's reportId and carries
                        // the reason position and the detail; no language code is added here.
                        payload.putMetadata(dialog.reportId, "q");
                        payload.putMetadata(selectedItemPosition, "r");
                        payload.putMetadata(detail, "t");
                        // The loading indicator is shown on the pending reports activity just
                        // before sending.
                        activity.showLoading(R.string.enviandoDatos);
                        HttpClient.send(payload, activity, null);
                    }
                }
                break;
            }
            case CASE_SEND_REPORT_2: {
                MainGameBoardButton button = (MainGameBoardButton) object1;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - button.lastClickTime >= 300L) {
                    button.lastClickTime = SystemClock.elapsedRealtime();
                    // The button's context is cast straight to Activity, which both starts the
                    // invite screen and applies the slide animation.
                    Activity context = (Activity) button.getContext();
                    context.startActivity(new Intent(context, FriendsInviteBoardActivity.class));
                    context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;
            }
            case CASE_SEND_REPORT_3:
                // A static helper on the game activity runs its superclass back behaviour for the
                // given instance.
                QuizGameActivity.callSuperOnBackPressed((QuizGameActivity) object1);
                break;
            case CASE_SEND_REPORT_4:
                ((ManageMyQuestionsActivity) object1).onClickView(view);
                break;
            case CASE_SEND_REPORT_5:
                ((SettingsActivity) object1).onClickView(view);
                break;
            default:
                ((SplashActivity) object1).onClickView(view);
        }
    }
}
