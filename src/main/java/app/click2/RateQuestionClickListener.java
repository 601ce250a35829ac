/*
 * Handles a dialog button that records a negative rating for one question in
 * ManageQuestionRateActivity. It reads six reason checkboxes from the content view and adds a
 * two-letter key with value 1 for each checked box. An empty selection is rejected with a toast.
 * Otherwise the vote and the JSON reasons are appended to the activity's running strings, the next
 * question is shown and the dialog closes.
 */
package app.click2;

import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionRateActivity;


import java.util.HashMap;

public final class RateQuestionClickListener implements View.OnClickListener {
    public final View view;
    public final ManageQuestionRateActivity activity;
    /**
     * Written into both votes and voteDetails as the key of the rated question.
     */
    public final int index;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RateQuestionClickListener(View view, ManageQuestionRateActivity activity, int index, androidx.appcompat.app.AlertDialog dialog) {
        this.view = view;
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> dict = new HashMap<>();
        View content = this.view;
        CheckBox check1 = content.findViewById(R.id.row_myquestion_negativerating_grammar_checkbox);
        CheckBox check2 = content.findViewById(R.id.row_myquestion_negativerating_toospecific_checkbox);
        CheckBox check3 = content.findViewById(R.id.row_myquestion_negativerating_wrongregion_checkbox);
        CheckBox check4 = content.findViewById(R.id.row_myquestion_negativerating_wrongcategory_checkbox);
        CheckBox check5 = content.findViewById(R.id.row_myquestion_negativerating_outofcontext_checkbox);
        CheckBox check6 = content.findViewById(R.id.row_myquestion_negativerating_other_checkbox);

        if (check1.isChecked()) {
            dict.put("gr", 1);
        }
        if (check2.isChecked()) {
            dict.put("sp", 1);
        }
        if (check3.isChecked()) {
            dict.put("re", 1);
        }
        if (check4.isChecked()) {
            dict.put("ca", 1);
        }
        if (check5.isChecked()) {
            dict.put("ou", 1);
        }
        if (check6.isChecked()) {
            dict.put("ot", 1);
        }

        // With nothing checked the dialog stays open, so the user can still pick a reason.
        if (dict.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.check_one_option), Toast.LENGTH_SHORT).show();
        } else {
            String selectedData = new com.google.gson.Gson().toJson(dict);
            ManageQuestionRateActivity activity = this.activity;
            // A click within 300 ms of the last recorded one skips the update, but the dialog is
            // still dismissed below.
            if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 300L) {
                activity.lastClickTime = SystemClock.elapsedRealtime();
                // A comma separates entries only once votes is non-empty. From "", index 4 gives
                // "4:-1"; a second rating for index 9 then gives "4:-1,9:-1".
                if (!activity.votes.equals("")) {
                    activity.votes = activity.votes + ",";
                }
                activity.votes = activity.votes + index + ":-1";
                if (!activity.voteDetails.equals("")) {
                    activity.voteDetails = activity.voteDetails + "-";
                }
                // Entries are separated by "-", each written as index, "::", then the JSON. Index
                // 4 with only grammar checked adds 4::{"gr":1}.
                activity.voteDetails += index + "::" + selectedData;
                activity.showNextQuestion(true);
            }
            dialog.dismiss();
        }
    }
}
