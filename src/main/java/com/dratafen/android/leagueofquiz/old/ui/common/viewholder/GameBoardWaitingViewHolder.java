/*
 * Renders a board that is still waiting for players. For each player in the GameBoardInfo it
 * inflates a block with avatar, name and a status label; when there are no players it shows the
 * searching text instead. It then sets the tournament label, the friendly and quick badges, and a
 * BoardRankingClickListener on the whole row. The player container is emptied at the start of each
 * bind, so blocks from a recycled row do not remain.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;

import base.BaseActivity;
import app.click.BoardRankingClickListener;
import holder.BaseViewHolder;
import app.click2.AppUtils;

import java.util.ArrayList;

public class GameBoardWaitingViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    @BindView(R.id.row_board_waiting_players_textview)             TextView searchingTextView;
    @BindView(R.id.row_board_waiting_players_linearlayout)         LinearLayout playersLinearLayout;
    @BindView(R.id.row_board_waiting_tournament_textview)          TextView tournamentTextView;
    @BindView(R.id.friendly_linearlayout)                          LinearLayout friendlyLinearLayout;
    @BindView(R.id.quick_linearlayout)                             LinearLayout quickLinearLayout;

    public long lastClickTime;


    public GameBoardWaitingViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public final void bind(Object object, BaseActivity baseActivity) {
        GameBoardInfo gameBoardInfo = (GameBoardInfo) object;

        Context context = getContext();

        // Info on players
        ArrayList<BoardPlayerInfo> playerInfoList = gameBoardInfo.getPlayers();

        playersLinearLayout.removeAllViews();

        // A null list and an empty list both take the else branch and show searchingTextView; any
        // player hides it.
        if(playerInfoList != null && !playerInfoList.isEmpty()) {
            searchingTextView.setVisibility(View.GONE);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            Resources res = context.getResources();

            FrameLayout fl;
            TextView statusTextView;
            TextView nameTextView;
            ImageView avatarImageView;
            String statusLabel;

            // Counts the blocks already added, so only the first block skips the top padding.
            int index = 0;

            for (BoardPlayerInfo player : playerInfoList) {

                fl = (FrameLayout) layoutInflater.inflate(R.layout.container_board_waiting_playerstatus, playersLinearLayout, false);

                avatarImageView = fl.findViewById(R.id.row_board_waiting_avatar_imageview);
                AppUtils.loadUserAvatar(context, player.getUser(), avatarImageView, context);

                nameTextView = fl.findViewById(R.id.row_board_waiting_name_textview);
                nameTextView.setText(player.getUser().getName());

                statusTextView = fl.findViewById(R.id.row_board_waiting_playerstatus_textview);

                // Maps status codes to labels: 0 statusInvited, 1 statusJoined, 2 statusNoturn, 3
                // and 4 statusTurn, -1 and -2 statusLeft. Any other code, such as 5 or -3, shows a
                // literal dash.
                switch (player.getStatus()) {
                    case 0 : {
                        statusLabel = context.getString(R.string.statusInvited);
                        break;
                    }
                    case 1 : {
                        statusLabel = context.getString(R.string.statusJoined);
                        break;
                    }
                    case 2 : {
                        statusLabel = context.getString(R.string.statusNoturn);
                        break;
                    }
                    case 3 :
                    case 4 : {
                        statusLabel = context.getString(R.string.statusTurn);
                        break;
                    }
                    case -1 :
                    case -2 : {
                        statusLabel = context.getString(R.string.statusLeft);
                        break;
                    }
                    default : {
                        statusLabel = "-";
                        break;
                    }
                }

                statusTextView.setText(statusLabel);

                if(index > 0) {
                    // Read from resources on each pass as pixels from getDimension; the int cast
                    // drops any fraction, and setPadding sets the other three sides to 0.
                    float paddingTop = res.getDimension(R.dimen.row_game_info_marginTop);
                    fl.setPadding(0,(int)paddingTop,0,0);
                }

                playersLinearLayout.addView(fl);

                index++;
            }

        }
        else {
            searchingTextView.setVisibility(View.VISIBLE);
        }

        tournamentTextView.setText(gameBoardInfo.labelFor(context));

        // Game type 1 and quick flag 1 are the only values that show their badges, and both badges
        // are set on every bind after the player list.
        friendlyLinearLayout.setVisibility(gameBoardInfo.getGameType() == 1 ? View.VISIBLE : View.GONE);
        quickLinearLayout.setVisibility(gameBoardInfo.getQuickFlag() == 1 ? View.VISIBLE : View.GONE);

        // The trailing 0 is passed on to the listener unchanged, along with this holder, the board
        // and the activity.
        BoardRankingClickListener clickListener = new BoardRankingClickListener(this, gameBoardInfo, baseActivity, 0);
        itemView.setOnClickListener(clickListener);
    }


}
