package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

/**
 * Fills each holder field from the row view by resource id and widget class. The holder fields are
 * package-private because they are assigned directly from here.
 */
public class GameChallengeMyTurnViewHolder_ViewBinding implements Unbinder {
    public GameChallengeMyTurnViewHolder_ViewBinding(GameChallengeMyTurnViewHolder target, View source) {
        target.avatarImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nombreTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_name_textview, "field 'nombreTextView'", TextView.class);
        target.flagTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_flag_textview, "field 'flagTextView'", TextView.class);
        target.flagImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.tournamentTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        target.categoryImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_challenge_myturn_category_imageview, "field 'categoryImageView'", ImageView.class);
        // This is the only id without the row_challenge_myturn prefix. The vs-turn row binds the
        // same id.
        target.friendlyLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
    }
}
