/*
 * Looks up each view field of GameChallengeMyTurnViewHolder in the row view by its
 * row_challenge_myturn id and assigns it. ButterKnife's Utils fails, naming the field, if a view
 * is absent or of the wrong class.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class GameChallengeMyTurnViewHolder_ViewBinding implements Unbinder {
  public GameChallengeMyTurnViewHolder_ViewBinding(GameChallengeMyTurnViewHolder target, View source) {
    // The quoted text is used only in the error message when the lookup fails.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_avatar_imageview, "field 'avatarImageView'", ImageView.class);
    target.nombreTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_name_textview, "field 'nombreTextView'", TextView.class);
    target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_flag_textview, "field 'flagTextView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_flag_imageview, "field 'flagImageView'", ImageView.class);
    target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_tournament_textview, "field 'tournamentTextView'", TextView.class);
    target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_category_imageview, "field 'categoryImageView'", ImageView.class);
    // The friendly badge uses the shared friendly_linearlayout id rather than a row-specific one.
    target.friendlyLinearLayout = Utils.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
  }

  /**
   * Empty body: the bound view fields are not cleared.
   */
  @Override
  public void unbind() {
  }
}
