/*
 * Assigns each public view field of GameBoardWaitingViewHolder from the row view by id, using
 * ButterKnife's Utils, which fails with the quoted field name when a view is missing or has the
 * wrong type.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameBoardWaitingViewHolder_ViewBinding implements Unbinder {
  public GameBoardWaitingViewHolder_ViewBinding(GameBoardWaitingViewHolder target, View source) {
    // searchingTextView is looked up under the row_board_waiting_players_textview id.
    target.searchingTextView = Utils.findRequiredViewAsType(source, R.id.row_board_waiting_players_textview, "field 'searchingTextView'", TextView.class);
    target.playersLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_board_waiting_players_linearlayout, "field 'playersLinearLayout'", LinearLayout.class);
    target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_board_waiting_tournament_textview, "field 'tournamentTextView'", TextView.class);
    target.friendlyLinearLayout = Utils.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
    target.quickLinearLayout = Utils.findRequiredViewAsType(source, R.id.quick_linearlayout, "field 'quickLinearLayout'", LinearLayout.class);
  }

  /**
   * Does nothing, so the target's view fields stay assigned after unbind.
   */
  @Override
  public void unbind() {
  }
}
