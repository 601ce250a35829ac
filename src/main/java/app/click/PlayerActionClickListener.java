/*
 * Handles taps on player-related rows using a type code. Type 0 turns a finished game's details
 * into a board and opens BoardActionDialog in mode 5. Type 1 passes the tap to the question row
 * holder. Any other value (the tournament constructor fixes 2) opens a player dialog for a
 * tournament player. Branches 0 and 2 drop taps within 300 ms of the last accepted one, storing
 * the time in the holder's itemId or boundId field. For tournament players, the dialog's mode and
 * league id depend on whether the hosting Activity is a LeagueWaitingActivity.
 */
package app.click;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import base.BaseActivity;
import app.dialog.player.BoardActionDialog;
import app.dialog.player.PlayerDialog;
import app.click2.AppUtils;
import holder.BaseViewHolder;
import com.dratafen.android.leagueofquiz.old.activity.LeagueWaitingActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameDetails;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;
import com.dratafen.android.leagueofquiz.old.data.databluzz.PlayerScore;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RoundInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameHistoryBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.MyQuestionViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.TournamentPlayerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PlayerActionClickListener implements View.OnClickListener {

    public final BaseViewHolder viewHolder;
    public final BaseActivity host;
    public final MapLoadable data;

    /**
     * 0 is a game history row, 1 is a question row, and any other value is a tournament player
     * row.
     */
    public final int type;

    /**
     * This constructor fixes type 2, which reaches the default tournament-player branch.
     */
    public PlayerActionClickListener(TournamentPlayerViewHolder v, BaseActivity t, TournamentPlayerInfo info) {
        this.type = 2;
        viewHolder = v;
        host = t;
        data = info;
    }

    public PlayerActionClickListener(BaseViewHolder v, MapLoadable o, BaseActivity t, int type) {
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
                GameHistoryBoardViewHolder rH = (GameHistoryBoardViewHolder) holder;
                GameDetails details = (GameDetails) tmp;

                // ignore clicks within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - rH.itemId >= 300L) {
                    rH.itemId = SystemClock.elapsedRealtime();
                    mContext = rH.getContext();

                    // The game's id, time and max players carry over to the board. The current
                    // user is added first, ahead of the participants.
                    GameBoardInfo gameBoardInfo = new GameBoardInfo();
                    gameBoardInfo.setGameCount(details.getGameId());
                    gameBoardInfo.setGameType(details.getTime());
                    gameBoardInfo.setMaxPlayers(details.getMaxPlayers());

                    UserInfo mInfo = AppUtils.createCurrentUserInfo();
                    BoardPlayerInfo mPlayer = new BoardPlayerInfo();
                    mPlayer.setUser(mInfo);
                    mPlayer.setScore(details.getStartTime());
                    mPlayer.setErrors(details.getEndTime());
                    mPlayer.setUserId(mInfo.getUserId());

                    List<PlayerScore> mList = details.getParticipants();
                    ArrayList<BoardPlayerInfo> players = new ArrayList<>();
                    players.add(mPlayer);
                    // A null participant list leaves the board with only the current user's row.
                    // Each listed participant must have a non-null user, because its id is read
                    // from it.
                    if (mList != null)
                    for (PlayerScore p : mList) {
                        BoardPlayerInfo t = new BoardPlayerInfo();
                        t.setUser(p.getUser());
                        t.setScore(p.getScore());
                        t.setErrors(p.getErrors());
                        t.setUserId(p.getUser().getUserId());
                        players.add(t);
                    }
                    gameBoardInfo.setPlayers(players);

                    BoardActionDialog dialog = new BoardActionDialog(mContext, gameBoardInfo, 5, activity);
                    dialog.show();
                }
                break;
            }
            case 1: {
                MyQuestionViewHolder v = (MyQuestionViewHolder) holder;
                RoundInfo roundInfo = (RoundInfo) tmp;
                // The question-row branch applies no 300 ms window of its own.
                v.onActionClicked(view, roundInfo, activity);
                break;
            }
            default: {
                TournamentPlayerViewHolder rH = (TournamentPlayerViewHolder) holder;
                TournamentPlayerInfo info = (TournamentPlayerInfo) tmp;

                // boundId holds the time of the last accepted tap for this holder, in
                // elapsedRealtime milliseconds.
                if (SystemClock.elapsedRealtime() - rH.boundId >= 300L) {
                    rH.boundId = SystemClock.elapsedRealtime();

                    Activity act = activity.getActivity();
                    UserInfo uInfo = info.getUser();
                    int myId = AppPreferences.getInstance().getUserId();
                    // Tapping your own row opens nothing; only other players' rows get a dialog.
                    if (uInfo.getUserId() != myId) {
                        int flag = 16;
                        int placement = 0;
                        // Outside LeagueWaitingActivity, the mode stays 16 and the league id stays
                        // 0. Inside it, mode 19 needs both a score of 0 or more and the owner
                        // flag. For example, score -1 as owner gives 16, score 0 as owner gives
                        // 19, and score 5 without owner gives 16.
                        if (act instanceof LeagueWaitingActivity) {
                            LeagueInfo league = ((LeagueWaitingActivity) act).league;
                            flag = ((info.getScore() >= 0) && ((LeagueWaitingActivity) act).isOwner) ? 19 : 16;
                            // A null league keeps the id at 0, while the mode is still chosen from
                            // score and owner.
                            if (league != null) {
                                placement = league.getId();
                            }
                        }
                        // The leagueId key is always put, with 0 when no league applies, so the
                        // dialog receives it on every path.
                        HashMap extra = new HashMap<>();
                        extra.put("leagueId", placement);

                        mContext = rH.getContext();
                        PlayerDialog dialog = new PlayerDialog(mContext, uInfo, flag, activity, extra);
                        dialog.show();
                    }
                }
                break;
            }
        }
    }
}
