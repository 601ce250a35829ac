/*
 * Wires each view field of GameHistoryBoardViewHolder to its widget in a row view, by id and by
 * expected class, through ButterKnife's Unbinder contract. It must run before bind, which uses
 * every field, above all the player container it clears and refills.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class GameHistoryBoardViewHolder_ViewBinding implements Unbinder {
    /**
     * Every lookup searches under source and casts to the given class. A missing id or a
     * mismatched type makes ButterKnife throw, with the quoted field name in the message.
     */
    public GameHistoryBoardViewHolder_ViewBinding(GameHistoryBoardViewHolder target, View source) {
        target.playerScoreRelativeLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_myscore_relativelayout, "field 'playerScoreRelativeLayout'", RelativeLayout.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_result_textview, "field 'resultTextView'", TextView.class);
        target.psrvarTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_psrvar_textview, "field 'psrvarTextView'", TextView.class);
        target.friendlyTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_friendly_textview, "field 'friendlyTextView'", TextView.class);
        target.quickLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_quick_linearlayout, "field 'quickLinearLayout'", LinearLayout.class);
        // Only the outer container is bound here; the views inside each participant sub-row are
        // found with findViewById in bind.
        target.playerInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_playercontainer_linearlayout, "field 'playerInfoLinearLayout'", LinearLayout.class);
    }

    /**
     * Empty body, so the bound fields still point at their views after this call.
     */
    @Override
    public void unbind() {
    }
}
