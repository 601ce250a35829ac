/*
 * Shows one public tournament: it takes a tournament info object from saved state or the launching
 * intent, builds a collapsing header, then asks the server for the tournament's status with action
 * 81. The reply comes back through onServerResponse, which dispatches on the reply's action: 1
 * goes to handleTournamentStatus, which fills in the rows and status views, 115 opens a round
 * result screen, and 0 or 2 show an error. A ViewFlipper switches between page 0, shown while
 * loading, page 1, shown by showError, and page 2, the content. While the app bar collapses,
 * onOffsetChanged fades the large name block out and the toolbar title in, keeping two flags so
 * each fade runs once per threshold crossing.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import app.settings.listeners.ChallengeClickListener;
import app.settings.listeners.ViewClickHandler;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubResultRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.ui.base.LoadingDialogActivity;
import app.game.timer.KeyNullException;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.util2.QuizHelpers;
import app.click2.AppUtils;
import app.click2.FlagResolver;
import network.HttpClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * Registers itself as the app bar offset listener in init, so onOffsetChanged only starts firing
 * after the view fields are assigned.
 */
public class PubTournamentActivity extends LoadingDialogActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Compared with getType(), and that same value is sent to the server as the tournament id, so
     * a zero type closes the screen before any request is made.
     */
    public static final int NO_STATUS = 0;

    /**
     * Assigned in onCreate after setContentView; init and onOffsetChanged dereference them, so
     * they must be looked up first.
     */
    public Toolbar toolbar;
    public TextView toolbarNameTextView;
    public LinearLayout nameLinearLayout;
    public AppBarLayout appBarLayout;
    public RelativeLayout placeholderLayout;
    public FrameLayout nameFrameLayout;

    /**
     * Kept across recreation under the "tInfo" key, the same key the launching intent uses.
     */
    public PubTournamentInfo tournamentInfo;

    /**
     * Starts false because init hides the title at once; nameLayoutShown starts true because the
     * name block is visible when the header is expanded.
     */
    public boolean toolbarTextShown = false;
    public boolean nameLayoutShown = true;

    /**
     * Only alpha is animated, and the view's visibility property is never changed; fillAfter keeps
     * the final alpha after the animation ends, and a length of 0 applies it at once.
     */
    public static void fadeView(final View view, long animLength, int VISIBILITY) {
        Animation inAnim = VISIBILITY == View.VISIBLE ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        inAnim.setDuration(animLength);
        inAnim.setFillAfter(true);
        view.startAnimation(inAnim);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Same key as the intent extra, so onCreate reads either source the same way.
        savedInstanceState.putParcelable("tInfo", tournamentInfo);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tournament_public);

        // A recreated activity takes the object saved in onSaveInstanceState rather than the
        // original intent extra.
        if(savedInstanceState != null) {
            this.tournamentInfo = savedInstanceState.getParcelable("tInfo");
        } else {
            this.tournamentInfo = getIntent().getParcelableExtra("tInfo");
        }

        // Returns before any view lookup, so init and loadTournament never run with a null
        // tournamentInfo.
        if(tournamentInfo == null || tournamentInfo.getType() == NO_STATUS) {
            finish();
            return;
        }

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbarNameTextView = (TextView) findViewById(R.id.pubtournament_name_toolbar_textview);
        this.nameLinearLayout = (LinearLayout) findViewById(R.id.pubtournament_name_linearlayout);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.placeholderLayout = (RelativeLayout) findViewById(R.id.pubtournament_placeholder_relativelayout);
        this.nameFrameLayout = (FrameLayout) findViewById(R.id.pubtournament_name_framelayout);

        // init runs first so the retry listener and header exist before loadTournament switches to
        // the loading page.
        init();
        loadTournament();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // The home item is the up arrow enabled in init; it goes through finish, so the slide-out
        // animation plays.
        switch (paramMenuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(paramMenuItem);
        }

        return true;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout paramAppBarLayout, int offset) {
        // The offset is 0 when fully expanded and falls to -maxScroll when collapsed; for example,
        // range 400 and offset -150 give 0.375, which hides the name block, and offset -380 gives
        // 0.95, which shows the title. With range 0 and offset 0 the result is NaN, both
        // comparisons fail, and the name stays shown and the title hidden.
        int maxScroll = paramAppBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        // Between 0.3 and 0.9 neither the name block nor the toolbar title is shown.
        if (percentage >= 0.3F) {
            if (nameLayoutShown) {
                fadeView(nameLinearLayout, 200, View.INVISIBLE);
                nameLayoutShown = false;
            }
        } else if (!nameLayoutShown) {
            fadeView(nameLinearLayout, 200, View.VISIBLE);
            nameLayoutShown = true;
        }

        if (percentage >= 0.9F) {
            if (!toolbarTextShown) {
                fadeView(toolbarNameTextView, 200, View.VISIBLE);
                toolbarTextShown = true;
            }
        } else if (toolbarTextShown) {
            fadeView(toolbarNameTextView, 200, View.INVISIBLE);
            toolbarTextShown = false;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs on every finish path, including the early exit in onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void init() {
        // An empty title leaves the custom toolbar text view as the only title shown.
        toolbar.setTitle("");
        this.toolbarNameTextView.setText(getString(R.string.pubtournament));

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout.addOnOffsetChangedListener(this);
        // A zero-length fade hides the title immediately, matching toolbarTextShown being false.
        fadeView(this.toolbarNameTextView, 0, View.INVISIBLE);

        // Reestablecemos los pesos del collapse
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) placeholderLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams params2 = (CollapsingToolbarLayout.LayoutParams) nameFrameLayout.getLayoutParams();

        // The placeholder moves with 0.9 of the scroll and the name frame with 0.3, so the name
        // block lags behind the background while collapsing.
        params.setParallaxMultiplier((float) 0.9);
        params2.setParallaxMultiplier((float) 0.3);

        placeholderLayout.setLayoutParams(params);
        nameFrameLayout.setLayoutParams(params2);

        // Insertamos el nombre
        ((TextView) findViewById(R.id.pubtournament_name_textview)).setText(tournamentInfo.getName());

        // Rellenamos el texto de las rondas
        if (tournamentInfo.getRounds() > 0)
            ((TextView) findViewById(R.id.pubtournament_round_textview)).setText(QuizHelpers.getRoundLabel(this, tournamentInfo.getRounds(), true));

        // Añadimos la categoría
        ((ImageView) findViewById(R.id.pubtournament_cat_imageview)).setImageDrawable(QuizHelpers.getCategoryIconDrawable(tournamentInfo.getCount(), this));
        ((TextView) findViewById(R.id.pubtournament_cat_textview)).setText(QuizHelpers.getCategoryLabel(tournamentInfo.getCount(), this));

        // Listener de error
        ((View) findViewById(R.id.retry_button)).setOnClickListener(new ViewClickHandler(this, 0));

        // Color del scrim de la barra colapsada
        ((CollapsingToolbarLayout) findViewById(R.id.collapsing)).setContentScrimColor(ContextCompat.getColor(this, R.color.toolbarBackground));
    }

    /**
     * Shows the loading page, then sends the request with null args, so replies to this request
     * carry no extra arguments.
     */
    public final void loadTournament() {

        ViewFlipper vf = (ViewFlipper) findViewById(R.id.pubtournament_viewflipper);
        vf.setDisplayedChild(0);

        // Obtenemos la información del torneo
        int tournamentId = tournamentInfo.getType();

        Payload p = new Payload();
        // Metadata key "t" carries the tournament type value as the id.
        p.setAction(81);
        p.putMetadata(tournamentId, "t");

        HttpClient.send(p, this, null);
    }

    /**
     * Appends one inflated row per round to the content layout without removing existing rows. A
     * null or empty list returns early and leaves the "no games" text visible.
     */
    public final void addChallengeRounds(final ArrayList<PubChallengeRound> rounds) {
        // Añadimos una vista por cada partido
        final LinearLayout gameContent = (LinearLayout) findViewById(R.id.pubtournament_content_linearlayout);
        LayoutInflater layoutInflater = getLayoutInflater();

        if (rounds == null || rounds.size() == 0)
            return;

        // Hidden only once at least one round is known to exist.
        findViewById(R.id.pubtournament_nogames_textview).setVisibility(View.GONE);
        for (PubChallengeRound r : rounds) {
            UserInfo u = r.getUser();

            // Inflated with no parent, so the row root's layout attributes are not applied and
            // addView gives it default params.
            View gameLayout = layoutInflater.inflate(R.layout.row_pubchallenge_history, null);

            // Añadimos la imagen de perfil
            ImageView myImageView = ((ImageView) gameLayout.findViewById(R.id.row_pubchallenge_history_my_avatar_imageview));
            // The left side of each row always shows the current user from preferences; the right
            // side shows the round's opponent.
            AppUtils.loadCurrentUserAvatar(this, myImageView, this);

            ImageView vsImageView = ((ImageView) gameLayout.findViewById(R.id.row_pubchallenge_history_vs_avatar_imageview));
            AppUtils.loadUserAvatar(this, u, vsImageView, this);

            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_my_name_textview)).setText(AppPreferences.getInstance().getAlias());
            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_vs_name_textview)).setText(u.getName());

            ((ImageView) gameLayout.findViewById(R.id.row_pubchallenge_history_my_flag_imageview)).setImageResource(FlagResolver.getFlagResource(this, AppPreferences.getInstance().getCountryCode()));
            ((ImageView) gameLayout.findViewById(R.id.row_pubchallenge_history_vs_flag_imageview)).setImageResource(FlagResolver.getFlagResource(this, u.getCountryCode()));

            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_my_flag_textview)).setText(FlagResolver.getCountryName(this, AppPreferences.getInstance().getCountryCode()));
            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_vs_flag_textview)).setText(FlagResolver.getCountryName(this, u.getCountryCode()));

            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_round_textview)).setText(QuizHelpers.getRoundLabel(this, r.getRound(), true));

            // Añadimos el resultado
            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_roundstatus_textview)).setText(
                    getStatus(r.getScore(), r.getRound()));
            ((TextView) gameLayout.findViewById(R.id.row_pubchallenge_history_roundstatus_textview)).setTextColor(
                    getResultColor(r.getScore()));
            // Añadimos la información de cada ronda
            ViewGroup linearLayout = (LinearLayout) gameLayout.findViewById(R.id.row_pubchallenge_history_rounds_container);
            // The rounds container must have at least as many CircularImageView children as there
            // are ids, or getChildAt returns null and the loop throws. Children past the id count
            // keep their visibility from the layout.
            CircularImageView v;
            int ix = 0;
            for (Integer rid : r.getIds()) {
                v = (CircularImageView) linearLayout.getChildAt(ix);
                v.setVisibility(View.VISIBLE);
                v.setCircleBackgroundColor(AppUtils.getRoundStatusColor(this, rid, 1));
                ix++;
            }

            // The row click hands this round and its opponent to the listener.
            gameLayout.setOnClickListener(new ChallengeClickListener(this, r, u, 0));

            gameContent.addView(gameLayout);
        }
    }

    /**
     * Score 2 gives lost for rounds 2, 3 and 4 and the eliminado string otherwise; score 1 gives
     * won for rounds 2 and 3 and the clasificado string otherwise. For example, score 1 in round 4
     * gives clasificado, and score 2 in round 4 gives lost. Any other score gives the in-game
     * string.
     */
    private String getStatus(final int r, final int round) {
        switch (r) {
            case 2:
                return round == 2 || round == 3 || round == 4 ? getString(R.string.lost) : getString(R.string.roundstatus_eliminado);
            case 1:
                return round == 2 || round == 3 ? getString(R.string.won) : getString(R.string.roundstatus_clasificado);
        }

        return getString(R.string.roundstatus_ingame);
    }

    /**
     * Uses the same score cases as getStatus: 2 red, 1 green, anything else grey.
     */
    private int getResultColor(final int r) {
        switch (r) {
            case 2:
                return ContextCompat.getColor(this, R.color.redDark);
            case 1:
                return ContextCompat.getColor(this, R.color.greenDark);
        }

        return ContextCompat.getColor(this, R.color.medium2_grey);
    }

    /**
     * Code 85 only shows a toast and leaves the current flipper page unchanged; any other code
     * switches to page 1.
     */
    public final void showError(final int serviceActionResponse) {
        if (serviceActionResponse == 85) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        } else {
            ViewFlipper vf = (ViewFlipper) findViewById(R.id.pubtournament_viewflipper);
            vf.setDisplayedChild(1);
        }
    }

    @Override
    public final void onServerResponse(PayloadReader response, final Map<String, Object> args, int action) {
        try {
            // Inside the try, so a failure in the superclass handler also ends in showError.
            super.onServerResponse(response, args, action);


            // Dispatches on the reply's action, while error paths pass the request-side action
            // argument to showError.
            switch (response.getAction()) {
                case 115:
                    // Needs an args map holding "userInfo"; a null map or a failed cast throws and
                    // falls to the catch below.
                    PubResultRound rr = (PubResultRound) response.getObject(PubResultRound.class, "r");
                    rr.setUser((UserInfo) args.get("userInfo"));

                    String tName = this.tournamentInfo.getName();
                    Intent intent = new Intent(this, ResultPubRoundActivity.class);
                    intent.putExtra("r", rr);
                    intent.putExtra("tName", tName);

                    startActivity(intent);
                    // Slides in from the left, the mirror of the right-hand slide used by finish.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case 1:
                    handleTournamentStatus(response);
                    break;
                case 0:
                case 2:
                    showError(action);
                    break;
            }

        } catch (Exception e) {
            // Any exception, including missing keys or wrong types in the reply, shows the error
            // and logs the stack trace.
            showError(action);
            Log.e("PubTournamentActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * Each case sets all three status views explicitly, so a repeat call leaves only the matching
     * one visible.
     */
    public final void handleTournamentStatus(final PayloadReader response) throws KeyNullException, IllegalAccessException, InstantiationException {

        // A missing "s" key defaults to 0 and is handled as not started.
        int status = response.getIntOrDefault(0, "s");

        switch (status) {

            case 0: // No ha comenzado
                findViewById(R.id.pubtournament_notstarted_textview).setVisibility(View.VISIBLE);
                findViewById(R.id.pubtournament_nextround_textview).setVisibility(View.GONE);
                findViewById(R.id.pubtournament_winner_linearlayout).setVisibility(View.GONE);

                ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(2);
                break;

            case 1: // En espera del siguiente partido
                // Unlike "s", the "n" value is read without a default; it is formatted as a
                // seconds duration for the next-round text.
                final int nextWeek = response.getInt("n");

                // The rounds list is under "l"; an empty or null list leaves the no-games text
                // showing.
                final ArrayList<PubChallengeRound> rounds = response.getList(PubChallengeRound.class, "l");
                addChallengeRounds(rounds);

                findViewById(R.id.pubtournament_notstarted_textview).setVisibility(View.GONE);
                findViewById(R.id.pubtournament_nextround_textview).setVisibility(View.VISIBLE);
                findViewById(R.id.pubtournament_winner_linearlayout).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.pubtournament_nextround_textview)).setText(AppUtils.formatSecondsDuration(this, nextWeek, true));

                ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(2);
                break;

            case 2: // Finalizado
                ((TextView) findViewById(R.id.pubtournament_status_textview)).setText(getString(R.string.tournamentWinner));
                findViewById(R.id.pubtournament_notstarted_textview).setVisibility(View.GONE);
                findViewById(R.id.pubtournament_nextround_textview).setVisibility(View.GONE);
                findViewById(R.id.pubtournament_winner_linearlayout).setVisibility(View.VISIBLE);

                // The winner is read from "w" and shown with name, country, flag and avatar before
                // the round rows are added.
                final UserInfo userInfo = (UserInfo) response.getObject(UserInfo.class, "w");
                ((TextView) findViewById(R.id.pubtournament_winner_name_textview)).setText(userInfo.getName());
                ((TextView) findViewById(R.id.pubtournament_winner_flag_textview)).setText(FlagResolver.getCountryName(this, userInfo.getCountryCode()));
                ((ImageView) findViewById(R.id.pubtournament_winner_flag_imageview)).setImageResource(FlagResolver.getFlagResource(this, userInfo.getCountryCode()));

                AppUtils.loadUserAvatar(this, userInfo, ((ImageView) findViewById(R.id.pubtournament_winner_avatar_imageview)), this);

                final ArrayList<PubChallengeRound> rounds1 = response.getList(PubChallengeRound.class, "l");
                addChallengeRounds(rounds1);
                ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(2);
                break;

            default:
                // Only called from case 1 of onServerResponse, so the action passed here is 1,
                // which is never 85, and the error page is shown rather than a toast.
                showError(response.getAction());
                break;
        }
    }
}
