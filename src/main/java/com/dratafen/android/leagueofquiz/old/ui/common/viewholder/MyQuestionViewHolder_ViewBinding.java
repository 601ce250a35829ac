/*
 * Fills the @BindView fields of MyQuestionViewHolder from a row view, looking each id up in source
 * and casting it to the field's type. All eleven lookups use findRequiredViewAsType, which throws
 * an exception naming the field from its description string if the id is missing or the view has
 * another type. The row layout must therefore contain all eleven ids. unbind does nothing, so the
 * fields keep their views after it is called.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class MyQuestionViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder's fields are package-private, which is why this class sits in the same package to
     * assign them.
     */
    public MyQuestionViewHolder_ViewBinding(MyQuestionViewHolder target, View source) {
        target.statusImageView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_status_imageview, "field 'statusImageView'", ImageView.class);
        target.catImageView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_category_imageview, "field 'catImageView'", ImageView.class);
        target.catTextView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_category_textview, "field 'catTextView'", TextView.class);
        target.questionTextView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_question_textview, "field 'questionTextView'", TextView.class);
        target.answerTextView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_answer_textview, "field 'answerTextView'", TextView.class);
        target.upvotesTextView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_upvotes_textview, "field 'upvotesTextView'", TextView.class);
        target.downvotesTextView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_downvotes_textview, "field 'downvotesTextView'", TextView.class);
        target.reasonTextView = Utils.findRequiredViewAsType(source, R.id.row_myquestion_reason_textview, "field 'reasonTextView'", TextView.class);

        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.row_myquestion_delete_button, "field 'deleteButton'", Button.class);
        target.editButton = Utils.findRequiredViewAsType(source, R.id.row_myquestion_edit_button, "field 'editButton'", Button.class);
        target.detailButton = Utils.findRequiredViewAsType(source, R.id.row_myquestion_detail_button, "field 'detailButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
