/*
 * Renders one row of the user's own submitted questions from a RoundInfo and handles that row's
 * three buttons. bind maps the round's score to a reason text, a tinted status icon and the set of
 * visible delete, edit and detail buttons, then attaches listeners carrying this holder, the round
 * and the activity. onActionClicked picks an action from the clicked view's id: a delete
 * confirmation, the question editor, or a dialog of rating counts per reason. The edit and detail
 * paths need the holder's context to be an Activity, and lastClickTime is shared by all three
 * buttons to drop rapid repeat clicks.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RoundInfo;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionEditorActivity;

import base.BaseActivity;

import app.click.LeagueChallengeClickListener;
import app.click.PlayerActionClickListener;

import confirm.DeleteQuestionListener;

import app.ui.dialog.MultiClickListener;

import app.util2.QuizHelpers;

import holder.BaseViewHolder;

import app.click2.DialogHelper;
import app.click2.ResetSettingsClickListener;

import java.util.HashMap;

public class MyQuestionViewHolder extends BaseViewHolder {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.row_myquestion_category_textview)
    TextView catTextView;
    @BindView(R.id.row_myquestion_category_imageview)
    ImageView catImageView;
    @BindView(R.id.row_myquestion_question_textview)
    TextView questionTextView;
    @BindView(R.id.row_myquestion_answer_textview)
    TextView answerTextView;
    @BindView(R.id.row_myquestion_upvotes_textview)
    TextView upvotesTextView;
    @BindView(R.id.row_myquestion_downvotes_textview)
    TextView downvotesTextView;
    @BindView(R.id.row_myquestion_reason_textview)
    TextView reasonTextView;
    @BindView(R.id.row_myquestion_status_imageview)
    ImageView statusImageView;

    @BindView(R.id.row_myquestion_delete_button)
    Button deleteButton;
    @BindView(R.id.row_myquestion_edit_button)
    Button editButton;
    @BindView(R.id.row_myquestion_detail_button)
    Button detailButton;

    /**
     * Shared by the delete, edit and detail buttons, so an accepted click on one blocks a click on
     * any of them for the next 300 ms.
     */
    public long lastClickTime;

    public MyQuestionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object entity, BaseActivity activity) {
        RoundInfo round = (RoundInfo) entity;
        Context context = getContext();
        Question question = round.getQuestion();

        // One index, derived from question.getTotal() through roundToStageIndex, drives the icon,
        // the label and the colour; medium2_grey is handed to getCategoryColor as a colour
        // resource.
        int category = QuizHelpers.roundToStageIndex(question.getTotal());
        catImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(category, context));
        catTextView.setText(QuizHelpers.getCategoryLabel(category, context));
        catTextView.setTextColor(QuizHelpers.getCategoryColor(category, context, R.color.medium2_grey));
        questionTextView.setText(question.getQuestionText());
        answerTextView.setText(question.getAnswer1());

        upvotesTextView.setText(String.valueOf(round.getUserId()));
        downvotesTextView.setText(String.valueOf(round.getDuration()));

        // Each score from -1 to -6 picks one reason string, and any other score leaves the text
        // empty; for example, -3 shows the repeat reason.
        String statusText = "";
        switch (round.getScore()) {
            case -4:
                statusText = context.getString(R.string.myquestion_status_outofcontext);
                break;
            case -2:
                statusText = context.getString(R.string.myquestion_status_toospecific);
                break;
            case -5:
                statusText = context.getString(R.string.myquestion_status_ambiguous);
                break;
            case -6:
                statusText = context.getString(R.string.myquestion_status_time);
                break;
            case -3:
                statusText = context.getString(R.string.myquestion_status_repeat);
                break;
            case -1:
                statusText = context.getString(R.string.myquestion_status_downvote);
                break;
        }
        reasonTextView.setText(statusText);
        // The reason line shows for every negative score, so a negative score outside -1 to -6,
        // such as -7, shows an empty but visible line.
        reasonTextView.setVisibility(round.getScore() < 0 ? View.VISIBLE : View.GONE);

        Drawable statusDrawable;
        int color;
        ImageView imageView = statusImageView;
        // Only scores 1 and 2 get the green check, and only -1 gets the red cross; every other
        // value, including 0, 3 and -2 to -6, falls through to the yellow clock icon.
        switch (round.getScore()) {
            case 1:
            case 2:
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_black_36dp);
                color = ContextCompat.getColor(context, R.color.greenDark);
                break;
            case -1:
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.ic_close_black_48dp);
                color = ContextCompat.getColor(context, R.color.redDark);
                break;
            default:
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.ic_schedule_black_36dp);
                color = ContextCompat.getColor(context, R.color.yellow_crown);
        }
        // Wrapping and mutating gives this row its own drawable state, so the tint does not carry
        // over to other views that load the same drawable resource.
        Drawable drawable = DrawableCompat.wrap(statusDrawable).mutate();
        DrawableCompat.setTint(drawable, color);
        imageView.setImageDrawable(drawable);

        // Listeners are set on every bind so that a recycled holder's buttons carry the round
        // bound now, not an earlier one.
        deleteButton.setOnClickListener(new PlayerActionClickListener(this, round, activity, 1));
        editButton.setOnClickListener(new LeagueChallengeClickListener(this, round, activity, 1));
        detailButton.setOnClickListener(new MultiClickListener(this, round, activity, 2));

        // Every branch sets visibility because holders are reused. Score 2 hides all three
        // buttons; -1 hides delete and shows edit and detail; -3 shows only detail; 0 shows all
        // three.
        if (round.getScore() > 0) {
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
        } else if (round.getScore() < 0) {
            deleteButton.setVisibility(View.GONE);
            detailButton.setVisibility(View.VISIBLE);
            if (round.getScore() < -1) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        } else {
            detailButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }

        // Runs after the score branches and can override them: with a null or empty rating map,
        // the detail button is hidden even where the score would show it. The detail dialog below
        // reads this map with no null check, and hiding the button keeps it from being reached
        // that way.
        HashMap<String, Integer> ratings = round.getRankAnswers();
        if (ratings == null || ratings.isEmpty()) {
            detailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a click on a row button. A view with any other id still updates lastClickTime but
     * triggers nothing.
     */
    public final void onActionClicked(View view, RoundInfo round, BaseActivity activity) {
        // A click under 300 ms after the last accepted one is dropped: with the last accepted
        // click at 10,000 ms, a click at 10,250 ms returns early and one at 10,300 ms proceeds.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Context context = getContext();
        switch (view.getId()) {
            case R.id.row_myquestion_delete_button:
                // Nothing is deleted here; the deletion runs only if the user confirms, through
                // DeleteQuestionListener given the activity and the round.
                DialogHelper.showConfirmDialog(context,
                        context.getString(R.string.delete_question),
                        context.getString(R.string.delete_question_info),
                        context.getString(R.string.delete),
                        new DeleteQuestionListener(activity, round, 1));
                break;
            case R.id.row_myquestion_edit_button: {
                // This cast throws ClassCastException if the row was inflated with a context that
                // is not an Activity.
                Activity editorParent = (Activity) getContext();
                Question question = round.getQuestion();
                String lang = round.getLabel();
                String region = round.getReply();
                // The question and the round's getLabel() and getReply() values travel as extras
                // under the keys question, lang and region. Request code 100 is what the launching
                // activity's onActivityResult gets back.
                Intent intent = new Intent(editorParent, ManageQuestionEditorActivity.class);
                intent.putExtra("question", question);
                intent.putExtra("lang", lang);
                intent.putExtra("region", region);
                editorParent.startActivityForResult(intent, 100);
                // Called right after the start, so the slide animations apply to this transition.
                editorParent.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
            break;
            case R.id.row_myquestion_detail_button: {
                Activity activity1 = (Activity) getContext();
                HashMap<String, Integer> answers = round.getRankAnswers();
                LayoutInflater inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent is acceptable here because the dialog supplies the container once
                // setView is applied.
                View layout = inflater.inflate(R.layout.dialog_myquestion_rating_detail, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity1);
                alertDialogBuilder.setView(layout);
                // The dialog is created before its views are filled, so the OK button's listener
                // can be handed this dialog instance.
                AlertDialog alertDialog = alertDialogBuilder.create();

                TextView grammar = layout.findViewById(R.id.row_myquestion_negativerating_grammar_textview);
                TextView specific = layout.findViewById(R.id.row_myquestion_negativerating_toospecific_textview);
                TextView region = layout.findViewById(R.id.row_myquestion_negativerating_wrongregion_textview);
                TextView category = layout.findViewById(R.id.row_myquestion_negativerating_wrongcategory_textview);
                TextView outOfContent = layout.findViewById(R.id.row_myquestion_negativerating_outofcontext_textview);
                TextView otherRatings = layout.findViewById(R.id.row_myquestion_negativerating_other_textview);

                // Each count is looked up by a two-letter key; a key missing from the map yields
                // null, which is passed on to getRatingText unchanged.
                grammar.setText(DialogHelper.getRatingText(answers.get("gr")));
                specific.setText(DialogHelper.getRatingText(answers.get("sp")));
                region.setText(DialogHelper.getRatingText(answers.get("re")));
                category.setText(DialogHelper.getRatingText(answers.get("ca")));
                outOfContent.setText(DialogHelper.getRatingText(answers.get("ou")));
                otherRatings.setText(DialogHelper.getRatingText(answers.get("ot")));

                View okButton = layout.findViewById(R.id.dialog_ok_button);
                okButton.setOnClickListener(new ResetSettingsClickListener(alertDialog, 3));
                // Being cancelable lets the back button or an outside touch dismiss the dialog, as
                // well as the OK button.
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
            break;
        }
    }

}
