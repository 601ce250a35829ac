/*
 * Opens the opponent's PlayerDialog for a public tournament round, with the round as "gameInfo" in
 * the dialog's data. Rows with viewType 8 pass 13 to the dialog; any other row passes 14.
 */
package listeners;

import android.os.SystemClock;
import android.view.View;

import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GamePubChallengeViewHolder;

import app.dialog.player.PlayerDialog;

import base.BaseActivity;

import java.util.HashMap;

/**
 * Tap on a public tournament round row: the opponent's dialog with "play round" (type 8) or
 * "detail" (type 9).
 */
public final class RowClickListener implements View.OnClickListener {

    public final GamePubChallengeViewHolder holder;
    public final PubChallengeRound round;
    public final BaseActivity host;
    public final int kind;

    public RowClickListener(GamePubChallengeViewHolder holder, PubChallengeRound round, BaseActivity host, int kind) {
        this.holder = holder;
        this.round = round;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // evita dobles clicks en menos de 300 ms
        if (SystemClock.elapsedRealtime() - holder.rowId < 300L) {
            return;
        }
        // The holder's rowId field keeps the time of the last accepted tap, so the 300 ms window
        // belongs to the row holder, shared by every listener set on it. elapsedRealtime only
        // moves forward, so changes to the wall clock do not affect it.
        holder.rowId = SystemClock.elapsedRealtime();
        HashMap<String, Object> data = new HashMap<>();
        data.put("gameInfo", round);
        new PlayerDialog(holder.getContext(), round.getUser(), holder.viewType == 8 ? 13 : 14, host, data).show();
    }
}
