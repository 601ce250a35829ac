/*
 * Fills the seven view fields of a GameBoardViewHolder from the row view using ButterKnife's
 * required lookup, which throws with the quoted field name when an id is missing or its view is
 * not the given class. Only the row-level views are bound here; bind reaches the per-player blocks
 * it inflates through findViewById instead.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameBoardViewHolder_ViewBinding implements Unbinder {

    public GameBoardViewHolder_ViewBinding(GameBoardViewHolder target, View view) {

        target.playerScoreRelativeLayout =  Utils.findRequiredViewAsType(view, R.id.row_board_myscore_relativelayout,       "field 'playerScoreRelativeLayout'", RelativeLayout.class);
        target.tournamentTextView =         Utils.findRequiredViewAsType(view, R.id.row_board_tournament_textview,          "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView =           Utils.findRequiredViewAsType(view, R.id.row_board_timeleft_textview,            "field 'timeLeftTextView'", TextView.class);
        target.playerInfoLinearLayout =     Utils.findRequiredViewAsType(view, R.id.row_board_playercontainer_linearlayout, "field 'playerInfoLinearLayout'", LinearLayout.class);
        // friendly_linearlayout has no row_board prefix; GameBoardWaitingViewHolder binds the same
        // id.
        target.friendlyLinearLayout =       Utils.findRequiredViewAsType(view, R.id.friendly_linearlayout,                  "field 'friendlyLinearLayout'", LinearLayout.class);
        target.quickImageView =             Utils.findRequiredViewAsType(view, R.id.row_board_quick_imageview,               "field 'quickImageView'", ImageView.class);
        target.quickTextView =              Utils.findRequiredViewAsType(view, R.id.row_board_quick_textview,                "field 'quickTextView'", TextView.class);
    }


    @Override
    public void unbind() {

    }

}
