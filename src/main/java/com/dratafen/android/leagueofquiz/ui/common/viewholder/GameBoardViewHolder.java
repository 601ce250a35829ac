/*
 * Renders one game board as a list row and opens a GameBoardDialog on tap. bind sets the time
 * left, the tournament text, the friendly and quick markers and the current player's wedges. It
 * then rebuilds the player strip by inflating one container per BoardPlayerInfo. The boardType
 * fixed in the constructor decides which dialog code a tap uses, and types other than 4, 5 and 7
 * make the row ignore taps. Taps pass through the same 300 ms repeat-tap guard as the other rows.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.GameBoardInfo;

import quiz.client.app.core.logic.navigation.NavigationHost;
import quiz.client.app.core.ui.common.dialog.GameBoardDialog;
import quiz.client.app.core.ui.common.list.holder.RecyclerItemViewHolder;

public class GameBoardViewHolder extends RecyclerItemViewHolder {

    //==============================================================================================
    // UI
    //==============================================================================================
    public RelativeLayout playerScoreRelativeLayout;
    public TextView tournamentTextView;
    public TextView timeLeftTextView;
    public LinearLayout playerInfoLinearLayout;
    public LinearLayout friendlyLinearLayout;
    public ImageView quickImageView;
    public TextView quickTextView;

    /**
     * Set once per holder: 4 maps to dialog code 2, 5 to 3 and 7 to 1.
     */
    public int boardType;
    public long lastClickTime;

    //==============================================================================================
    // CREATOR
    //==============================================================================================

    public GameBoardViewHolder(View v, int boardType) {
        super(v);
        this.boardType = boardType;
    }


    //==============================================================================================
    // BIND
    //==============================================================================================

    @Override
    public void bind(Object info, NavigationHost navigationHost) {
        GameBoardInfo boardInfo = (GameBoardInfo) info;
        @SuppressWarnings("ConstantConditions")
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        timeLeftTextView.setText(z.b(context, boardInfo.getTimeLeft(), true));
        // Only the value 1 counts as friendly; 0 or any other value hides the block, and getQuick
        // below follows the same rule.
        friendlyLinearLayout.setVisibility(boardInfo.getFriendly() == 1 ? View.VISIBLE : View.GONE);
        tournamentTextView.setText(boardInfo.getTournamentText(context));
        // Cleared before adding, so a reused row does not pile up containers from earlier boards.
        playerInfoLinearLayout.removeAllViews();
        if (boardInfo.getQuick() == 1) {
            quickImageView.setVisibility(View.VISIBLE);
            quickTextView.setVisibility(View.VISIBLE);
        } else {
            quickImageView.setVisibility(View.GONE);
            quickTextView.setVisibility(View.GONE);
        }
        // getMyPlayerInfo() is used without a null check, so every bound board must carry the
        // local player's info.
        z.a(context, boardInfo.getMyPlayerInfo().getWedges(), playerScoreRelativeLayout);

        // A null player list leaves the strip empty, since it was already cleared above.
        if (null != boardInfo.getPlayers()) {
            int i = 0;
            for (BoardPlayerInfo playerInfo : boardInfo.getPlayers()) {
                // attachToRoot is false: the container takes its layout params from
                // playerInfoLinearLayout but is added only after it is filled.
                FrameLayout container = (FrameLayout) inflater.inflate(R.layout.container_board_playerinfo, playerInfoLinearLayout, false);

                TextView nameTextView = container.findViewById(R.id.container_board_playerinfo_name_textview);
                nameTextView.setText(playerInfo.getUserInfo().getName());

                ImageView avatarImageView = container.findViewById(R.id.container_board_playerinfo_avatar_imageview);
                z.a(context, playerInfo.getUserInfo(), avatarImageView, context);

                ImageView statusImageView = container.findViewById(R.id.container_board_playerinfo_status_imageview);
                z.a(context, playerInfo.getStatus(), statusImageView);

                LinearLayout wedgeContainer = container.findViewById(R.id.wedge_container_linearlayout);
                z.a(context, playerInfo.getWedges(), wedgeContainer);

                // Only the second and later containers get top padding: with three players, index
                // 0 gets none and indexes 1 and 2 get row_game_info_marginTop, the float truncated
                // by the int cast.
                if (i > 0) {
                    container.setPadding(0, (int) context.getResources().getDimension(R.dimen.row_game_info_marginTop), 0, 0);
                }

                playerInfoLinearLayout.addView(container);
                i++;
            }
        }


        // Set again on every bind, so taps use the latest boardInfo and host.
        itemView.setOnClickListener(v -> {
            // Evitar el onclick doble
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (boardType) {
                case 4:
                    new GameBoardDialog(getContext(), boardInfo, 2, navigationHost).show();
                    break;
                case 5:
                    new GameBoardDialog(getContext(), boardInfo, 3, navigationHost).show();
                    break;
                case 7:
                    new GameBoardDialog(getContext(), boardInfo, 1, navigationHost).show();
                    break;
                // Other board types still stamp lastClickTime, but nothing opens.
                default:
                    break;
            }

        });


    }


}
