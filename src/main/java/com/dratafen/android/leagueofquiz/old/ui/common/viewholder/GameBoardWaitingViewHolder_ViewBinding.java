/*
 * Sets the five view fields of a GameBoardWaitingViewHolder from the row view with ButterKnife's
 * required lookup, which throws, quoting the field name, if an id is absent or its view is not the
 * given class. The friendly and quick containers are bound as LinearLayout, and bind only toggles
 * their visibility.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameBoardWaitingViewHolder_ViewBinding implements Unbinder {

    public GameBoardWaitingViewHolder_ViewBinding(GameBoardWaitingViewHolder target, View view) {

        target.searchingTextView =      Utils.findRequiredViewAsType(view, R.id.row_board_waiting_players_textview,         "field 'searchingTextView'", TextView.class);
        target.playersLinearLayout =    Utils.findRequiredViewAsType(view, R.id.row_board_waiting_players_linearlayout,     "field 'playersLinearLayout'", LinearLayout.class);
        target.tournamentTextView =     Utils.findRequiredViewAsType(view, R.id.row_board_waiting_tournament_textview,      "field 'tournamentTextView'", TextView.class);
        target.friendlyLinearLayout =   Utils.findRequiredViewAsType(view, R.id.friendly_linearlayout,                      "field 'friendlyLinearLayout'", LinearLayout.class);
        target.quickLinearLayout =      Utils.findRequiredViewAsType(view, R.id.quick_linearlayout,                         "field 'quickLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {

    }

}
