/*
 * Opens the league round result screen for a tapped history round. It passes the whole game, the
 * team name, the game's winner id and the round number as intent extras. Unlike the other row
 * listeners in this package, it applies no 300 ms tap window.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.ResultLeagueRoundActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGame;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.LeagueHistoryRoundViewHolder;
import base.BaseActivity;

public final class LeagueRoundClickListener implements View.OnClickListener {

    public final LeagueResultGame game;
    public final LeagueResultGameRound round;
    public final String teamName;
    public final BaseActivity host;

    public LeagueRoundClickListener(BaseActivity host, LeagueResultGame game, String tName, LeagueResultGameRound r) {
        this.host = host;
        this.game = game;
        this.teamName = tName;
        this.round = r;
    }

    @Override
    public void onClick(View view) {
        final LeagueResultGame gameInfo = game;
        final LeagueResultGameRound roundInfo = round;
        final BaseActivity activity = host;
        final String tName = teamName;
        // The host's Activity serves both as the intent's context and as the component that starts
        // the screen.
        Activity a = activity.getActivity();
        int viewType = LeagueHistoryRoundViewHolder.VIEW_TYPE_DEFAULT;
        Intent intent;

        // The winner and round number are read when the row is tapped, so they reflect the
        // objects' state at that moment rather than when the listener was built.
        int winner = gameInfo.getWinnerId();
        int myr = roundInfo.getRound();
        intent = new Intent(a, ResultLeagueRoundActivity.class);
        intent.putExtra("r", gameInfo);
        intent.putExtra("tName", tName);
        intent.putExtra("winner", winner);
        intent.putExtra("round", myr);
        a.startActivity(intent);
        // This follows startActivity so that the slide-from-left animation applies to this launch.
        a.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
