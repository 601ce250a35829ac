package com.dratafen.android.leagueofquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubResultRound;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubTournamentInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import core.quiz.client.common.exception.ApiException;
import core.quiz.client.common.network.api.ApiResponse;
import core.quiz.client.common.network.api.RequestParams;
import core.quiz.client.common.session.UserSession;
import core.quiz.client.common.request.ranking.RankingRequest;
import core.quiz.client.common.request.ranking.impl.RankingRequestImpl;
import core.quiz.client.common.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a public tournament's state, the user's match history, and the winner when the tournament
 * is over. Method a fades the name and toolbar title as the header scrolls.
 */
public class PubTournamentActivity extends BaseActivity implements AppBarLayout.d
{
    //Página del ViewFlipper que se muestra mientras se carga
    public static int viewFlipperPage;
    /**
     * Set in onCreate. Once onCreate has returned normally it is never null and its type is never
     * 0.
     */
    public PubTournamentInfo tournamentInfo;
    public Toolbar toolbar;
    public TextView toolbarTitleView;
    public LinearLayout nameLayout;
    public AppBarLayout appBar;
    public RelativeLayout placeholderLayout;
    public FrameLayout nameFrameLayout;

    /**
     * Starts false because onCreate fades the toolbar title out with zero duration.
     */
    public boolean toolbarTitleShown = false;
    public boolean nameVisible = true;

    @Override
    public void onApiResponse(ApiResponse response, Map<String, Object> extraParams, int requestCode)
    {
        try
        {
            // This runs first so the indicator is hidden whatever the outcome, including when a
            // later step throws.
            hideLoading();
            ActivityHelper.handleApiResponse(this, response, extraParams, requestCode);
            switch (response.getStatusCode())
            {
                // Status codes 0 and 2 are failures. The request code, not the status, decides
                // between a toast and the error page.
                case 0:
                case 2:
                    showLoadError(requestCode);
                    break;
                case 1: //Obtener info de torneo
                    bindStatus(response);
                    break;
                case 115: //Obtener datos ronda
                    //Cargo la info de la ronda en un modelo
                    PubResultRound resultRound = response.getObject("r", PubResultRound.class);
                    // The opponent comes from the extras attached when a history row is clicked.
                    // The round payload does not carry it, so it is copied in here before the
                    // result screen starts.
                    resultRound.setUser((UserInfo) extraParams.get("userInfo"));
                    String tName = tournamentInfo.getName(); //Cargo el nombre del torneo
                    //Iniciar activity de resultado de ronda
                    Intent intent = new Intent(this, ResultPubRoundActivity.class);
                    intent.putExtra("r", resultRound);
                    intent.putExtra("tName", tName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
            }

        }
        catch (Exception e) {
            // Any failure while parsing or binding ends in the same error path as a failed status,
            // so the screen never stays on the loading page.
            showLoadError(requestCode);
            Log.e("PubTournamentActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * Request code 85 only shows a toast and leaves the current page alone. Every other code
     * switches the flipper to child 1, the error page, where the retry button calls loadTournament
     * again.
     */
    public final void showLoadError(int requestCode)
    {
        //Si no hay internet mostrar Toast
        if (requestCode == 85)
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        //Si no, mostrar el centinela de error al cargar
        else
            ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(1);
    }

    @Override
    public void finish()
    {
        // The transition override has to come right after finish to replace the default animation.
        // It slides the opposite way to start.
        super.finish();
        //Paso al lado contrario la actividad
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Carga la información e historial de partidas de una modalidad.
     */
    public void loadTournament()
    {
        ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(viewFlipperPage);
        RankingRequest resultRequest = new RankingRequestImpl();
        // Only the tournament type is sent, with request code 81. No extras are attached, so a
        // response for this request carries no opponent.
        int tType = tournamentInfo.getType();
        RequestParams params = new RequestParams();
        params.setRequestCode(81);
        params.put("t", tType);
        resultRequest.send(params, this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_public);
        //Recupero la info del torneo
        if (null != savedInstanceState) {
            // Saved state takes priority over the intent, so after a configuration change the same
            // tournament is restored.
            tournamentInfo = savedInstanceState.getParcelable("tInfo");
        }
        else {
            tournamentInfo = getIntent().getParcelableExtra("tInfo");
        }
        //Si la info del torneo es nula o no es válida, finalizar
        if (tournamentInfo == null || tournamentInfo.getType() == 0) {
            // Type 0 counts as invalid. The early return skips every view lookup and the API
            // request.
            finish();
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Obtengo referencia al nombre de la modalidad en el toolbar
        toolbarTitleView = (TextView) findViewById(R.id.pubtournament_name_toolbar_textview);
        nameLayout = (LinearLayout) findViewById(R.id.pubtournament_name_linearlayout);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        placeholderLayout = (RelativeLayout) findViewById(R.id.pubtournament_placeholder_relativelayout);
        nameFrameLayout = (FrameLayout) findViewById(R.id.pubtournament_name_framelayout);

        // The title is cleared here and shown through the custom text view instead, which fades in
        // only when the header is collapsed.
        toolbar.setTitle("");
        toolbarTitleView.setText(getString(R.string.pubtournament));
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        appBar.a(this);
        //Oculto el título del toolbar
        fadeView(toolbarTitleView, 0, View.INVISIBLE);
        CollapsingToolbarLayout.b params = (CollapsingToolbarLayout.b) placeholderLayout.getLayoutParams();
        CollapsingToolbarLayout.b params2 = (CollapsingToolbarLayout.b) nameFrameLayout.getLayoutParams();
        params.b = 0.9f;
        params2.b = 0.3f;
        placeholderLayout.setLayoutParams(params);
        nameFrameLayout.setLayoutParams(params2);

        //Cargo el nombre
        ((TextView) findViewById(R.id.pubtournament_name_textview)).setText(tournamentInfo.getName());
        //Cargo el número de rondas
        if (tournamentInfo.getRoundCount() > 0)
            ((TextView) findViewById(R.id.pubtournament_round_textview)).setText(ActivityHelper.formatRound(this,
                    tournamentInfo.getRoundCount(), true));
        //Cargo el icono según la categoria
        ((ImageView) findViewById(R.id.pubtournament_cat_imageview)).setImageDrawable(ActivityHelper.getCategoryIcon(
                this, tournamentInfo.getCapacity()));
        //Cargo el nombre de la categoria
        ((TextView) findViewById(R.id.pubtournament_cat_textview)).setText(ActivityHelper.getCategoryName(this,
                tournamentInfo.getCapacity()));
        //Listener del botón para recargar
        findViewById(R.id.retry_button).setOnClickListener(param -> loadTournament());

        // The scrim colour covers the header once it collapses, behind the toolbar title that
        // fades in at 90 percent.
        CollapsingToolbarLayout coToLa = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        coToLa.setContentScrimColor(b.h.f.a.a(this, R.color.toolbarBackground));

        //Realizo la petición al API
        loadTournament();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Al cambiar de configuración, guardo la info del torneo
        outState.putParcelable("tInfo", tournamentInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Lanza la actividad de torneo con el parámetro de torneo indicado
     * @param activity Actividad
     * @param tournamentInfo Información del torneo al que ir
     */
    public static void start(Activity activity, PubTournamentInfo tournamentInfo)
    {
        //Lanza la actividad pública de modalidad enviandole su configuración
        Intent intent = new Intent(activity, PubTournamentActivity.class);
        // The "tInfo" key must match the one onCreate reads from the intent and the one
        // onSaveInstanceState writes.
        intent.putExtra("tInfo", tournamentInfo);
        activity.startActivity(intent);
        //Paso al lado contrario la actividad
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Analiza la respuesta de la petición para ver el estado de la modalidad
     * @param response Respuesta del API
     */
    public final void bindStatus(ApiResponse response) throws ApiException, IllegalAccessException, InstantiationException {
        //Analizo el status que me vino con la respuesta de la petición al API
        switch (response.getInt("s", 0))
        {
            //Está comenzada
            case 1:
                //Obtengo la ronda actual
                int currentRound = response.getInt("n");
                //Obtengo los datos de historial de partidas
                ArrayList<PubChallengeRound> history = response.getList("l", PubChallengeRound.class);
                //Historial
                populateHistory(history);
                //Oculto el mensaje de no empezado
                findViewById(R.id.pubtournament_notstarted_textview).setVisibility(View.GONE);
                //Visualizo el mensaje de esperando siguiente ronda
                findViewById(R.id.pubtournament_nextround_textview).setVisibility(View.VISIBLE);
                //Oculto el ganador
                findViewById(R.id.pubtournament_winner_linearlayout).setVisibility(View.GONE);
                //Cargo la ronda actual
                ((TextView) findViewById(R.id.pubtournament_nextround_textview)).setText(ActivityHelper.formatNextRound
                        (this, currentRound, true));
                //Visualiza la interfaz
                ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(2);
                break;
            //Ha finalizado
            case 2:
                //Oculto el mensaje de no empezado
                findViewById(R.id.pubtournament_notstarted_textview).setVisibility(View.GONE);
                //Oculto el mensaje de ronda
                findViewById(R.id.pubtournament_nextround_textview).setVisibility(View.GONE);
                //Muestro el recurso relacionado al ganador
                findViewById(R.id.pubtournament_winner_linearlayout).setVisibility(View.VISIBLE);
                //Cambio el nombre del status
                ((TextView) findViewById(R.id.pubtournament_status_textview)).setText(getString(R.string.tournamentWinner));
                // The winner's flag name and image are both derived from getPhotoUrl, just as they
                // are for opponents in the history.
                UserInfo user = response.getObject("w", UserInfo.class);
                //Cargo el nombre del ganador
                ((TextView) findViewById(R.id.pubtournament_winner_name_textview)).setText(user.getName());
                //Cargo el nombra del pais
                ((TextView) findViewById(R.id.pubtournament_winner_flag_textview)).setText(ActivityHelper.getFlagName(this,
                        user.getPhotoUrl()));
                //Cargo la bandera
                ((ImageView) findViewById(R.id.pubtournament_winner_flag_imageview)).setImageResource(ActivityHelper.getFlagResId(this,
                        user.getPhotoUrl()));
                //Cargo el avatar
                ImageView winnerImageView = ((ImageView) findViewById(R.id.pubtournament_winner_avatar_imageview));
                ActivityHelper.loadAvatar(this, user.getAge(), user.getAvatarUrl(), winnerImageView, this);
                //Obtengo los datos de historial de partidas
                ArrayList<PubChallengeRound> history2 = response.getList("l", PubChallengeRound.class);
                //Historial
                populateHistory(history2);
                //Visualiza la interfaz
                ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(2);
                break;
            //No ha comenzado
            case 0:
                //Visualizo el mensaje de no empezado
                findViewById(R.id.pubtournament_notstarted_textview).setVisibility(View.VISIBLE);
                //Oculto el mensaje de esperando siguiente ronda
                findViewById(R.id.pubtournament_nextround_textview).setVisibility(View.GONE);
                //Oculto el ganador
                findViewById(R.id.pubtournament_winner_linearlayout).setVisibility(View.GONE);
                //Visualiza la interfaz
                ((ViewFlipper) findViewById(R.id.pubtournament_viewflipper)).setDisplayedChild(2);
                break;
            // An unknown state goes through the same error path as a failed request.
            default:
                showLoadError(response.getStatusCode());
                break;
        }
    }

    /**
     * Carga la lista del historial de partidas
     * @param history Lista de historial de partidas
     */
    public final void populateHistory(ArrayList<PubChallengeRound> history)
    {
        //Obtengo referencia al contenido de la pantalla
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pubtournament_content_linearlayout);
        LayoutInflater layoutInflater = getLayoutInflater();
        //Si el historial está vacío, no hay nada que mostrar
        if (history == null || history.size() == 0)
            return;
        //Oculto el mensaje de "no hay partidas"
        findViewById(R.id.pubtournament_nogames_textview).setVisibility(View.GONE);
        //Muestro las partidas en el historial
        View view;
        ImageView myAvatarImageView, vsAvatarImageView;
        TextView nameView;
        for (final PubChallengeRound r : history) {
            //Obtengo referencia al usuario
            final UserInfo user = r.getUser();
            //Cargo la fila del historial
            view = layoutInflater.inflate(R.layout.row_pubchallenge_history, null);
            //Obtengo la referencia a mi avatar
            myAvatarImageView = (ImageView) view.findViewById(R.id.row_pubchallenge_history_my_avatar_imageview);
            //Cargo el avatar
            ActivityHelper.loadUserAvatar(this, myAvatarImageView, this);
            //Obtengo la referencia al avatar del rival
            vsAvatarImageView = (ImageView) view.findViewById(R.id.row_pubchallenge_history_vs_avatar_imageview);
            //Cargo el avatar
            ActivityHelper.loadOpponentAvatar(this, user, vsAvatarImageView, this);
            //Cargo el nombre del usuario
            nameView = (TextView) view.findViewById(R.id.row_pubchallenge_history_my_name_textview);
            // The user's own side comes from the session. The opponent's side comes from the
            // round's user.
            nameView.setText(UserSession.getInstance().getName());
            //Cargo el nombre del rival
            nameView = (TextView) view.findViewById(R.id.row_pubchallenge_history_vs_name_textview);
            nameView.setText(user.getName());
            //Cargo la bandera de mi pais
            ((ImageView) view.findViewById(R.id.row_pubchallenge_history_my_flag_imageview))
                    .setImageResource(ActivityHelper.getFlagResId(this, UserSession.getInstance().getCountry()));
            //Cargo la bandera del pais del rival
            ((ImageView) view.findViewById(R.id.row_pubchallenge_history_vs_flag_imageview))
                    .setImageResource(ActivityHelper.getFlagResId(this, user.getPhotoUrl()));
            //Cargo el nombre de la bandera de mi pais
            ((TextView) view.findViewById(R.id.row_pubchallenge_history_my_flag_textview)).setText
                    (ActivityHelper.getFlagName(this, UserSession.getInstance().getCountry()));
            //Cargo el nombre de la bandera del pais del rival
            ((TextView) view.findViewById(R.id.row_pubchallenge_history_vs_flag_textview)).setText
                    (ActivityHelper.getFlagName(this, user.getPhotoUrl()));
            //Cargo la ronda
            ((TextView) view.findViewById(R.id.row_pubchallenge_history_round_textview))
                    .setText(ActivityHelper.formatRound(this, r.getRoundNumber(), true));
            //Cargo el estado de la ronda
            TextView textView = ((TextView) view.findViewById(R.id.row_pubchallenge_history_roundstatus_textview));
            // Score 1 shows "won" on rounds 2 and 3 and the qualified text otherwise. Score 2
            // shows "lost" on rounds 2 to 4 and the eliminated text otherwise. Any other score
            // counts as still in game.
            switch (r.getScore())
            {
                case 1:
                    if (r.getRoundNumber() == 2 || r.getRoundNumber() == 3)
                        textView.setText(getString(R.string.won));
                    else
                        textView.setText(getString(R.string.roundstatus_clasificado));
                    break;
                case 2:
                    if (r.getRoundNumber() == 2 || r.getRoundNumber() == 3 || r.getRoundNumber() == 4)
                        textView.setText(getString(R.string.lost));
                    else
                        textView.setText(getString(R.string.roundstatus_eliminado));
                    break;
                default:
                    textView.setText(getString(R.string.roundstatus_ingame));
                    break;
            }
            //Obtengo el color del estado
            switch (r.getScore())
            {
                // The colour follows the same score rule as the text above: 1 is green, 2 is red,
                // and anything else is grey.
                case 1:
                    textView.setTextColor(b.h.f.a.a(this, R.color.greenDark));
                    break;
                case 2:
                    textView.setTextColor(b.h.f.a.a(this, R.color.redDark));
                    break;
                default:
                    textView.setTextColor(b.h.f.a.a(this, R.color.medium2_grey));
                    break;
            }
            //Cargo el layout que interiormente tendra los círculos de las ronda
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.row_pubchallenge_history_rounds_container);
            //Recorro el historial de las rondas para crear el diseño
            int i = 0;
            // Each round id takes the next circle in the container, in order, so the row layout
            // must hold at least as many circles as there are ids. Circles past the last id keep
            // the visibility set in the layout.
            for (Integer rId : r.getRoundIds()) {
                //Obtengo el círculo de la ronda
                CircularImageView iv = (CircularImageView) ll.getChildAt(i);
                iv.setVisibility(View.VISIBLE);
                //Obtengo el color segun el resultado de la ronda
                iv.setCircleBackgroundColor(ActivityHelper.getRoundColor(this, rId, 1));
                i++;
            }
            //Listener de cada fila
            view.setOnClickListener(param -> {
                //Solicito el resultado de la ronda
                RankingRequest resultRequest = new RankingRequestImpl();
                int tType = tournamentInfo.getType();
                int round = r.getRoundNumber();
                // Request code 85 makes a failure show a toast in showLoadError, so the history
                // stays on screen instead of being replaced by the error page.
                RequestParams params = new RequestParams(85);
                params.put("t", tType);
                params.put("r", round);
                //Le adjunto el perfil del rival, para cargar datos en la activity resultado a futuro
                HashMap<String, Object> h = new HashMap<>();
                h.put("userInfo", user);
                //Solicito al API los datos necesarios
                showLoading(R.string.enviandoDatos);
                resultRequest.send(params, this, h);
            });
            linearLayout.addView(view);
        }
    }

    /**
     * Determina la visibilidad de un resource dependiendo del scroll que haga el usuario, la intención
     * aqui es que al hacer scroll para ocultar el nombre del torneo
     */
    @Override
    public void a(AppBarLayout appBar, int verticalOffset) {
        //Logica necesaria para obtner el ratio de la pantalla al hacer scroll y así ocultar el nombre del torneo
        int maxScroll = appBar.getTotalScrollRange();
        // The offset is negative or zero as the header collapses, so its absolute value over the
        // total scroll range gives the collapse fraction. For example, with a range of 400, an
        // offset of -120 gives 0.3 and the name fades out, and -360 gives 0.9 and the toolbar
        // title fades in.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        //Ocultar nombre y mostrar nombre
        if (percentage >= 0.3f) {
            // The flags make each fade start once per threshold crossing rather than on every
            // offset callback, which would restart the animation on each scroll step.
            if (nameVisible)
            {
                fadeView(nameLayout, 200, View.INVISIBLE);
                nameVisible = false;
            }
        } else {
            if (!nameVisible)
            {
                fadeView(nameLayout, 200, View.VISIBLE);
                nameVisible = true;
            }
        }
        //Mostrar el título en el toolbar al colapsar y ocultarlo al expandir
        if (percentage >= 0.9f) {
            if (!toolbarTitleShown)
            {
                fadeView(toolbarTitleView, 200, View.VISIBLE);
                toolbarTitleShown = true;
            }
        } else {
            if (toolbarTitleShown)
            {
                fadeView(toolbarTitleView, 200, View.INVISIBLE);
                toolbarTitleShown = false;
            }
        }
    }

    //Fuerza el efecto fade
    public static void fadeView(View view, long duration, int visibility) {
        AlphaAnimation anim;
        // The visibility argument only picks the fade direction. Fill-after keeps the end alpha
        // once the animation is over.
        if (visibility == View.VISIBLE)
            anim = new AlphaAnimation(0.0f, 1.0f);
        else
            anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
