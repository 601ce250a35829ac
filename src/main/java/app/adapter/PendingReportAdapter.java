/*
 * Lists the questions from the user's pending reports. Each row shows a category icon, label and
 * colour, the question text and its four answers. Rows are read from the reports field, which
 * getCount also uses.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;

import java.util.ArrayList;
import java.util.List;

import app.util2.QuizHelpers;

public final class PendingReportAdapter extends ArrayAdapter<Question> {
    public final List<Question> reports;

    public PendingReportAdapter(Context context, ArrayList<Question> arrayList) {
        // The id fills the superclass's layout slot, but getView is overridden and inflates
        // row_mypendingreport itself.
        super(context, R.id.manageq_mypendingreports_listview, arrayList);
        this.reports = arrayList;
    }

    public final int getCount() {
        // A null reports list gives zero rows.
        List<Question> list = this.reports;
        if (list != null)
            return list.size();

        return 0;
    }

    @NonNull
    @Override
    public final View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        if (view == null) {
            // The row is inflated only when nothing is recycled. Every field is set below, so a
            // reused row shows no stale content.
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_mypendingreport, viewGroup, false);
        }

        Context context = getContext();
        Question question = this.reports.get(i);
        // The question's total is turned into a stage index by QuizHelpers. That single index then
        // picks the icon, the label and the colour, which keeps the three consistent with one
        // another.
        int min = QuizHelpers.roundToStageIndex(question.getTotal());
        // Lookup view for data population
        ImageView imageCategory = view.findViewById(R.id.row_myreport_category_imageview);
        TextView textCategory = view.findViewById(R.id.row_myreport_category_textview);
        imageCategory.setImageDrawable(QuizHelpers.getCategoryIconDrawable(min, context));
        textCategory.setText(QuizHelpers.getCategoryLabel(min, context));
        textCategory.setTextColor(QuizHelpers.getCategoryColor(min, context, R.color.medium2_grey));
        TextView textQuestion = view.findViewById(R.id.row_myreport_question_textview);
        textQuestion.setText(question.getQuestionText());
        // Answer 1 goes into the correct-answer view, and answers 2 to 4 go into the views whose
        // ids end in answer1 to answer3, so each id is one behind its getter.
        TextView textAnswer1 = view.findViewById(R.id.row_myreport_correct_answer_textview);
        textAnswer1.setText(question.getAnswer1());
        TextView textAnswer2 = view.findViewById(R.id.row_myreport_answer1_textview);
        textAnswer2.setText(question.getAnswer2());
        TextView textAnswer3 = view.findViewById(R.id.row_myreport_answer2_textview);
        textAnswer3.setText(question.getAnswer3());
        TextView textAnswer4 = view.findViewById(R.id.row_myreport_answer3_textview);
        textAnswer4.setText(question.getAnswer4());
        // Return the completed view to render on screen
        return view;
    }
}
