/*
 * Steps through questions passed in the intent extra "q", showing each question's text, theme and
 * four answers. Tapping an answer (checkAnswer) marks the answer right or wrong and reveals two
 * rating buttons. The correct button records the question as id:1 in answersLog. The wrong button
 * opens a comment dialog, and rateWithComment records id:-1 plus the comment. Both then advance
 * through showNextQuestion. Past the last question, both logs go to
 * ManageQuestionsService.sendRatings, and onServiceResult either finishes on code 1 or offers a
 * retry dialog. answerLocked alternates between showing a question and answering it, which keeps
 * checkAnswer and showNextQuestion in turn.
 */
package com.dratafen.android.leagueofquiz.ui.managequestions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import b.a.k.AlertDialog;
import b.h.f.ContextCompat;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;

import quiz.app.core.common.dialogs.DismissDialogClickListener;
import quiz.app.core.common.dialogs.GoBackClickListener;
import quiz.app.core.common.dialogs.LeagueDialogs;
import quiz.app.core.common.network.model.ApiResponse;
import quiz.app.core.common.screens.base.activity.BaseActivity;
import quiz.app.core.common.service.remote.questions.ManageQuestionsService;

import java.util.ArrayList;
import java.util.Map;

public class ManageQuestionRateActivity extends BaseActivity {

    public TextSwitcher questionSwitcher;
    public Button answerButton1, answerButton2, answerButton3, answerButton4;
    public ArrayList<Button> answerButtons;
    public TextView themeText;

    /**
     * answersLog holds comma-joined "id:vote" entries (for example "12:1,15:-1"), and commentsLog
     * holds "-"-joined "id::text" entries. Both are reset in initViews.
     */
    public String answersLog, commentsLog;
    /**
     * Index of the question on screen. showNextQuestion increments it before use, so -1 means the
     * first question comes next.
     */
    public int currentIndex;

    public ArrayList<Question> questions;
    /**
     * Set to true while a question waits for an answer, and to false once checkAnswer has handled
     * it.
     */
    public boolean answerLocked;
    /**
     * Set once the end of the list is reached, so the closing shrink animation plays only once.
     */
    public boolean finished;
    public long lastClickTime = 0;


    //region Overriden Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managequestion_rate);

        if (savedInstanceState == null) {
            // The starting index comes from the intent, defaulting to -1 so that
            // showNextQuestion's increment lands on index 0.
            currentIndex=getIntent().getIntExtra("currentQ",-1);
            questions = getIntent().getParcelableArrayListExtra("q");

        } else {
            // After recreation the index restarts at -1, so the first question is shown again, and
            // initViews also clears both logs.
            currentIndex = -1;
            questions = savedInstanceState.getParcelableArrayList("q");
        }

        // With no questions there is nothing to rate, so the activity closes before any views are
        // set up.
        if(questions == null || questions.size() == 0){
            finish();
            return;
        }

        initViews();
        showNextQuestion(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("q", questions);
        outState.putInt("currentQ", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    //endregion

    //region Navigation
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Views
    public void initViews() {
        questionSwitcher = (TextSwitcher) findViewById(R.id.game_question_textswitcher);
        questionSwitcher.setInAnimation(this, R.anim.textswitcher_slide_fade_in_right);
        questionSwitcher.setOutAnimation(this, R.anim.textswitcher_slide_fade_out_left);

        themeText = (TextView) findViewById(R.id.game_themequestion_textview);

        answerButton1 = (Button) findViewById(R.id.manageq_valorar_answer1);
        answerButton2 = (Button) findViewById(R.id.manageq_valorar_answer2);
        answerButton3 = (Button) findViewById(R.id.manageq_valorar_answer3);
        answerButton4 = (Button) findViewById(R.id.manageq_valorar_answer4);
        answerButtons = new ArrayList<>();
        answerButtons.add(answerButton1);
        answerButtons.add(answerButton2);
        answerButtons.add(answerButton3);
        answerButtons.add(answerButton4);

        Button correctButton=(Button)findViewById(R.id.manageq_rate_correct_button);
        Button wrongButton=(Button)findViewById(R.id.manageq_rate_wrong_button);

        // The rating buttons stay hidden until the first answer is checked.
        correctButton.setVisibility(View.INVISIBLE);
        wrongButton.setVisibility(View.INVISIBLE);

        answersLog="";
        commentsLog="";
        finished = false;
    }
    //endregion

    //region Button Click
    public void onClickView(View view) {
        // The same 300 ms gap check is used by rateWithComment, and both share lastClickTime.
        if(SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch(view.getId()){
            case R.id.manageq_rate_correct_button:{
                // Guards against a click after the index has moved past the last question.
                if(currentIndex>=questions.size())
                    return;
                Question question=questions.get(currentIndex);
                // A comma goes only between entries: with "12:1" already logged and question 15
                // marked correct, the log becomes "12:1,15:1".
                if(!answersLog.equals("")){
                    answersLog+=",";
                }
                answersLog+=question.getQuestionId()+":"+1;
                showNextQuestion(true);
                break;
            }
            case R.id.manageq_rate_wrong_button:{
                //REPORT
                if(currentIndex>=questions.size())
                    return;
                // The id is captured now so the dialog's OK button reports the question that was
                // on screen when the dialog opened.
                final int questionId=questions.get(currentIndex).getQuestionId();

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_myquestion_rating_vote_detail, null);
                AlertDialog.Builder d=new AlertDialog.Builder(this);
                d.a(dialogView);
                final AlertDialog vote_dialog=d.a();

                dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(view12 -> LeagueDialogs.onVoteDetailOk(dialogView, this, questionId, vote_dialog, view12));
                dialogView.findViewById(R.id.dialog_cancel_button).setOnClickListener(new DismissDialogClickListener(vote_dialog));
                // The vote dialog can be dismissed with back or an outside tap, and then nothing
                // is logged and the index does not move.
                vote_dialog.setCancelable(true);
                vote_dialog.show();

                break;
            }
        }

    }
    //endregion

    //region Server Results
    @Override
    public void onServiceResult(ApiResponse result, Map<String, Object> params, int pendingOperation) {
        try{
            hideLoading();
            z.a(this, result, params, pendingOperation);
            switch (result.getCode()){
                // Code 1 confirms the ratings were accepted, so the screen closes.
                case 1:
                    Toast.makeText(this, getString(R.string.valoracionEnviada), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 0:
                case 2:
                    showConnectionError(pendingOperation);
                    break;
            }
        }catch (Exception e){
            // Any exception while handling the response is treated like a connection error.
            showConnectionError(pendingOperation);
            e.printStackTrace();
        }
    }
    //endregion

    //region Rate
    public void rateWithComment(int questionId, String comment_text) {
        // A call within 300 ms of the last accepted click, including the wrong-button click that
        // opened the dialog, is dropped without logging anything.
        if(SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if(!answersLog.equals("")){
            answersLog+=",";
        }
        // The "-1" vote marks a reported question, so after "12:1" a report on question 15 gives
        // "12:1,15:-1".
        answersLog+=questionId+":"+-1;

        if(!commentsLog.equals("")){
            commentsLog+="-";
        }
        // Entries are joined with "-", so "15::typo" followed by "20::wrong" gives
        // "15::typo-20::wrong".
        commentsLog+=questionId+"::"+comment_text; //Separador de ID y COMMENT
        showNextQuestion(true);
    }

    public void showConnectionError(int operationType) {
        // Only operation 42 gets a retry dialog, and any other failed operation is ignored here.
        if(operationType==42){
            // The logs are copied into finals when the dialog is built, and the retry button
            // resends exactly these values.
            final String ratings = answersLog;
            final String comments = commentsLog;
            Activity activity = getActivity();
            View dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_msg_twobuttons, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.a(dialogView);
            final AlertDialog retryDialog = builder.a();
            ((TextView) dialogView.findViewById(R.id.dialog_msg_title_text))
                    .setText(activity.getString(R.string.error_connection));
            ((TextView) dialogView.findViewById(R.id.dialog_msg_msg_text))
                    .setText(activity.getString(R.string.errorConexionRate));
            ((FButton) dialogView.findViewById(R.id.dialog_ok_button)).setText(activity.getString(R.string.reintentar));
            dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(okView -> LeagueDialogs.onRetryRatingClick(this, ratings, comments, retryDialog, okView));
            Button cancelButton = (FButton) dialogView.findViewById(R.id.dialog_cancel_button);
            cancelButton.setText(activity.getString(R.string.goBack));
            cancelButton.setOnClickListener(new GoBackClickListener(activity, retryDialog));
            // The dialog cannot be cancelled, so the user must either retry or go back.
            retryDialog.setCancelable(false);
            retryDialog.show();
        }
    }
    //endregion

    //region Next question
    public void showNextQuestion(boolean animate) {
        // The index moves forward before the end check, so when the last question is rated it
        // equals questions.size() and the end branch runs.
        currentIndex++;
        if (currentIndex >= questions.size()) {

            if(!finished) {
                //Animate
                ScaleAnimation animation = new ScaleAnimation(
                    1, 0,
                    1, 0,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
                // The fill flags keep the buttons at scale 0 after the shrink, so they stay
                // invisible until checkAnswer scales them back up.
                animation.setFillBefore(true);
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                animation.setDuration(400);
                animation.setInterpolator(new AnticipateInterpolator(0.75f));

                Button correctButton = (Button) findViewById(R.id.manageq_rate_correct_button);
                Button wrongButton = (Button) findViewById(R.id.manageq_rate_wrong_button);

                correctButton.startAnimation(animation);
                wrongButton.startAnimation(animation);
            }
            //enviarRespuestas
            new ManageQuestionsService().sendRatings(this, answersLog, commentsLog);
            finished=true;
        } else {
            // If the current question has not been answered yet, no new question is drawn, but the
            // index has still moved forward.
            if(answerLocked)
                return;

            answerLocked=true;

            Question question = questions.get(currentIndex);

            //Tematica
            themeText.setText(z.k(question.getType()));

            //Pregunta
            questionSwitcher.setText(question.getText());

            //Respuestas
            answerButton1.setText(question.getAnswer1());
            answerButton2.setText(question.getAnswer2());
            answerButton3.setText(question.getAnswer3());
            answerButton4.setText(question.getAnswer4());

            // Enabling the answer buttons also resets their text color, which clears the green and
            // red left by checkAnswer.
            setAnswersEnabled(true);

            //Animate
            if (animate) {
                ScaleAnimation animation = new ScaleAnimation(
                        1, 0,
                        1, 0,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                animation.setFillBefore(true);
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                animation.setDuration(400);
                animation.setInterpolator(new AnticipateInterpolator(0.75f));

                Button correctButton = (Button) findViewById(R.id.manageq_rate_correct_button);
                Button wrongButton = (Button) findViewById(R.id.manageq_rate_wrong_button);

                correctButton.startAnimation(animation);
                wrongButton.startAnimation(animation);
                // The rating buttons are made unclickable while they are shrunk, so invisible
                // buttons cannot register votes.
                correctButton.setClickable(false);
                wrongButton.setClickable(false);
            }
            //Cambiar color fondo del borde.
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.manageq_valorar_container_framelayout);
            if (frameLayout != null) {
                // The cast requires the container background to be a ColorDrawable, and the color
                // animates from its current value to the one z.c returns for the question type.
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ((ColorDrawable) frameLayout.getBackground()).getColor(), z.c(this, question.getType()));
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        frameLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }

                });
                // The background color change lasts 2000 ms, much longer than the 400 ms button
                // animations.
                colorAnimation.setDuration(2000);
                colorAnimation.start();
            }

        }
    }
    //endregion

    //region Check Answers
    public void checkAnswer(View answerButton) {
        // Only one answer is accepted per question, and taps after the first are ignored until the
        // next question is shown.
        if(!answerLocked){
            return;
        }
        answerLocked=false;

        setAnswersEnabled(false);

        //COMPROBAR RESPUESTA ACERTADA
        int answerPressed = 0;
        if (answerButton != null) {
            if (answerButton.getId() == answerButton1.getId()) {
                answerPressed = 1;
            } else if (answerButton.getId() == answerButton2.getId()) {
                answerPressed = 2;
            } else if (answerButton.getId() == answerButton3.getId()) {
                answerPressed = 3;
            } else if (answerButton.getId() == answerButton4.getId()) {
                answerPressed = 4;
            }
        }
        int correctAnswer = questions.get(currentIndex).getCorrectIndex();

        //HA ACERTADO
        if (correctAnswer == answerPressed) {
            ((Button) answerButton).setTextColor(ContextCompat.getColor(this, R.color.greenLight));
        }
        //HA FALLADO O NO HA RESPONDIDO NADA (TIMEOUT)
        else {
            // For example, with correct index 3 and button 2 pressed, button 2 turns red and
            // button 3 turns green.
            if (answerButton != null) {
                ((Button) answerButton).setTextColor(ContextCompat.getColor(this, R.color.redDark));
            }
            answerButtons.get(correctAnswer - 1).setTextColor(ContextCompat.getColor(this, R.color.greenLight));
        }

        // This growing animation undoes the shrink from showNextQuestion, bringing the rating
        // buttons back from scale 0 to 1.
        ScaleAnimation animation = new ScaleAnimation(
                0, 1,
                0, 1,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(400);
        animation.setInterpolator(new OvershootInterpolator(0.75f));

        Button correctButton = (Button) findViewById(R.id.manageq_rate_correct_button);
        Button wrongButton = (Button) findViewById(R.id.manageq_rate_wrong_button);

        correctButton.setVisibility(View.VISIBLE);
        wrongButton.setVisibility(View.VISIBLE);
        correctButton.startAnimation(animation);
        wrongButton.startAnimation(animation);
        // The rating buttons become clickable again only after an answer has been checked.
        correctButton.setClickable(true);
        wrongButton.setClickable(true);
    }
    //endregion

    public final void setAnswersEnabled(boolean b) {
        // Disabling leaves the current text colors alone, so the right and wrong highlighting
        // stays visible after an answer.
        for(Button b2:answerButtons){
            b2.setEnabled(b);
            if(b){
                b2.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_textcolor_gamebutton));
            }
        }
    }
}
