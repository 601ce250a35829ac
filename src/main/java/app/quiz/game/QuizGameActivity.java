package app.quiz.game;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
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
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CustomFontTextView;
import com.dratafen.android.leagueofquiz.old.custom.view.NumberMorphView;
import com.dratafen.android.leagueofquiz.old.custom.view.ProgressWheel;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.BoardQManager;
import com.dratafen.android.leagueofquiz.old.manager.GameManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.base.LoadingDialogActivity;
import countdown.CountdownListener;
import app.ui.dialog.ReportQuestionDialog;
import app.util2.QuizHelpers;
import app.settings.listeners.ReportDialogClickListener;
import app.game.timer.KeyNullException;
import app.game.timer.MorphCountdownTimer;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.DismissClickListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import app.data.payload.PayloadReader;

/**
 * Base screen for the quiz game modes. It owns the game views: the two
 * countdown timers, the progress wheel, the question / answer views, the
 * report flow and the per-match stats updated in {@link #checkAnswer}.
 */
public abstract class QuizGameActivity extends LoadingDialogActivity implements CountdownListener {

    /* Question bank and navigation. */
    public ArrayList<Question> questions;
    /**
     * Starts at -1 on a fresh match, so the first nextQuestion() increment lands on index 0.
     */
    public int questionIndex;

    /* Countdown for answering, and the short countdown shown before each question, plus the progress wheel. */
    public MorphCountdownTimer answerTimer;
    public MorphCountdownTimer secondTimer;
    public ProgressWheel progressWheel;

    /* In-question views: theme title, switching question text and the four answer buttons. */
    public TextView themeView;
    public TextSwitcher questionSwitcher;
    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;
    public ArrayList<Button> answerButtons;

    /* The "next question" button and the report button. */
    public Button nextButton;
    public FloatingActionButton reportButton;

    /* Child 0 is shown while a question is announced, child 1 while it is answered. */
    public ViewFlipper gameFlipper;

    /* Sound pool for the correct / wrong / tick / next-question effects, created when sound is enabled. */
    public SoundPool soundPool;
    /**
     * Id of the last stream started by playSound(); it is stopped before every new effect and in
     * onStop().
     */
    public int soundStreamId = -1;
    /**
     * True while the last effect started was the tick, so per-second tick requests don't restart
     * it.
     */
    public boolean tickPlaying = false;

    /* Per-match performance accumulated as answers come in. */
    public StatsPlayer playerStats;

    /* Whether a question is currently being answered, and whether the current one was already reported. */
    public boolean questionActive;
    public boolean reported;

    /* Timestamp of the last back press, used to implement the "press twice to leave" guard. */
    public long lastBackPress;

    /** Mode-specific rules (scoring, timeout, payload lookup). */
    public GameManager gameManager;
    /** True once the last question was answered (or the intent says so); back then asks for confirmation. */
    public boolean gameOver;

    /* Lazily created dialog used to file a player report against the current question. */
    public ReportQuestionDialog reportDialog;

    /** Runs the activity's inherited back handling. */
    public static void callSuperOnBackPressed(QuizGameActivity activity) {
        // Lets code outside this class skip the double-press and confirmation logic of
        // onBackPressed().
        activity.superOnBackPressed();
    }

    /**
     * Enables or disables the four answer buttons; when enabling, their
     * resting look is restored.
     */
    public final void setAnswerButtonsEnabled(boolean enabled) {
        for (final Button button : this.answerButtons) {
            button.setEnabled(enabled);
            if (enabled) {
                // Disabled buttons keep the colors flashButton left, so re-enabling resets text
                // and background and the last result does not carry into the next question.
                button.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_textcolor_gamebutton));
                button.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Starts the answering phase: re-enables the answers, fills in their texts,
     * shows the answer page and starts the answer timer. In timed modes the
     * skip button is shown as well.
     */
    public final void showQuestion() {
        this.setAnswerButtonsEnabled(true);
        final Question question = this.questions.get(this.questionIndex);
        if (question == null) {
            this.finish();
        } else {
            this.answerButton1.setText(question.getAnswer1());
            this.answerButton2.setText(question.getAnswer2());
            this.answerButton3.setText(question.getAnswer3());
            this.answerButton4.setText(question.getAnswer4());

            this.gameFlipper.setDisplayedChild(1);

            final MorphCountdownTimer timer = this.answerTimer;
            // The remaining time is reset to the full duration before start(), so a round that was
            // cut short does not shorten the next one.
            final long millis = timer.elapsed = timer.duration;
            if (timer.morphView != null) {
                // Shows the last digit of the whole seconds: 4000 ms gives 4, 15000 ms gives 5.
                timer.morphView.setNextNumber((int) (millis / 1000L) % 10);
            }
            timer.start();
            // checkAnswer clears this flag together with cancel().
            timer.running = true;
            // checkAnswer scores only while this is true, so the first tap or timeout wins and
            // later ones are ignored.
            this.questionActive = true;
            // In timed modes the next button is a skip shown during the question; in other modes
            // it appears only after checkAnswer.
            if (this.gameManager.isTimed()) {
                this.nextButton.setVisibility(View.VISIBLE);
                this.nextButton.setClickable(true);
                this.nextButton.setText(this.getString(R.string.pasarPregunta).toUpperCase());
                // Scales from 0 to full size around the center; the fill flags hold the start and
                // end scale so the button does not jump before or after the 400 ms.
                final Animation flipInAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flipInAnimation.setFillBefore(true);
                flipInAnimation.setFillAfter(true);
                flipInAnimation.setFillEnabled(true);
                flipInAnimation.setDuration(400);
                flipInAnimation.setInterpolator(new OvershootInterpolator());
                this.nextButton.startAnimation(flipInAnimation);
            }
        }
    }

    /**
     * Moves to the next question in the sequence, or finishes the activity when
     * no more questions remain. While a question is still active, timed modes
     * check an empty answer instead. Otherwise it updates the question counter,
     * fills in the theme and question text, starts the short countdown and
     * animates the category color.
     *
     * @param force whether to show the flipper's first page and animate out the next/report buttons
     */
    public final void nextQuestion(final boolean force) {
        // A press during an active question is scored as "no pick" in timed modes and ignored
        // otherwise.
        if (this.questionActive) {
            if (this.gameManager.isTimed()) {
                this.checkAnswer(null);
            }
        } else {
            // Marked active already during the announce countdown, so a repeat press cannot
            // advance twice.
            this.questionActive = true;
            // A new question can be reported again, starting from a blank form.
            this.reported = false;
            this.resetReportDialog();
            Question question = null;
            if (this.questions != null) {
                // The index advances before the bounds check; past the last question it equals
                // size() and the activity finishes.
                this.questionIndex++;
                if (this.questionIndex < this.questions.size()) {
                    question = this.questions.get(this.questionIndex);
                }
            }
            if (question == null) {
                this.finish();
            } else {
                // 1-based counter, e.g. index 2 of 10 shows "3 / 10"; single-question matches hide
                // it.
                if (this.questions.size() > 1) {
                    ((TextView) this.findViewById(R.id.morph_questioncounter_textview)).setText((this.questionIndex + 1) + " / " + this.questions.size());
                } else {
                    this.findViewById(R.id.morph_questioncounter_textview).setVisibility(View.INVISIBLE);
                }

                // Shrinks the buttons to 0 and holds them there with fill-after;
                // setClickable(false) keeps the shrunken buttons from reacting to taps.
                if (force) {
                    this.gameFlipper.setDisplayedChild(0);
                    final Animation inAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    inAnim.setFillBefore(true);
                    inAnim.setFillAfter(true);
                    inAnim.setFillEnabled(true);
                    inAnim.setDuration(400);
                    inAnim.setInterpolator(new AnticipateInterpolator());

                    this.nextButton.startAnimation(inAnim);
                    this.nextButton.setClickable(false);

                    final Animation reportInAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    reportInAnim.setFillBefore(true);
                    reportInAnim.setFillAfter(true);
                    reportInAnim.setFillEnabled(true);
                    reportInAnim.setDuration(400);
                    reportInAnim.setInterpolator(new AnticipateInterpolator());
                    // Matches checkAnswer, which reveals the report button only when canContinue()
                    // holds.
                    if (this.gameManager.canContinue()) {
                        this.reportButton.startAnimation(reportInAnim);
                        this.reportButton.setClickable(false);
                    }
                }
                this.themeView.setText(QuizHelpers.getLocalizedName(question.getTotal()));
                this.questionSwitcher.setText(question.getQuestionText());
                // Sound 4 is the next-question effect.
                this.playSound(4);

                // secondTimer is the 4000 ms announce countdown, so its morph view starts at 4.
                final MorphCountdownTimer timer = this.secondTimer;
                final long millis = timer.elapsed = timer.duration;
                if (timer.morphView != null) {
                    timer.morphView.setNextNumber((int) (millis / 1000L) % 10);
                }
                timer.start();
                timer.running = true;

                // Passing the full timeout fills the wheel to 360 degrees and shows the full
                // seconds.
                this.updateTimerProgress(this.gameManager.getTimeout());

                final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.game_container_top_framelayout);
                if (frameLayout != null) {
                    // The frame background must be a ColorDrawable for this cast;
                    // FrameColorListener keeps it one by calling setBackgroundColor on every
                    // frame. The 2 s fade starts from whatever color the last question left.
                    final ValueAnimator colorAnimation = ValueAnimator.ofObject(
                            new ArgbEvaluator(), ((ColorDrawable) frameLayout.getBackground()).getColor(),
                            QuizHelpers.getCategoryColor(QuizHelpers.roundToStageIndex(question.getTotal()), this, R.color.dark_grey));
                    colorAnimation.addUpdateListener(new FrameColorListener(frameLayout));
                    colorAnimation.setDuration(2000);
                    colorAnimation.start();
                }
            }
        }
    }

    /**
     * Shows the time left on the progress wheel and its label, and plays the
     * tick sound during the last seconds of an active question.
     *
     * @param timeTaken the remaining time, in milliseconds
     */
    public final void updateTimerProgress(final long timeTaken) {
        // Converts remaining time to degrees, multiplying before dividing so integer math keeps
        // precision: 7500 of 15000 ms gives 180. getTimeout() must not be 0, or this throws
        // ArithmeticException.
        final long percentage = 360L * timeTaken / this.gameManager.getTimeout();
        this.progressWheel.setProgress((int) percentage);
        // Rounds up to whole seconds so the label reads 1 until time hits 0: 3001 ms gives 4, 3000
        // ms gives 3, 1 ms gives 1.
        final long sec = (timeTaken + 999) / 1000;
        this.progressWheel.setText(String.valueOf(sec));
        // Ticks only for an active question in its last 4 seconds; playSound skips the request
        // while the tick is still playing.
        if (this.questionActive && sec <= 4) {
            this.playSound(3);
        }
    }

    /**
     * Scores the player's answer for the current question: flashes the correct
     * answer green, paints a wrong pick red (and still highlights the correct
     * one), reveals the next/report controls, applies the result through the
     * {@link GameManager} and updates per-category stats and the sound effect.
     *
     * @param v the chosen answer button, or {@code null} when no answer was picked
     */
    @SuppressLint("RestrictedApi")
    public void checkAnswer(final View v) {
        // The timer is stopped before the active check, so even a repeated call halts it.
        this.answerTimer.running = false;
        this.answerTimer.cancel();
        // Only the first call per question scores; later taps or timeouts end here.
        if (!this.questionActive) {
            return;
        }

        this.questionActive = false;
        this.setAnswerButtonsEnabled(false);

        // 0 means no pick (timeout or skip), 1–4 the tapped button, 5 any other view. A 5 still
        // reveals the answer but skips scoring, stats and sound.
        int userAnswer = 0;
        if (v != null) {
            if (v.getId() == this.answerButton1.getId()) {
                userAnswer = 1;
            } else if (v.getId() == this.answerButton2.getId()) {
                userAnswer = 2;
            } else if (v.getId() == this.answerButton3.getId()) {
                userAnswer = 3;
            } else if (v.getId() == this.answerButton4.getId()) {
                userAnswer = 4;
            } else {
                userAnswer = 5;
            }
        }

        // The correct index is 1-based; it maps to answerButtons.get(answerIndex - 1).
        final int answerIndex = this.questions.get(this.questionIndex).getCorrectIndex();

        // A timer that overshot can leave a negative value, so it is clamped to 0.
        long timeTaken = this.answerTimer.elapsed;
        if (timeTaken < 0) {
            timeTaken = 0;
        }

        if (answerIndex == userAnswer) {
            final Button btn = (Button) v;
            btn.setTextColor(ContextCompat.getColor(this, R.color.greenLight));
            flashButton(btn, ContextCompat.getColor(this, R.color.greenDark_header_background));
        } else {
            if ((v == null)||userAnswer==5) {
                flashButton(this.answerButtons.get(answerIndex - 1), Color.TRANSPARENT);
            } else {
                final Button btn = (Button) v;
                btn.setTextColor(ContextCompat.getColor(this, R.color.redDark));
                flashButton(btn, ContextCompat.getColor(this, R.color.redDark_header_background));
            }
            // After any miss (wrong pick, no pick or 5) the correct answer is still flashed green.
            flashButton(this.answerButtons.get(answerIndex - 1), ContextCompat.getColor(this, R.color.greenDark_header_background));
            this.answerButtons.get(answerIndex - 1).setTextColor(ContextCompat.getColor(this, R.color.greenLight));
        }

        // In timed modes the next button is already visible as the skip control and only needs its
        // label changed.
        if (this.gameManager.isTimed()) {
            this.nextButton.setText(this.getString(R.string.next_question));
        } else {
            final Animation flipInAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            flipInAnimation.setFillBefore(true);
            flipInAnimation.setFillAfter(true);
            flipInAnimation.setFillEnabled(true);
            flipInAnimation.setDuration(400);
            flipInAnimation.setInterpolator(new OvershootInterpolator());
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.setClickable(true);
            this.nextButton.startAnimation(flipInAnimation);
        }

        final Animation reportInAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reportInAnimation.setFillBefore(true);
        reportInAnimation.setFillAfter(true);
        reportInAnimation.setFillEnabled(true);
        reportInAnimation.setDuration(400);
        reportInAnimation.setInterpolator(new OvershootInterpolator());
        if(this.gameManager.canContinue()) {
            this.reportButton.setVisibility(View.VISIBLE);
            this.reportButton.setClickable(true);
            this.reportButton.startAnimation(reportInAnimation);
        }
        // After the last question, gameOver makes back ask for confirmation, and the next press of
        // the button finishes the activity through nextQuestion().
        if (this.questionIndex >= this.questions.size() - 1) {
            this.gameOver = true;
            this.nextButton.setText(this.getString(R.string.continuar).toUpperCase(Locale.getDefault()));
        }

        if (!(userAnswer == 5)) {
            final boolean acertada = answerIndex == userAnswer;
            // Stats are bucketed by the category derived from the question's total.
            final int questionCat = QuizHelpers.roundToStageIndex(this.questions.get(this.questionIndex).getTotal());

            /* Calculate points */
            this.gameManager.applyResult(acertada, timeTaken, this.playerStats);

            /* Save stats */
            if (acertada) {
                this.playerStats.points++;
            } else {
                this.playerStats.bonus++;
            }
            this.playerStats.rounds++;
            // A category record is created the first time a question from it is answered.
            StatsAnswers answers = this.playerStats.getAnswersById().get(questionCat);
            if (answers == null) {
                answers = new StatsAnswers();
                this.playerStats.getAnswersById().put(questionCat, answers);
            }
            answers.recordAnswer(acertada);

            // Adds the time used, timeout minus remaining: 15000 − 9000 = 6000 ms. A timeout
            // leaves 0 remaining and adds nothing.
            if (timeTaken > 0) {
                this.playerStats.totalTime += (float) Math.max(0, (this.gameManager.getTimeout() - timeTaken));
            }

            // Sound 1 is correct, 2 is wrong.
            this.playSound(acertada ? 1 : 2);
        }
    }

    @Override
    public final void onBackPressed() {
        final boolean boardMode = this.gameManager instanceof BoardQManager;
        // Once the game is over, back shows a dialog instead of leaving; in board mode this
        // happens only when getPayload("") is non-null.
        if (this.gameOver && (!boardMode || this.gameManager.getPayload("") != null)) {
            final String title = this.getString(boardMode ? R.string.pasarPregunta : R.string.abandonarPartida);
            final String content = this.getString(boardMode ? R.string.abandonarPartidaTableroIngameInfo : R.string.abandonarPartidaIngameInfo);
            final String btn1 = this.getString(R.string.ok);
            final ReportDialogClickListener listener = new ReportDialogClickListener(this, 3);
            DialogHelper.showConfirmDialog(this, title, content, btn1, listener);
        } else {
            // A second press within 1000 ms of the previous one leaves; elapsedRealtime is
            // monotonic, so wall-clock changes do not affect the window.
            if (this.lastBackPress + 1000 > SystemClock.elapsedRealtime()) {
                super.onBackPressed();
            } else {
                Toast.makeText(this.getBaseContext(), this.getString(R.string.pulsaDobleSalir), Toast.LENGTH_SHORT).show();
                this.lastBackPress = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the intent; a restart reads the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            this.questions = getIntent().getParcelableArrayListExtra("q");
            this.questionIndex = -1;
            this.gameOver = getIntent().getBooleanExtra("gameOver", false);
            this.playerStats = new StatsPlayer();
        } else {
            this.questions = savedInstanceState.getParcelableArrayList("q");
            this.questionIndex = savedInstanceState.getInt("c", -1);
            this.gameOver = savedInstanceState.getBoolean("gameOver", false);
            this.playerStats = savedInstanceState.getParcelable("stats");
        }
        // A match with no questions closes immediately.
        if ((this.questions == null) || (this.questions.size() == 0)) {
            this.finish();
        }
    }

    @Override
    public final void onDestroy() {
        // The timers exist only if createTimers ran; cancel errors are swallowed so
        // super.onDestroy() is always reached.
        if (this.answerTimer != null) {
            try {
                this.answerTimer.cancel();
            } catch (final Exception ignored) {
            }
        }
        if (this.secondTimer != null) {
            try {
                this.secondTimer.cancel();
            } catch (final Exception ignored) {
            }
        }
        AppUtils.dismissQuietly(this.reportDialog);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle out) {
        // These keys must match the ones read in onCreate.
        out.putInt("c", this.questionIndex);
        out.putParcelableArrayList("q", this.questions);
        out.putBoolean("gameOver", this.gameOver);
        out.putParcelable("stats", this.playerStats);
        super.onSaveInstanceState(out);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final AppPreferences ps = AppPreferences.getInstance();
        // Sound is off by default; without a pool, playSound returns immediately.
        final boolean sound = ps.prefs.getBoolean("sound", false);
        if (sound) {
            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // One stream at a time, so each new effect replaces the previous one.
            this.soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build();
            final android.util.SparseIntArray soundMap = new android.util.SparseIntArray();
            soundMap.put(1, this.soundPool.load(this, R.raw.correct, 1));
            soundMap.put(2, this.soundPool.load(this, R.raw.wrong, 1));
            soundMap.put(3, this.soundPool.load(this, R.raw.tick, 1));
            soundMap.put(4, this.soundPool.load(this, R.raw.nextquestion, 1));
            // Volume keys adjust the music stream while this screen is shown.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onStart builds a new pool each time, so the one from this session is stopped and
        // released here.
        if (this.soundPool != null) {
            if (this.soundPool != null) {
                this.soundPool.stop(this.soundStreamId);
                this.tickPlaying = false;
            }
            this.soundPool.release();
        }
    }

    @Override
    public void onServerResponse(final PayloadReader reader, final Map<String, Object> errors, final int payloadId) throws KeyNullException, IllegalAccessException, InstantiationException {
        super.onServerResponse(reader, errors, payloadId);
        if (reader.getAction() == 56) {
            // The question counts as reported, so showReportDialog refuses a second report until
            // nextQuestion clears the flag.
            this.reported = true;
            this.resetReportDialog();
            Toast.makeText(this, this.getString(R.string.gracias), Toast.LENGTH_SHORT).show();
            // The focused view is read before dismiss() so the soft keyboard can be hidden from
            // it.
            final View view = this.reportDialog.getWindow().getCurrentFocus();
            AppUtils.hideViewKeyboard(this, view);
            this.reportDialog.dismiss();
        }
    }

    /** Number of questions loaded for the current match, or 0 when missing. */
    public final int getQuestionCount() {
        return this.questions == null ? 0 : this.questions.size();
    }

    /** First question's total, or 0 when there are no questions. */
    public final int getFirstQuestionId() {
        return this.questions == null || this.questions.size() <= 0 ? 0 : this.questions.get(0).getTotal();
    }

    /** Creates the answer timer and the short countdown timer, both reporting to {@code listener}. */
    public final void createTimers(final CountdownListener listener) {
        // gameManager must be set and the layout inflated before this runs. Only the 4000 ms timer
        // drives a morph view.
        this.answerTimer = new MorphCountdownTimer(1, listener, this.gameManager.getTimeout(), null);
        this.secondTimer = new MorphCountdownTimer(2, listener, 4000L, (NumberMorphView) this.findViewById(R.id.number_sec_morph));
    }

    /** Binds the common game views. */
    @SuppressLint("RestrictedApi")
    public void initViews() {
        ((CustomFontTextView) this.findViewById(R.id.game_me_name_textview)).setText(AppPreferences.getInstance().getAlias());
        AppUtils.loadCurrentUserAvatar(this, this.findViewById(R.id.game_me_avatar_imageview), this);
        this.progressWheel = this.findViewById(R.id.game_progresswheel);
        // 360 degrees means the whole timeout remains.
        this.progressWheel.setProgress(360);
        this.themeView = this.findViewById(R.id.game_themequestion_textview);
        this.questionSwitcher = this.findViewById(R.id.game_question_textswitcher);
        this.answerButton1 = this.findViewById(R.id.game_answer1);
        this.answerButton2 = this.findViewById(R.id.game_answer2);
        this.answerButton3 = this.findViewById(R.id.game_answer3);
        this.answerButton4 = this.findViewById(R.id.game_answer4);
        // The list order matches answer numbers 1–4, so a 1-based answer index n maps to get(n -
        // 1).
        this.answerButtons = new ArrayList<>();
        this.answerButtons.add(this.answerButton1);
        this.answerButtons.add(this.answerButton2);
        this.answerButtons.add(this.answerButton3);
        this.answerButtons.add(this.answerButton4);
        this.nextButton = this.findViewById(R.id.game_nextquestion);
        // The next and report buttons stay hidden until an answer reveals them.
        this.nextButton.setVisibility(View.INVISIBLE);
        this.reportButton = this.findViewById(R.id.game_reportquestion);
        this.reportButton.setVisibility(View.INVISIBLE);
        this.gameFlipper = this.findViewById(R.id.game_viewflipper);
        this.gameFlipper.setInAnimation(this, R.anim.viewflipper_game_fade_in);
        this.gameFlipper.setOutAnimation(this, R.anim.viewflipper_game_fade_out);
    }

    /**
     * Plays a sound effect from the sound pool, stopping the one that is playing.
     * Does nothing if there is no sound pool, or if the tick is requested while
     * it is already playing.
     *
     * @param id the sound id: 1 correct, 2 wrong, 3 tick, 4 next question
     */
    public final void playSound(final int id) {
        if (this.soundPool == null) {
            return;
        }
        // A tick already playing is left running instead of being restarted on each second's
        // update.
        if (id == 3 && this.tickPlaying) {
            return;
        }
        if (this.soundPool != null) {
            this.soundPool.stop(this.soundStreamId);
            this.tickPlaying = false;
        }
        // Full volume on both channels, priority 1, no loop, normal rate.
        this.soundStreamId = soundPool.play(id, 1, 1, 1, 0, 1);
        this.tickPlaying = id == 3;
    }

    /** Sets the button's background to the given color, then fades it to white after a short delay. */
    public static void flashButton(final Button button, final int startColor) {
        button.setBackgroundColor(startColor);
        // The color holds for 400 ms, then fades to white over 1250 ms, so it reaches white 1650
        // ms after the call.
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, Color.WHITE);
        colorAnimation.addUpdateListener(new ButtonColorListener(button));
        colorAnimation.setDuration(1250);
        colorAnimation.setStartDelay(400);
        colorAnimation.start();
    }

    /** Shows the current question's explanation if it has one, otherwise the report composer. */
    public final void showReportDialog() {
        // One report per question; nextQuestion clears the flag.
        if (this.reported) {
            Toast.makeText(this, this.getString(R.string.report_alreadyReported), Toast.LENGTH_SHORT).show();
        } else {
            final Question question = this.questions.get(this.questionIndex);
            // A question with an explanation shows it instead of the report form; a
            // whitespace-only explanation counts as none.
            if (question.getExplanation() == null || question.getExplanation().trim().isEmpty()) {
                // The dialog is created once and reused; resetReportDialog blanks it between
                // questions.
                if (this.reportDialog == null) {
                    this.reportDialog = new ReportQuestionDialog(this);
                }
                this.reportDialog.selectedCategory = question.getIndex();
                this.reportDialog.show();
            } else {
                final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.dialog_report_explanation, null);
                final TextView info = layout.findViewById(R.id.dialog_report_explanation_info);
                info.setText(question.getExplanation());
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(layout);
                final AlertDialog alert = builder.create();
                layout.findViewById(R.id.dialog_ok_button).setOnClickListener(new DismissClickListener(alert, 1));
                alert.setCancelable(true);
                alert.show();
            }
        }
    }

    /** Clears every field of the report dialog so the next report starts from a blank form. */
    public final void resetReportDialog() {
        if (this.reportDialog != null) {
            if (this.reportDialog.reasonSpinner != null) {
                this.reportDialog.reasonSpinner.setSelection(0);
            }
            if (this.reportDialog.detailEdit != null) {
                this.reportDialog.detailEdit.setText("");
            }
            if (this.reportDialog.categorySpinner != null) {
                this.reportDialog.categorySpinner.setSelection(0);
            }
        }
    }

    /**
     * super.onBackPressed() can only be invoked on this, so the static helper goes through this
     * private bridge.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
