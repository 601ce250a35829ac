package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

/**
 * Assigns the board row's seven fields by id and class. The fields are package-private because
 * they are written directly from here.
 */
public class GameHistoryBoardViewHolder_ViewBinding implements Unbinder {
    public GameHistoryBoardViewHolder_ViewBinding(GameHistoryBoardViewHolder target, View source) {
        target.playerScoreRelativeLayout = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_myscore_relativelayout, "field 'playerScoreRelativeLayout'", RelativeLayout.class);
        target.tournamentTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.resultTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_result_textview, "field 'resultTextView'", TextView.class);
        target.psrvarTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_psrvar_textview, "field 'psrvarTextView'", TextView.class);
        target.friendlyTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_friendly_textview, "field 'friendlyTextView'", TextView.class);
        target.quickLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_quick_linearlayout, "field 'quickLinearLayout'", LinearLayout.class);
        // The participant container only. Its children are removed and re-added in bind(), never
        // here.
        target.playerInfoLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.row_history_board_playercontainer_linearlayout, "field 'playerInfoLinearLayout'", LinearLayout.class);
    }
}
