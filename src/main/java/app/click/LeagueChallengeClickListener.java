/*
 * Routes taps on league rows using a type fixed when the listener is built. Type 0 treats the row
 * as a league challenge round and opens a player dialog about that round's user. Any other value
 * passes the tap, the view and the round to the question row holder's own onActionClicked. The
 * challenge path ignores rapid repeat taps through the holder's itemId field and picks the dialog
 * mode from the holder's layoutType.
 */
package app.click;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import base.BaseActivity;
import app.dialog.player.PlayerDialog;
import holder.BaseViewHolder;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RoundInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameLeagueChallengeViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.MyQuestionViewHolder;

import java.util.HashMap;

public final class LeagueChallengeClickListener implements View.OnClickListener {

    public final BaseViewHolder viewHolder;
    public final BaseActivity host;
    public final MapLoadable data;

    /**
     * 0 selects the challenge-round branch; every other value selects the question-row branch.
     */
    public final int type;

    public LeagueChallengeClickListener(BaseViewHolder v, MapLoadable o, BaseActivity t, int type) {
        this.type = type;
        viewHolder = v;
        data = o;
        host = t;
    }

    @Override
    public void onClick(View view) {
        final BaseViewHolder holder = viewHolder;
        final BaseActivity activity = host;
        final MapLoadable tmp = data;
        final int type = this.type;
        final Context mContext;

        switch(type) {
            case 0: {
                GameLeagueChallengeViewHolder v = (GameLeagueChallengeViewHolder) holder;
                LeagueChallengeRound mRound = (LeagueChallengeRound) tmp;
                // ignore clicks within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - v.itemId >= 300L) {
                    // itemId holds the time of the last accepted tap in elapsedRealtime
                    // milliseconds. A tap 299 ms after it is ignored, and one 300 ms after it is
                    // accepted.
                    v.itemId = SystemClock.elapsedRealtime();
                    mContext = v.getContext();
                    // Layout 40 opens mode 17 and layout 41 opens mode 18, each with the whole
                    // round under "gameInfo". Other layouts only refresh the stamp.
                    switch(v.layoutType) {
                        case 40: {
                            HashMap extra = new HashMap<>();
                            extra.put("gameInfo", mRound);
                            PlayerDialog dialog = new PlayerDialog(mContext, mRound.getUser(), 17, activity, extra);
                            dialog.show();
                            break;
                        }
                        case 41: {
                            HashMap extra = new HashMap<>();
                            extra.put("gameInfo", mRound);
                            PlayerDialog dialog = new PlayerDialog(mContext, mRound.getUser(), 18, activity, extra);
                            dialog.show();
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                MyQuestionViewHolder v = (MyQuestionViewHolder) holder;
                RoundInfo roundInfo = (RoundInfo) tmp;
                // This branch applies no 300 ms window of its own before handing off.
                v.onActionClicked(view, roundInfo, activity);
                break;
            }
        }
    }
}
