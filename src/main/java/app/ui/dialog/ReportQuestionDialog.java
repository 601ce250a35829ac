/*
 * Builds the question report dialog shown during a quiz game. Reasons from a string array fill one
 * spinner, localized category names fill another, and picking a reason swaps the ViewFlipper page.
 * The views are kept in public fields, so the ReportClickListener attached to send, which receives
 * this dialog, has the chosen reason, category and detail text in reach. Cancel goes to
 * ActionClickListener action 0, which hides the keyboard for the content view and dismisses.
 * selectedCategory is only declared here, so it stays 0 unless other code sets it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.dratafen.android.leagueofquiz.R;

import app.adapter.HintSpinnerAdapter;
import app.model.NamedValue;
import app.quiz.game.QuizGameActivity;
import app.settings.listeners.ReportClickListener;
import app.util2.QuizHelpers;

import java.util.ArrayList;

public final class ReportQuestionDialog extends Dialog {

    public final QuizGameActivity owner;
    public ViewFlipper flipper;
    public Spinner reasonSpinner;
    public Spinner categorySpinner;
    public int selectedCategory;
    public EditText detailEdit;

    public ReportQuestionDialog(QuizGameActivity owner) {
        super(owner, R.style.alert_dialog_player);
        this.owner = owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_question);
        View vg = getWindow().getDecorView().findViewById(android.R.id.content);

        this.flipper = vg.findViewById(com.dratafen.android.leagueofquiz.R.id.dialog_report_viewflipper);
        this.reasonSpinner = vg.findViewById(com.dratafen.android.leagueofquiz.R.id.dialog_report_spinner);
        this.categorySpinner = vg.findViewById(com.dratafen.android.leagueofquiz.R.id.dialog_report_correct_category_spinner);
        // detailEdit is the one view kept here that ManageReportDialog, which uses the same
        // layout, does not keep.
        detailEdit = vg.findViewById(com.dratafen.android.leagueofquiz.R.id.dialog_report_detail_edittext);

        ArrayList<NamedValue> list = new ArrayList<>();
        String[] db_reasons = owner.getResources().getStringArray(R.array.report_array);
        for (int i = 0; i < db_reasons.length; i++) {
            // Each reason is paired with its array index as its value, and every entry of the
            // array is used.
            list.add(new NamedValue(db_reasons[i], i));
        }
        reasonSpinner.setAdapter(new HintSpinnerAdapter(owner, list));
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows page 0, 3 shows page 2, 6 shows page 3, and any other position
                // shows page 1. For example, choosing position 4 shows page 1.
                switch (position) {
                    case 0:
                        flipper.setDisplayedChild(0);
                        break;
                    case 3:
                        flipper.setDisplayedChild(2);
                        break;
                    case 6:
                        flipper.setDisplayedChild(3);
                        break;
                    default:
                        flipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayList<NamedValue> list2 = new ArrayList<NamedValue>();
        String[] categoryArray = QuizHelpers.getLocalizedNameTable();
        for (int i = 0; i < categoryArray.length; i++) {
            list2.add(new NamedValue(categoryArray[i], i));
        }
        // The prompt goes in at index 0 after the loop, so list position p holds category value
        // p-1, such as position 1 holding category 0.
        list2.add(0, new NamedValue(owner.getString(R.string.selectTheme)));
        categorySpinner.setAdapter(new HintSpinnerAdapter(owner, list2));
        vg.findViewById(R.id.dialog_report_send_button).setOnClickListener(new ReportClickListener(this, 1));
        // The content view is passed as the object so action 0 can hide the keyboard for it before
        // dismissing.
        vg.findViewById(R.id.dialog_report_cancel_button).setOnClickListener(new ActionClickListener(0, this, vg));
        setCancelable(true);
    }
}
