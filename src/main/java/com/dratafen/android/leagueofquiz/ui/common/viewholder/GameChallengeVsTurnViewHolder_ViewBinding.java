/*
 * Assigns each public view field of GameChallengeVsTurnViewHolder from its row_challenge_vsturn id
 * in the row view. ButterKnife's Utils fails with the quoted field name if a view is missing or is
 * not of the given class.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameChallengeVsTurnViewHolder_ViewBinding implements Unbinder {
  public GameChallengeVsTurnViewHolder_ViewBinding(GameChallengeVsTurnViewHolder target, View source) {
    // The order of these lookups does not matter; each one is independent.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_avatar_imageview, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_name_textview, "field 'nameTextView'", TextView.class);
    target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_flag_textview, "field 'flagTextView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_flag_imageview, "field 'flagImageView'", ImageView.class);
    target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_tournament_textview, "field 'tournamentTextView'", TextView.class);
    target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_category_imageview, "field 'categoryImageView'", ImageView.class);
    // The correct, wrong and answer-time fields are bound here and are all required views.
    target.correctTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_correct_textview, "field 'correctTextView'", TextView.class);
    target.wrongTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_wrong_textview, "field 'wrongTextView'", TextView.class);
    target.timeAnswerTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_timeanswer_textview, "field 'timeAnswerTextView'", TextView.class);
    // The friendly badge uses the shared friendly_linearlayout id, the same one the other
    // challenge and board rows use.
    target.friendlyLinearLayout = Utils.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
  }

  /**
   * Does no work, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
