/*
 * Resolves the seven views of a game-board row by id into GameBoardViewHolder's fields. Each
 * lookup throws if the view is missing or of another type, so a layout lacking any of them fails
 * when the binding is built rather than in bind.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameBoardViewHolder_ViewBinding implements Unbinder {

    public GameBoardViewHolder_ViewBinding(GameBoardViewHolder target, View source) {
        // This layout receives the current player's wedges in bind.
        target.playerScoreRelativeLayout = Utils.findRequiredViewAsType(source, R.id.row_board_myscore_relativelayout, "field 'playerScoreRelativeLayout'", RelativeLayout.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_board_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_board_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        // The container that bind empties and refills with one inflated view per player.
        target.playerInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_board_playercontainer_linearlayout, "field 'playerInfoLinearLayout'", LinearLayout.class);
        target.friendlyLinearLayout = Utils.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
        target.quickImageView = Utils.findRequiredViewAsType(source, R.id.row_board_quick_imageview, "field 'quickImageView'", ImageView.class);
        target.quickTextView = Utils.findRequiredViewAsType(source, R.id.row_board_quick_textview, "field 'quickTextView'", TextView.class);

    }

    /**
     * Releases nothing; the holder keeps its view references.
     */
    @Override
    public void unbind() {

    }
}
