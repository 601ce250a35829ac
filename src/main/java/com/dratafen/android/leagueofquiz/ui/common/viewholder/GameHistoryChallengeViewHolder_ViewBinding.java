/*
 * Assigns each public view field of GameHistoryChallengeViewHolder from its row_history_challenge
 * id in the row view. ButterKnife's Utils fails, naming the field, if a view is absent or not of
 * the expected class.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameHistoryChallengeViewHolder_ViewBinding implements Unbinder {
  public GameHistoryChallengeViewHolder_ViewBinding(GameHistoryChallengeViewHolder target, View source) {
    // The quoted field name appears only in the failure message.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_avatar_imageview, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_name_textview, "field 'nameTextView'", TextView.class);
    target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_flag_textview, "field 'flagTextView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_flag_imageview, "field 'flagImageView'", ImageView.class);
    target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_tournament_textview, "field 'tournamentTextView'", TextView.class);
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_category_imageview, "field 'categoryImageView'", ImageView.class);
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_result_textview, "field 'resultTextView'", TextView.class);
    target.psrvarTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_psrvar_textview, "field 'psrvarTextView'", TextView.class);
    // The friendly badge here is a TextView with a row-specific id, unlike the shared
    // friendly_linearlayout used by the challenge turn rows.
    target.friendlyTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_friendly_textview, "field 'friendlyTextView'", TextView.class);
  }

  /**
   * Empty body: the view fields remain assigned.
   */
  @Override
  public void unbind() {
  }
}
