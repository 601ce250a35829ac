/*
 * Shows how a challenge turn ended for the player who answered it, with their own correct, wrong
 * and time figures set beside the opponent's. onCreate reads its values from the launching Intent,
 * or after recreation from the Bundle under the same keys that onSaveInstanceState writes. It
 * closes the screen at once when the question count is zero. Otherwise it defers fillResultViews
 * to the first global layout pass, which writes the names, the result text and six progress bars.
 * Taps on the rematch and share buttons go through onClickView, which drops any tap that comes
 * within 300 ms of the last accepted one.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import quiz.common.app.core.data.network.ApiResponse;
import quiz.common.app.core.game.challenge.helper.ChallengeRematchHelper;
import quiz.common.app.core.manager.Analytics;
import quiz.common.app.core.manager.UserSession;
import quiz.common.app.core.ui.base.activity.BaseQuizActivity;

import java.util.Map;

public class ResultChallengedActivity extends BaseQuizActivity {

    /**
     * The sign of result picks the headline: above zero is a win, below zero a loss, and zero a
     * draw. psrVariation is shown only in mode 0, and it is also tested to spot a friendly game.
     */
    public int result, psrVariation, numQuestions;
    public GameChallengeTurnInfo gameInfo;
    public StatsPlayer playerStats;
    /**
     * Split on "/" in fillResultViews, and also passed whole to z.a and z.b when the info text is
     * chosen.
     */
    public String vsScore;
    public int score;
    /**
     * Used as the max of both time bars, whose progress is the average time in seconds times 1000,
     * so the two must share that unit.
     */
    public int questionTime;

    /**
     * elapsedRealtime of the last accepted click. Starting at 0 lets the first click through once
     * more than 300 ms of uptime have passed.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_challenge_challenged);

        // The interstitial is loaded here and shown further down, only when the question count is
        // valid.
        loadInterstitial(getString(R.string.banner_challenged_interstitial), false);

        // A null Bundle means a fresh launch, so the result view is counted in analytics only once
        // and not again on each recreation.
        if (savedInstanceState == null) {
            Analytics.getInstance().onResultShown();

            Intent intent = getIntent();
            // A missing int extra reads as 0 and a missing object extra as null. A missing "numQ"
            // therefore ends the screen below.
            result = intent.getIntExtra("w", 0);
            psrVariation = intent.getIntExtra("vpsr", 0);
            vsScore = intent.getStringExtra("vsScore");
            gameInfo = intent.getParcelableExtra("gameInfo");
            numQuestions = intent.getIntExtra("numQ", 0);
            playerStats = intent.getParcelableExtra("statsPlayer");
            questionTime = intent.getIntExtra("qt", 0);
            score = intent.getIntExtra("score", 0);
        } else {
            // These keys must stay in step with onSaveInstanceState, or the values are lost on
            // recreation.
            result = savedInstanceState.getInt("w");
            psrVariation = savedInstanceState.getInt("vpsr");
            vsScore = savedInstanceState.getString("vsScore");
            gameInfo = savedInstanceState.getParcelable("gameInfo");
            numQuestions = savedInstanceState.getInt("numQ");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            questionTime = savedInstanceState.getInt("qt");
            score = savedInstanceState.getInt("score");
        }

        // A count of zero finishes before any view is filled, so no bar is ever given a max of 0.
        if (numQuestions == 0) {
            finish();
        } else {
            showInterstitial();

            setupLayoutListener();
        }
    }

    @Override
    public void onRequestResult(ApiResponse apiResponse, Map<String, Object> otherObjs, int mId) {
        try {
            super.handleRequestResult(apiResponse, otherObjs, mId);
            switch (apiResponse.getCode()) {
                case 11:
                    finish();
                    break;
                default:
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("ResultChallengedAct", Log.getStackTraceString(e));
        }
    }

    @Override
    public void finish() {
        // Every close uses the slide-out animation, including the early finish in onCreate.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Waits for layout before filling the views. The listener removes itself after its first call,
     * so the fill runs once. Before API 16 only the older removal method exists.
     */
    public void setupLayoutListener() {
        final View progressBar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
        ViewTreeObserver vto = progressBar.getViewTreeObserver();
        // Fill the views once, after the progress bars have been laid out
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                fillResultViews();

                ViewTreeObserver obs = progressBar.getViewTreeObserver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Needs gameInfo, playerStats and vsScore to be non-null. vsScore must have at least three
     * "/"-separated parts, or the split below throws.
     */
    public void fillResultViews() {
        ((TextView) findViewById(R.id.result_challenge_challenged_tournament_textview)).setText(gameInfo.getDisplayName(this));

        ((TextView) findViewById(R.id.result_reto_challenger_score_ranking_textview)).setText(getString(R.string.challenge_score_personal, score));

        // Only mode 0 shows the PSR change. Any other mode hides the whole layout that holds it.
        if (gameInfo.getMode() == 0) {
            TextView variacionTextView = findViewById(R.id.result_reto_challenged_variacionpsr_textview);
            z.a(this, variacionTextView, psrVariation);
        } else {
            findViewById(R.id.result_reto_challenged_variacionpsr_linearlayout).setVisibility(View.GONE);
        }

        TextView infoDrawTextView = findViewById(R.id.result_challenge_infodraw_textview);
        // Only the first matching branch runs. A game with 1 point and no PSR change is shown as
        // friendly. The z.a branch keeps the layout's own text. When no branch matches, the view
        // keeps its layout visibility.
        if (gameInfo.getPoints() == 1 && psrVariation == 0) {
            infoDrawTextView.setText(getString(R.string.info_game_friendly));
            infoDrawTextView.setVisibility(View.VISIBLE);
        } else if(z.a(playerStats, vsScore)) {
            infoDrawTextView.setVisibility(View.VISIBLE);
        } else if(z.b(playerStats, vsScore)){
            infoDrawTextView.setText(getString(R.string.winByWrong));
            infoDrawTextView.setVisibility(View.VISIBLE);
        }

        TextView resultTextView = findViewById(R.id.result_challenge_challenged_result_textview);
        // On a win, the rematch button label is also replaced.
        if (result > 0) {
            resultTextView.setText(getString(R.string.result_hasganado));
            ((TextView) findViewById(R.id.challenged_result_revancha_textview)).setText(getString(R.string.retar_mayus));
        } else if (result < 0)
            resultTextView.setText(getString(R.string.result_hasperdido));
        else
            resultTextView.setText(getString(R.string.result_hasempatado));

        ((TextView) findViewById(R.id.result_reto_challenged_me_score_textview)).setText(z.i(playerStats.streak));
        ((TextView) findViewById(R.id.result_reto_challenged_player_name_textview)).setText(UserSession.getInstance().getUsername());
        z.a(this, (ImageView) findViewById(R.id.result_reto_challenged_player_avatar_imageview), this);

        UserInfo opponent = gameInfo.getUser();

        // vsScore holds the opponent's "correct/wrong/time", with -1 for a missing value
        String vsScoreText = vsScore.split("/")[0], vsWrongText = vsScore.split("/")[1], vsTimeText = z.b(vsScore.split("/")[2]);
        // Each "-1" part is shown as "-". For example, "-1/3/…" shows "-" for the score and "3"
        // for wrong. The time check is made on the value z.b returns.
        if (vsScoreText.equals("-1"))
            vsScoreText = "-";
        if (vsWrongText.equals("-1"))
            vsWrongText = "-";
        if (vsTimeText.equals("-1"))
            vsTimeText = "-";

        ((TextView) findViewById(R.id.result_reto_challenged_vs_score_textview)).setText(vsScoreText);
        ((TextView) findViewById(R.id.result_challenge_challenged_vs_name_textview)).setText(opponent.getName());
        z.a(this, opponent.getAge(), opponent.getAvatarUrl(), (ImageView) findViewById(R.id.result_reto_challenged_vs_avatar_imageview), this);

        ((TextView) findViewById(R.id.result_reto_challenged_me_correct_textview)).setText(z.i(playerStats.points));
        RoundCornerProgressBar progressBar1 = findViewById(R.id.result_reto_challenged_me_correct_progressbar);
        // With 10 questions and 7 points, this bar is 70 % full. In each pair the player's bar is
        // reversed and the opponent's is not.
        progressBar1.setMax(numQuestions);
        progressBar1.setReverse(true);
        progressBar1.setProgress(playerStats.points);

        ((TextView) findViewById(R.id.result_reto_challenged_vs_correct_textview)).setText(vsScoreText);
        progressBar1 = findViewById(R.id.result_reto_challenged_vs_correct_progressbar);
        progressBar1.setMax(numQuestions);
        // "-" gives an empty bar. Any other text must parse as an int, or parseInt throws.
        if (vsScoreText.equals("-"))
            progressBar1.setProgress(0);
        else
            progressBar1.setProgress(Integer.parseInt(vsScoreText));

        ((TextView) findViewById(R.id.result_reto_challenged_me_wrong_textview)).setText(z.i(playerStats.games));
        progressBar1 = findViewById(R.id.result_reto_challenged_me_wrong_progressbar);
        progressBar1.setMax(numQuestions);
        progressBar1.setReverse(true);
        progressBar1.setProgress(playerStats.games);

        ((TextView) findViewById(R.id.result_reto_challenged_vs_wrong_textview)).setText(vsWrongText);
        progressBar1 = findViewById(R.id.result_reto_challenged_vs_wrong_progressbar);
        progressBar1.setMax(numQuestions);
        if (vsWrongText.equals("-"))
            progressBar1.setProgress(0);
        else
            progressBar1.setProgress(Integer.parseInt(vsWrongText));

        ((TextView) findViewById(R.id.result_reto_challenged_me_time_textview)).setText(playerStats.getAverageTimeText() + " s");
        progressBar1 = findViewById(R.id.result_reto_challenged_me_time_progressbar);
        // An average of 4.5 s becomes a progress of 4500, measured against questionTime.
        progressBar1.setMax(questionTime);
        progressBar1.setReverse(true);
        progressBar1.setProgress(playerStats.getAverageTime() * 1000.0F);

        ((TextView) findViewById(R.id.result_reto_challenged_vs_time_textview)).setText(vsTimeText + " s");
        progressBar1 = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
        progressBar1.setMax(questionTime);
        // "-" gives an empty bar. Otherwise the opponent's time text is parsed as seconds and
        // scaled by 1000, as for the player's bar.
        if (vsTimeText.equals("-"))
            progressBar1.setProgress(0);
        else
            progressBar1.setProgress(Float.parseFloat(vsTimeText) * 1000);
    }

    /**
     * A tap at 200 ms after the last accepted one is dropped. Any tap that passes the check resets
     * the timer, even one on a view the switch does not handle.
     */
    public void onClickView(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.challenged_result_revancha_button_linearlayout:
                ChallengeRematchHelper helper = new ChallengeRematchHelper();
                // Starts a new challenge on the same topic against the same opponent.
                helper.startChallenge(this, gameInfo.getTopic(), gameInfo.getUser());
                break;
            case R.id.challenged_result_share_button_linearlayout:
                // When the share dialog cannot show link content, the tap does nothing and gives
                // no message.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The message combines the opponent's name with the topic name in lower case.
                    String topic = z.d(this, gameInfo.getTopic()).toLowerCase();
                    String message = getString(R.string.share_resultChallenge, gameInfo.getUser().getName(), topic);

                    // Builds a link to the app's store page, with the message as the quote and one
                    // hashtag from resources.
                    ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dratafen.android.leagueofquiz"))
                            .setQuote(message);

                    ShareHashtag.Builder builderHashtag = new ShareHashtag.Builder();
                    builderHashtag.setHashtag(getString(R.string.hashtag1));
                    builder.setShareHashtag(builderHashtag.build());

                    ShareLinkContent shareLinkContent = builder.build();
                    ShareDialog.show(this, shareLinkContent);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back, before calling super.
        outState.putParcelable("gameInfo", gameInfo);
        outState.putInt("numQ", numQuestions);
        outState.putParcelable("statsPlayer", playerStats);
        outState.putInt("w", result);
        outState.putInt("vpsr", psrVariation);
        outState.putString("vsScore", vsScore);
        outState.putInt("qt", questionTime);
        outState.putInt("score", score);

        super.onSaveInstanceState(outState);
    }
}
