/*
 * Builds the report dialog used from the pending reports screen. It inflates the shared report
 * layout, fills a reason spinner from a string array and a category spinner from the localized
 * category names, and swaps the ViewFlipper page as the reason changes. The send button gets a
 * ReportDialogClickListener holding this dialog, which puts the spinners and reportId in reach
 * through the public fields. Cancel is wired to GameClickListener action 0, which hides the
 * keyboard for the content view and dismisses. The view fields stay null until onCreate runs.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMyPendingReportsActivity;

import app.adapter.HintSpinnerAdapter;
import app.model.NamedValue;
import app.settings.listeners.ReportDialogClickListener;
import app.util2.QuizHelpers;

import java.util.ArrayList;

public final class ManageReportDialog extends Dialog {

    public final ManageQuestionMyPendingReportsActivity activity;
    public final int reportId;

    public ViewFlipper flipper;
    public Spinner reasonSpinner;
    public Spinner categorySpinner;

    public ManageReportDialog(ManageQuestionMyPendingReportsActivity activity, int reportId) {
        super(activity, R.style.alert_dialog_player);
        this.activity = activity;
        this.reportId = reportId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_question);
        View vg = getWindow().getDecorView().findViewById(android.R.id.content);

        flipper = (ViewFlipper)vg.findViewById(R.id.dialog_report_viewflipper);
        reasonSpinner = (Spinner)vg.findViewById(R.id.dialog_report_spinner);
        categorySpinner = (Spinner)vg.findViewById(R.id.dialog_report_correct_category_spinner);

        ArrayList<NamedValue> list = new ArrayList<>();
        String[] db_reasons = activity.getResources().getStringArray(R.array.report_array);
        for (int i = 0; i < db_reasons.length -1; i++) {
            // Each reason is paired with its array index as its value.
            list.add(new NamedValue(db_reasons[i], i));
        }
        this.reasonSpinner.setAdapter(new HintSpinnerAdapter(activity, list));
        this.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows flipper page 0, position 3 shows page 2, and every other
                // position shows page 1. Page 3, which ReportQuestionDialog reaches with position
                // 6, is never shown from here.
                switch (position) {
                    case 0:
                        flipper.setDisplayedChild(0);
                        break;
                    case 3:
                        flipper.setDisplayedChild(2);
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
        String[] categoryArray =  QuizHelpers.getLocalizedNameTable();
        for (int i = 0; i < categoryArray.length; i++) {
            list2.add(new NamedValue(categoryArray[i], i));
        }
        // The prompt is inserted at index 0 after the loop, shifting every category one place
        // down. List position p therefore holds category value p-1, so position 1 holds category
        // 0, and the prompt is built without a value.
        list2.add(0,new NamedValue(activity.getString(R.string.selectTheme)));
        this.categorySpinner.setAdapter(new HintSpinnerAdapter(activity, list2));

        vg.findViewById(R.id.dialog_report_send_button).setOnClickListener(new ReportDialogClickListener(this, 1));
        // The content view is passed as the object so action 0 can hide the keyboard for it before
        // dismissing.
        vg.findViewById(R.id.dialog_report_cancel_button).setOnClickListener(new GameClickListener(0, this, vg));

        setCancelable(true);
    }
}
