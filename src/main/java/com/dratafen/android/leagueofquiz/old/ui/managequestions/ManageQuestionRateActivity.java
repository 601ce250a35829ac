/*
 * Walks the user through a list of questions passed in the intent, one at a time, so each can be
 * rated. showNextQuestion advances currentIndex and fills the text switcher and four answer
 * buttons. checkAnswer marks the tapped and correct answers and reveals the correct/wrong buttons.
 * The correct button appends to votes and advances. The wrong button opens a detail dialog. After
 * the last question, votes and voteDetails are sent as request 42. onServerResponse closes the
 * screen on action 1, or offers a retry for request 42. answerLocked enforces the order: show,
 * answer, rate.
 */
package com.dratafen.android.leagueofquiz.old.ui.managequestions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui.base.LoadingDialogActivity;
import app.click2.DismissOnlyClickListener;
import network.HttpClient;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.dialog.player.SendChallengeListener;
import app.click2.RateQuestionClickListener;
import app.click2.SendRatingClickListener;
import app.util2.QuizHelpers;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;

import java.util.ArrayList;
import java.util.Map;

public class ManageQuestionRateActivity extends LoadingDialogActivity {
	public TextSwitcher questionSwitcher;
	public Button answerButton1, answerButton2, answerButton3, answerButton4;
	/**
	 * The same four buttons in order, so position n-1 holds the button for 1-based answer n.
	 */
	public ArrayList<Button> answerButtons;
	public TextView themeTextView;
	public ArrayList<Question> questions;
	/**
	 * Position in questions of the question on screen; showNextQuestion increments it before use,
	 * so -1 means nothing is shown yet.
	 */
	public int currentIndex;
	/**
	 * True while the shown question awaits an answer. showNextQuestion sets it and checkAnswer
	 * clears it. checkAnswer acts only while it is true, and showNextQuestion draws a new question
	 * only while it is false.
	 */
	public boolean answerLocked;
	/**
	 * votes collects comma-separated "index:1" entries such as "12:1,15:1"; both strings are sent
	 * together, under "r" and "rd", after the last question.
	 */
	public String votes, voteDetails;
	/**
	 * Set once the ratings request has been sent, so later passes past the end skip the closing
	 * button animation.
	 */
	public boolean submitted ;

	public long lastClickTime = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managequestion_rate);

		if (savedInstanceState == null){
			// The incoming index is incremented before display, so currentQ 2 shows question 3,
			// and a missing extra (-1) shows question 0.
			currentIndex = getIntent().getIntExtra("currentQ", -1);
			questions = getIntent().getParcelableArrayListExtra("q");
		}
		else{
			// The saved currentQ is not read here; the index restarts at -1, so the first question
			// is shown again after recreation.
			currentIndex = -1;
			questions = savedInstanceState.getParcelableArrayList("q");
		}

		if (questions != null && questions.size() != 0){
			init();
			showNextQuestion(false);
		}
		else{
			// With no questions to rate, the screen closes at once.
			finish();
		}
	}

	// Activity layout lifecycle
	// -------------------------

	@Override
	public final void onSaveInstanceState(Bundle p_out) {
		p_out.putParcelableArrayList("q", questions);
		p_out.putInt("currentQ", currentIndex);
		super.onSaveInstanceState(p_out);
	}

	@Override
	public final void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	public final void init(){
		// Get text switcher
		questionSwitcher = findViewById(R.id.game_question_textswitcher);
		questionSwitcher.setInAnimation(this, R.anim.textswitcher_slide_fade_in_right);
		questionSwitcher.setOutAnimation(this, R.anim.textswitcher_slide_fade_out_left);

		// Get the questions layout
		themeTextView = findViewById(R.id.game_themequestion_textview);

		answerButton1 = findViewById(R.id.manageq_valorar_answer1);
		answerButton2 = findViewById(R.id.manageq_valorar_answer2);
		answerButton3 = findViewById(R.id.manageq_valorar_answer3);
		answerButton4 = findViewById(R.id.manageq_valorar_answer4);
		answerButtons = new ArrayList<>();
		answerButtons.add(answerButton1);
		answerButtons.add(answerButton2);
		answerButtons.add(answerButton3);
		answerButtons.add(answerButton4);

		// Hide buttons
		Button okButton = findViewById(R.id.manageq_rate_correct_button);
		Button nokButton = findViewById(R.id.manageq_rate_wrong_button);
		// The rating buttons stay hidden until checkAnswer reveals them for the first question.
		okButton.setVisibility(View.INVISIBLE);
		nokButton.setVisibility(View.INVISIBLE);

		votes = "";
		voteDetails = "";
		submitted = false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	// Ui actions
	// ----------

	public void checkAnswer(View v) {
		// Ignores taps when no question is waiting, so a second tap on an answer does nothing.
		if (!this.answerLocked){
			return;
		}
		this.answerLocked = false;
		this.setAnswersEnabled(false);

		// Get selected answer
		int id = 0;
		// Maps the tapped button to 1 to 4; a null view or an unmatched id leaves 0.
		if (v != null){
			if (v.getId() == this.answerButton1.getId()){
				id = 1;
			}
			else if (v.getId() == this.answerButton2.getId()){
				id = 2;
			}
			else if (v.getId() == this.answerButton3.getId()){
				id = 3;
			}
			else if (v.getId() == this.answerButton4.getId()){
				id = 4;
			}
		}

		Question currentQuestion = questions.get(currentIndex);
		int currentAnswer = currentQuestion.getCorrectIndex();

		// Apply result color or mark correct answer
		if (currentAnswer == id){
			// On a correct pick, only the tapped button turns green.
			Button chosenButton = (Button) v;
			chosenButton.setTextColor(ContextCompat.getColor(this, R.color.greenLight));
		}
		else{
			if (v != null){
				Button chosenButton = (Button) v;
				chosenButton.setTextColor(ContextCompat.getColor(this, R.color.redDark));
			}
			// getCorrectIndex is treated as 1-based; a value of 3 selects answerButtons position
			// 2, the third button.
			Button correctButton = this.answerButtons.get(currentAnswer-1);
			correctButton.setTextColor(ContextCompat.getColor(this, R.color.greenLight));
		}

		// Scales the buttons from 0 to full size about their centre over 400 ms with a slight
		// overshoot; the fill settings keep them at full size afterwards.
		Animation shrink = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrink.setFillBefore(true);
		shrink.setFillAfter(true);
		shrink.setFillEnabled(true);
		shrink.setDuration(400);
		shrink.setInterpolator(new OvershootInterpolator(0.75f));

		Button okButton = findViewById(R.id.manageq_rate_correct_button);
		Button nokButton = findViewById(R.id.manageq_rate_wrong_button);
		okButton.setVisibility(View.VISIBLE);
		nokButton.setVisibility(View.VISIBLE);
		okButton.startAnimation(shrink);
		nokButton.startAnimation(shrink);

		// Made clickable again because showNextQuestion turns clicks off while it shrinks them.
		okButton.setClickable(true);
		nokButton.setClickable(true);
	}

	@SuppressWarnings("unused")
	public void onClickView(View v) {
		// Avoid multiple-clicks problems
		if (SystemClock.elapsedRealtime() - lastClickTime < 300){
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// Check the id of the view responsible of the action
		int id = v.getId();
		if (id == R.id.manageq_rate_correct_button){
			// Check
			if (this.currentIndex >= this.questions.size()){
				return;
			}
			// Get question
			Question question = this.questions.get(this.currentIndex);

			// Save vote
			if (!votes.equals("")){
				votes += ",";
			}

			// Question index 15 after "12:1" gives "12:1,15:1".
			votes += question.getIndex()+":1";

			// checkAnswer has already cleared answerLocked, so this shows the next question, or
			// sends the ratings after the last one.
			showNextQuestion(true);
		}
		else if (id == R.id.manageq_rate_wrong_button){
			// Check
			if (this.currentIndex >= this.questions.size()){
				return;
			}
			// Get question
			Question question = this.questions.get(this.currentIndex);

			// show dialog
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(R.layout.dialog_myquestion_rating_vote_detail, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(dialogView);
			AlertDialog rateQuestionDialog = builder.create();
			dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(new RateQuestionClickListener(dialogView, this, question.getIndex(), rateQuestionDialog));
			dialogView.findViewById(R.id.dialog_cancel_button).setOnClickListener(new DismissOnlyClickListener(rateQuestionDialog, 1));
			rateQuestionDialog.setCancelable(true);
			rateQuestionDialog.show();
		}
	}

	// Implemented methods

	/**
	 * Receive the server responses.
	 *
	 * @param payloadR Response payload
	 * @param requestId Original request ID. See {@link network.HttpClient}
	 */
	@Override
	public final void onServerResponse(PayloadReader payloadR, Map<String, Object> aHeaders, int requestId) {
		try {
			super.onServerResponse(payloadR, aHeaders, requestId);

			// Action
			switch (payloadR.getAction()) {
				case 0:
				case 2:
					// Actions 0 and 2, like any exception below, lead to showRetryDialog for the
					// request that produced the reply.
					this.showRetryDialog(requestId);
					break;
				case 1:
					Toast.makeText(this, this.getString(R.string.valoracionEnviada), Toast.LENGTH_SHORT).show();
					// Action 1 shows a confirmation toast and closes the screen.
					this.finish();
					break;
			}
		} catch (Exception ex) {
			showRetryDialog(requestId);
			ex.printStackTrace();
		}
	}

	public final void showRetryDialog(int payloadRequest){
		// Show dialog
		switch (payloadRequest){
			case 42:
				// The current strings go to the retry listener so the same ratings can be sent
				// again.
				String voteCopy = this.votes;
				String voteDetailCopy = this.voteDetails;
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(dialogView);
				AlertDialog builderDialog = builder.create();

				((TextView) (dialogView.findViewById(R.id.dialog_msg_title_text))).setText(this.getString(R.string.error_connection));
				((TextView) (dialogView.findViewById(R.id.dialog_msg_msg_text))).setText(this.getString(R.string.errorConexionRate));
				((FButton) (dialogView.findViewById(R.id.dialog_ok_button))).setText(this.getString(R.string.reintentar));
				dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(new SendRatingClickListener(this, voteCopy, voteDetailCopy, builderDialog));
				FButton cancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
				cancelButton.setText(this.getString(R.string.goBack));
				cancelButton.setOnClickListener(new SendChallengeListener(this, builderDialog, 1));
				// Not cancelable, so the user has to press either retry or go back.
				builderDialog.setCancelable(false);
				builderDialog.show();
				break;
		}
	}

	public final void setAnswersEnabled(boolean p_enabled){
		// Enabling resets the text to the colour selector, which undoes the green and red marks
		// from checkAnswer; disabling leaves them so the result stays visible.
		for (Button answerButton : answerButtons) {
			answerButton.setEnabled(p_enabled);
			if (p_enabled) {
				answerButton.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_textcolor_gamebutton));
			}
		}
	}

	public final void showNextQuestion(boolean shrinkOld){
		// Incremented before any check, so the new value is what gets compared with the list size.
		this.currentIndex++;

		if (this.currentIndex >= this.questions.size()){
			// End of game!
			if (!this.submitted){
				Animation shrink = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				shrink.setFillBefore(true);
				shrink.setFillAfter(true);
				shrink.setFillEnabled(true);
				shrink.setDuration(400);
				shrink.setInterpolator(new AnticipateInterpolator(0.75f));
				Button okButton = findViewById(R.id.manageq_rate_correct_button);
				Button nokButton = findViewById(R.id.manageq_rate_wrong_button);
				okButton.startAnimation(shrink);
				nokButton.startAnimation(shrink);
			}

			// Send answers to server
			String votesCopy = this.votes;
			String voteDetailCopy = this.voteDetails;
			// 42 is the request id that showRetryDialog matches when a reply reports an error.
			Payload payloadQuestions = new Payload(42);
			payloadQuestions.putMetadata(votesCopy, "r");
			payloadQuestions.putMetadata(voteDetailCopy, "rd");
			showLoading(R.string.dialog_enviandoValoracion);
			HttpClient.send(payloadQuestions, this, null);
			submitted = true;
		}
		else{
			if (this.answerLocked){
				// If the question on screen has not been answered yet, nothing new is drawn.
				return;
			}
			this.answerLocked = true;

			// Get the question to display
			Question question = this.questions.get(this.currentIndex);

			// Set the question
			this.themeTextView.setText(QuizHelpers.getLocalizedName(question.getTotal()));
			this.questionSwitcher.setText(question.getQuestionText());

			// Set question answers
			this.answerButton1.setText(question.getAnswer1());
			this.answerButton2.setText(question.getAnswer2());
			this.answerButton3.setText(question.getAnswer3());
			this.answerButton4.setText(question.getAnswer4());

			// Unlock answers
			this.setAnswersEnabled(true);

			if (shrinkOld){
				// Transition to new question (start)
				Animation shrink = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

				shrink.setFillBefore(true);
				shrink.setFillAfter(true);
				shrink.setFillEnabled(true);
				shrink.setDuration(400);
				shrink.setInterpolator(new AnticipateInterpolator(0.75f));

				Button okButton = findViewById(R.id.manageq_rate_correct_button);
				Button nokButton = findViewById(R.id.manageq_rate_wrong_button);
				okButton.startAnimation(shrink);
				nokButton.startAnimation(shrink);

				// The rating buttons stop taking clicks while they shrink; checkAnswer makes them
				// clickable again.
				okButton.setClickable(false);
				nokButton.setClickable(false);
			}

			// Update background
			final FrameLayout layout = findViewById(R.id.manageq_valorar_container_framelayout);
			if (layout != null){
				final int categoryType = QuizHelpers.roundToStageIndex(question.getTotal());
				// The background must be a ColorDrawable, or this cast throws ClassCastException.
				int fromColor = ((ColorDrawable) layout.getBackground()).getColor();
				int toColor = QuizHelpers.getCategoryColor(categoryType, this, R.color.dark_grey);
				// Fades the background over 2000 ms from its current colour to the colour for the
				// question's category.
				ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),fromColor, toColor);
				colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						layout.setBackgroundColor((Integer)valueAnimator.getAnimatedValue());
					}
				});
				colorAnimation.setDuration(2000);
				colorAnimation.start();
			}
		}
	}
}
