/*
 * Shows a versus screen before a league challenge: the current user's side comes from stored
 * preferences and the other side from the user inside the league round. The questions and round
 * arrive under the extra keys "q" and "gameInfo", and the same keys restore them after recreation.
 * If either is missing, or the question list is empty, the screen closes; otherwise init fills
 * both sides and registers a VersusLeagueChallengeLayoutListener on the content root. Back presses
 * are ignored.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.click2.AppUtils;
import app.click2.FlagResolver;
import app.settings.listeners.VersusLeagueChallengeLayoutListener;
import app.ui.base.SessionActivity;

import java.util.ArrayList;

public class VersusLeagueChallengeActivity extends SessionActivity {

    public ArrayList<Question> questions;
    /**
     * League round whose user and game type drive the right-hand side and the vs marker.
     */
    public LeagueChallengeRound gameInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vs_challenge);

        // Fresh launches read the intent, recreations read the bundle written by
        // onSaveInstanceState under the same keys.
        if (savedInstanceState==null) {
            questions = getIntent().getParcelableArrayListExtra("q");
            gameInfo = getIntent().getParcelableExtra("gameInfo");
        }
        else {
            questions = savedInstanceState.getParcelableArrayList("q");
            gameInfo = savedInstanceState.getParcelable("gameInfo");
        }

        // An empty question list counts as missing, so init runs only with at least one question
        // and a round.
        if (gameInfo==null || questions==null || questions.size()==0) {
            finish();
            return;
        }

        init();
    }

    public final void init() {

        ((TextView)findViewById(R.id.vschallenge_challenger_name_textview)).setText(AppPreferences.getInstance().getAlias());

        // The avatar views are cast to CircularImageView here, so the layout must declare that
        // type for both avatar ids.
        AppUtils.loadCurrentUserAvatar(this,(CircularImageView) findViewById(R.id.vschallenge_challenger_avatar_imageview), this);

        // Read once so the flag image and the country name come from the same code.
        final String countryCode = AppPreferences.getInstance().getCountryCode();
        ((ImageView) findViewById(R.id.vschallenge_challenger_flag_imageview)).setImageResource(FlagResolver.getFlagResource(VersusLeagueChallengeActivity.this,countryCode));
        ((TextView) findViewById(R.id.vschallenge_challenger_flag_textview)).setText(FlagResolver.getCountryName(VersusLeagueChallengeActivity.this, countryCode));

        ((TextView)findViewById(R.id.vschallenge_challenger_frase_textview)).setText(AppPreferences.getInstance().getCode());

        ((BackgroundView)findViewById(R.id.vschallenge_challenger_personal_backgroundview)).setImagesHalfScreen(AppPreferences.getInstance().getColorId());


        // This user fills all of the views whose ids name the challenged side.
        final UserInfo challenger = gameInfo.getUser();

        ((TextView)findViewById(R.id.vschallenge_challenged_name_textview)).setText(challenger.getName());
        AppUtils.loadUserAvatar(this, challenger,(CircularImageView) findViewById(R.id.vschallenge_challenged_avatar_imageview), this);
        ((ImageView) findViewById(R.id.vschallenge_challenged_flag_imageview)).setImageResource(FlagResolver.getFlagResource(VersusLeagueChallengeActivity.this, challenger.getCountryCode()));
        ((TextView) findViewById(R.id.vschallenge_challenged_flag_textview)).setText(FlagResolver.getCountryName(VersusLeagueChallengeActivity.this, challenger.getCountryCode()));
        ((TextView)findViewById(R.id.vschallenge_challenged_frase_textview)).setText(challenger.getFriendCode());


        ((BackgroundView)findViewById(R.id.vschallenge_challenged_personal_backgroundview)).setImagesHalfScreen(challenger.getColorId());

        // Game type 1 shows the vs image and any other value shows the vs text, never both.
        if (gameInfo.getGameType() != 1) {
            findViewById(R.id.vschallenge_vs_imageview).setVisibility(View.GONE);
            findViewById(R.id.vschallenge_vs_textview).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.vschallenge_vs_imageview).setVisibility(View.VISIBLE);
            findViewById(R.id.vschallenge_vs_textview).setVisibility(View.GONE);
        }

        // The listener is added only after every view above is filled and receives this activity
        // and the content root.
        final View activityRootView = findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new VersusLeagueChallengeLayoutListener(this, activityRootView));
    }

    /**
     * The empty body swallows the back key, so the screen leaves only through finish.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys mirror onCreate's restore branch, so both fields survive recreation.
        outState.putParcelableArrayList("q", questions);
        outState.putParcelable("gameInfo", gameInfo);

        super.onSaveInstanceState(outState);
    }


}
