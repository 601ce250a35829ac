/*
 * Starts LeagueWaitingActivity with the league under "lInfo" and its player list under "pList",
 * then slides the new screen in from the left.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueWaitingActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;

import java.util.ArrayList;

/**
 * Abre la sala de espera de una liga con sus jugadores.
 */
public final class LeagueLauncher {
    public static void openLeague(Activity activity, LeagueInfo league, ArrayList<TournamentPlayerInfo> players) {
        Intent intent = new Intent(activity, LeagueWaitingActivity.class);
        intent.putExtra("lInfo", league);
        // putParcelableArrayListExtra only accepts lists of Parcelable items, so
        // TournamentPlayerInfo has to be Parcelable.
        intent.putParcelableArrayListExtra("pList", players);
        activity.startActivity(intent);
        // Called right after startActivity, so the slide animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
