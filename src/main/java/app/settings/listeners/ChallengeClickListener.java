/*
 * Routes a view click to one of four actions picked by caso: sending a pub tournament challenge
 * request, marking a language option as selected and saving it, opening a player dialog from a
 * turn row, or showing a dialog or opening a league from a league row. The three untyped objects
 * are stored as final fields and cast without checks, so a caller must pass them in the order and
 * types its case expects, or onClick throws ClassCastException. Both row cases drop clicks that
 * arrive within 300 ms of the last accepted one, using a time kept on the view holder.
 */
package app.settings.listeners;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.PubTournamentActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameChallengeVsTurnViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.LeagueViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import app.click2.AppUtils;
import app.data.payload.Payload;
import app.dialog.player.LeagueDialog;
import app.dialog.player.PlayerDialog;
import app.intro.IntroLanguageFragment;
import base.BaseActivity;
import league.LeagueActions;
import network.HttpClient;

/** clase challenge */
public final class ChallengeClickListener implements View.OnClickListener {
    /** caso reto de torneo */
    static final int CASE_CHALLENGE = 0;
    /** caso seleccion de idioma */
    public static final int CASE_LANGUAGE = 1;
    /** caso dialogo del jugador del turno */
    public static final int CASE_CLOSE_LEAGUE = 2;

    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final Object object1;
    /** marco objeto 2 */
    public final Object object2;
    /** marco objeto 3 */
    public final Object object3;

    /**
     * @param object1 objeto sobre el que actua el click
     * @param object2 segundo objeto del caso
     * @param object3 tercer objeto del caso
     * @param caso    caso
     */
    public ChallengeClickListener(Object object1, Object object2, Object object3, int caso) {
        // caso is not validated, so any value other than 0, 1 or 2 falls through to the league-row
        // branch.
        this.caso = caso;
        this.object1 = object1;
        this.object2 = object2;
        this.object3 = object3;
    }

    @Override
    public final void onClick(final View view) {
        switch (caso) {
            case CASE_CHALLENGE: {
                PubTournamentActivity activity = (PubTournamentActivity) object1;
                PubChallengeRound round = (PubChallengeRound) object2;
                UserInfo info = (UserInfo) object3;
                // The request is a payload of type 85 that carries the tournament type under key
                // "t" and the round number under key "r".
                int tournamentId = activity.tournamentInfo.getType();
                int roundId = round.getRound();
                Payload payload = new Payload(85);
                payload.putMetadata(tournamentId, "t");
                payload.putMetadata(roundId, "r");
                // The user info is not put in the payload metadata; it is handed to
                // HttpClient.send in this side map under the key "userInfo".
                HashMap map = new HashMap<>();
                map.put("userInfo", info);
                // The loading indicator is shown before the request is sent.
                activity.showLoading(R.string.enviandoDatos);
                HttpClient.send(payload, activity, map);
                break;
            }
            case CASE_LANGUAGE: {
                IntroLanguageFragment fragment = (IntroLanguageFragment) object1;
                ArrayList<View> views = (ArrayList<View>) object2;
                TextView textView = (TextView) object3;
                // Every option view is reset to the unselected shape first, so after the loop only
                // the clicked view is highlighted, even when it was already the selected one.
                for (View languageView : views) {
                    languageView.setBackgroundResource(R.drawable.shape_radiogroup);
                }
                // The language code comes from the clicked view's tag, which must be a String. It
                // is kept on the fragment and saved in preferences.
                fragment.selectedLanguage = (String) view.getTag();
                AppPreferences.getInstance().setLanguage(fragment.selectedLanguage);
                view.setBackgroundResource(R.drawable.shape_radiogroup_selected);
                // The label shows the readable name for the chosen code, looked up with the
                // fragment's activity as the context.
                textView.setText(AppUtils.getLanguageName(fragment.getActivity(), fragment.selectedLanguage));
                break;
            }
            case CASE_CLOSE_LEAGUE: {
                GameChallengeVsTurnViewHolder holder = (GameChallengeVsTurnViewHolder) object1;
                GameChallengeTurnInfo info = (GameChallengeTurnInfo) object2;
                BaseActivity activity = (BaseActivity) object3;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - holder.itemId >= 300L) {
                    holder.itemId = SystemClock.elapsedRealtime();
                    // PlayerDialog gets mode 9 and the user of the turn, with the activity from
                    // object3 as its host.
                    new PlayerDialog(holder.getContext(), info.getUser(), 9, activity).show();
                }
                break;
            }
            default: {
                LeagueViewHolder holder = (LeagueViewHolder) object1;
                LeagueInfo info = (LeagueInfo) object2;
                BaseActivity activity = (BaseActivity) object3;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - holder.lastClickTime >= 300L) {
                    holder.lastClickTime = SystemClock.elapsedRealtime();
                    // Mode 34 shows the league dialog with 2 for a public league and otherwise
                    // opens the league. Modes 35 and 37 always open it, mode 36 always shows the
                    // dialog with 3, and other modes ignore the click.
                    switch (holder.viewType) {
                        case 34:
                            if (info.isPublicLeague()) {
                                new LeagueDialog(holder.getContext(), info, 2, activity).show();
                                break;
                            }
                            LeagueActions.openLeague(activity, info, false);
                            break;
                        case 35:
                        case 37:
                            LeagueActions.openLeague(activity, info, false);
                            break;
                        case 36:
                            new LeagueDialog(holder.getContext(), info, 3, activity).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
    }
}
