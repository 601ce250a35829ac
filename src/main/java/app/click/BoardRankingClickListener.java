/*
 * Opens a dialog for a tapped row in either a waiting game board list (type 0) or a tournament
 * ranking list (any other type). Each branch casts the stored holder and data to its expected
 * types. Each branch also ignores taps within 300 ms of the last accepted one, using the holder's
 * lastClickTime.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;

import base.BaseActivity;
import app.dialog.player.BoardActionDialog;
import app.dialog.player.PlayerDialog;
import holder.BaseViewHolder;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardWaitingViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.RankingTournamentViewHolder;

public final class BoardRankingClickListener implements View.OnClickListener {

    public final BaseViewHolder viewHolder;
    public final Object data;
    public final BaseActivity host;

    /**
     * 0 selects the waiting-board branch; every other value selects the ranking branch.
     */
    public final int type;

    public BoardRankingClickListener(BaseViewHolder vh, Object d, BaseActivity act, int type) {
        this.type = type;
        viewHolder = vh;
        data = d;
        host = act;
    }

    @Override
    public void onClick(View view) {
        int type = this.type;
        BaseActivity activity = host;
        Object mInfo = data;
        BaseViewHolder holder = viewHolder;

        switch(type) {
            case 0:
                GameBoardWaitingViewHolder v = (GameBoardWaitingViewHolder) holder;
                GameBoardInfo gameBoardInfo = (GameBoardInfo) mInfo;
                // ignore clicks within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - v.lastClickTime >= 300L) {
                    v.lastClickTime = SystemClock.elapsedRealtime();
                    // The waiting board is passed to the dialog as it is, in mode 4, unlike
                    // history rows, which are first rebuilt into a new GameBoardInfo.
                    BoardActionDialog board_action = new BoardActionDialog(v.getContext(), gameBoardInfo, 4, activity);
                    board_action.show();
                }
                break;
            default:
                RankingTournamentViewHolder rV = (RankingTournamentViewHolder) holder;
                RankingInfo rInfo = (RankingInfo) mInfo;
                if (SystemClock.elapsedRealtime() - rV.lastClickTime >= 300L) {
                    rV.lastClickTime = SystemClock.elapsedRealtime();
                    // A ranking row opens the player dialog only when its answers count is exactly
                    // 1 and the ranked user differs from the stored current user id. Tapping your
                    // own row, or a row with 0 or 2 answers, only refreshes the click stamp.
                    int myId = AppPreferences.getInstance().getUserId();
                    UserInfo ranker = rInfo.getUser();
                    if(rInfo.getAnswers() == 1 && ranker.getUserId() != myId) {
                        PlayerDialog mDialog = new PlayerDialog(rV.getContext(), ranker, 0, activity);
                        mDialog.show();
                    }
                }
                break;
        }
    }
}
