/*
 * Connects each view field of TournamentPlayerViewHolder to its child in the row layout by
 * resource id, in Butterknife's binding style.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class TournamentPlayerViewHolder_ViewBinding implements Unbinder {

  /**
   * Each lookup fails with an exception naming the field if the id is absent from the source view
   * or has the wrong type, so all five ids must exist in the row layout.
   */
  public TournamentPlayerViewHolder_ViewBinding(TournamentPlayerViewHolder target, View source) {
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_tournament_player_avatar_imageview, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_tournament_player_name_textview, "field 'nameTextView'", TextView.class);
    target.adminTextView = Utils.findRequiredViewAsType(source, R.id.row_tournament_player_admin_textview, "field 'adminTextView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_tournament_player_flag_imageview, "field 'flagImageView'", ImageView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.row_tournament_player_status_imageview, "field 'statusImageView'", ImageView.class);
  }

  /**
   * Unbinding does nothing, so the holder's fields still point to their views afterwards.
   */
  @Override
  public void unbind() {}

}
