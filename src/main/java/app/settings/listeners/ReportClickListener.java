/*
 * Handles clicks for four screens picked by caso: the instructions screen, the question report
 * dialog during a quiz game, the friends invite board, and the tournament fragment. The report
 * case checks the dialog's inputs and sends a report for the question now shown only when they are
 * complete. When an input is missing it shows a toast and sends nothing. object1 is typed as a
 * context-menu listener but is cast to the concrete type of its case, so the two must agree.
 */
package app.settings.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;

import app.data.payload.Payload;
import app.model.NamedValue;
import app.quiz.game.QuizGameActivity;
import app.tournament.TournamentFragment;
import app.ui.dialog.ReportQuestionDialog;
import app.ui.friends.FriendsInviteBoardFragment;
import network.HttpClient;

public final class ReportClickListener implements View.OnClickListener {
    /** caso instrucciones */
    static final int CASE_INSTRUCTIONS = 0;
    /** caso enviar reporte de pregunta */
    static final int CASE_SEND_REPORT_1 = 1;
    /** caso ir a la pestaña de amigos */
    static final int CASE_BACK = 2;
    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final View.OnCreateContextMenuListener object1;

    /**
     * @param object1 objeto sobre el que actua el click
     * @param caso    caso a ejecutar
     */
    public ReportClickListener(View.OnCreateContextMenuListener object1, int caso) {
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
                ReportQuestionDialog dialog = (ReportQuestionDialog) object1;
                int selectedItemPosition = dialog.reasonSpinner.getSelectedItemPosition();
                QuizGameActivity activity = dialog.owner;
                // Position 0 of the reason spinner means no reason was chosen, so the user is
                // asked to pick one and nothing else happens.
                if (selectedItemPosition == 0) {
                    Toast.makeText(activity, activity.getString(R.string.report_type_req), Toast.LENGTH_SHORT).show();
                } else {
                    // tipo de dato que requiere el reporte: 1 descripcion, 2 categoria, 3 nada
                    int reportKind;
                    // Reason position 3 needs a category and position 6 needs no detail. Every
                    // other position needs a written description; for example, position 4 requires
                    // the text field to be filled.
                    if (selectedItemPosition == 0) {
                        reportKind = 0;
                    } else if (selectedItemPosition == 3) {
                        reportKind = 2;
                    } else if (selectedItemPosition == 6) {
                        reportKind = 3;
                    } else {
                        reportKind = 1;
                    }
                    String detail;
                    if (reportKind == 1) {
                        detail = dialog.detailEdit.getText().toString().trim();
                        if (detail.isEmpty()) {
                            Toast.makeText(activity, activity.getString(R.string.report_describereq), Toast.LENGTH_SHORT).show();
                            // A null detail marks the input as incomplete and stops the send
                            // below.
                            detail = null;
                        }
                    } else if (reportKind == 2) {
                        // The category detail is the selected item's numberText. If it is null,
                        // the toast is shown and detail stays null, so nothing is sent.
                        detail = ((NamedValue) dialog.categorySpinner.getSelectedItem()).numberText;
                        if (detail == null) {
                            Toast.makeText(activity, activity.getString(R.string.report_catreq), Toast.LENGTH_SHORT).show();
                        }
                    } else if (reportKind == 3) {
                        // An empty string, unlike null, lets the report go out with no detail.
                        detail = "";
                    } else {
                        detail = null;
                    }
                    if (detail != null) {
                        // The reported question is the one at the activity's current
                        // questionIndex, identified by its getIndex value.
                        int questionId = activity.questions.get(activity.questionIndex).getIndex();
                        Payload payload = new Payload(72);
                        payload.putMetadata(questionId, "q");
                        // The raw spinner position is sent as the reason, together with the detail
                        // text and the saved language code.
                        payload.putMetadata(selectedItemPosition, "r");
                        payload.putMetadata(detail, "t");
                        payload.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
                        activity.showLoading(R.string.enviandoDatos);
                        HttpClient.send(payload, activity, null);
                    }
                }
                break;
            }
            case CASE_BACK: {
                // The fragment's activity must be a FriendsInviteBoardActivity. Page 1 of its view
                // pager is then selected with a smooth scroll.
                Fragment fragment = (FriendsInviteBoardFragment) object1;
                ((ViewPager) ((FriendsInviteBoardActivity) fragment.getActivity()).findViewById(R.id.viewpager))
                        .setCurrentItem(1, true);
                break;
            }
            default:
                ((TournamentFragment) object1).onClickView(view);
                break;
        }
    }
}
