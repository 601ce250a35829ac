/*
 * Renders an active game-board row from a GameBoardInfo: the time limit, friendly and quick
 * badges, the tournament label, the current player's wedges, and then one inflated block per
 * player. bind clears the player container before adding blocks, because a recycled holder would
 * otherwise stack the previous board's players under the new ones. The last step sets a
 * GameBoardClickListener carrying the board on the whole row.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;

import base.BaseActivity;
import app.click.GameBoardClickListener;
import holder.BaseViewHolder;
import app.click2.AppUtils;
import app.click2.WedgeUtils;

import java.util.List;

public class GameBoardViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    @BindView(R.id.row_board_tournament_textview)          TextView tournamentTextView;
    @BindView(R.id.row_board_myscore_relativelayout)       RelativeLayout playerScoreRelativeLayout;
    @BindView(R.id.row_board_playercontainer_linearlayout) LinearLayout playerInfoLinearLayout;
    @BindView(R.id.row_board_timeleft_textview)            TextView timeLeftTextView;
    @BindView(R.id.friendly_linearlayout)                  LinearLayout friendlyLinearLayout;
    @BindView(R.id.row_board_quick_imageview)              ImageView quickImageView;
    @BindView(R.id.row_board_quick_textview)               TextView quickTextView;

    public long lastClickTime;
    public final int viewType;


    /**
     * viewType is stored as given and stays fixed for the life of the holder.
     */
    public GameBoardViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }


    @Override
    public final void bind(Object object, BaseActivity baseActivity) {
        GameBoardInfo gameBoardInfo = (GameBoardInfo) object;

        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // getTimeLimit is passed as a count of seconds.
        timeLeftTextView.setText(AppUtils.formatSecondsDuration(context, gameBoardInfo.getTimeLimit(), true));

        // Only game type 1 shows the friendly badge; every other value hides it.
        friendlyLinearLayout.setVisibility(gameBoardInfo.getGameType() == 1 ? View.VISIBLE : View.GONE);
        tournamentTextView.setText(gameBoardInfo.labelFor(context));

        playerInfoLinearLayout.removeAllViews();

        // Info on type of game
        if(gameBoardInfo.getQuickFlag() == 1) {
            quickImageView.setVisibility(View.VISIBLE);
            quickTextView.setVisibility(View.VISIBLE);
        }
        else {
            quickImageView.setVisibility(View.GONE);
            quickTextView.setVisibility(View.GONE);
        }

        // Info on my score
        BoardPlayerInfo me = gameBoardInfo.getMyPlayer();
        // The current player's wedges tint views inside playerScoreRelativeLayout; the other
        // players use the rotated variant on their own containers below.
        WedgeUtils.tintWedges(context, me.getWedgeMask(), playerScoreRelativeLayout);

        // Info on players
        List<BoardPlayerInfo> playerInfoList = gameBoardInfo.getPlayers();

        // A null list leaves the container empty after removeAllViews, and an empty list does the
        // same.
        if(playerInfoList != null) {
            FrameLayout fl;
            TextView nameTextView;
            ImageView avatarImageView;
            ImageView statusImageView;
            LinearLayout wedgeContainer;

            for (int i=0; i < playerInfoList.size(); i++) {
                BoardPlayerInfo player = playerInfoList.get(i);

                // Inflating with the container as parent but attachToRoot false gives the block
                // that parent's layout params without adding it; addView at the end of the loop
                // attaches it.
                fl = (FrameLayout) layoutInflater.inflate(R.layout.container_board_playerinfo, playerInfoLinearLayout, false);

                nameTextView = fl.findViewById(R.id.container_board_playerinfo_name_textview);
                nameTextView.setText(player.getUser().getName());

                avatarImageView = fl.findViewById(R.id.container_board_playerinfo_avatar_imageview);
                AppUtils.loadUserAvatar(context, player.getUser(), avatarImageView, context);

                statusImageView = fl.findViewById(R.id.container_board_playerinfo_status_imageview);
                WedgeUtils.setStatusIcon(player.getStatus(), context, statusImageView);

                wedgeContainer = fl.findViewById(R.id.wedge_container_linearlayout);
                WedgeUtils.tintWedgesRotated(context, player.getWedgeMask(), wedgeContainer);

                // The first block gets no extra padding, and each later one gets
                // row_game_info_marginTop as top padding, so three players give two padded gaps.
                // getDimension returns pixels as a float, the int cast drops any fraction, and
                // setPadding also sets left, right and bottom to 0.
                if(i > 0) {
                    float paddingTop = context.getResources().getDimension(R.dimen.row_game_info_marginTop);
                    fl.setPadding(0,(int)paddingTop,0,0);
                }

                playerInfoLinearLayout.addView(fl);
            }

        }

        GameBoardClickListener clickListener = new GameBoardClickListener(this, gameBoardInfo, baseActivity);
        itemView.setOnClickListener(clickListener);
    }


}
