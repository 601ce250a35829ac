package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

/**
 * Assigns nine fields from the row_history_challenge layout by id and class. Each id must exist
 * there with the matching widget type.
 */
public class GameHistoryChallengeViewHolder_ViewBinding implements Unbinder {
    public GameHistoryChallengeViewHolder_ViewBinding(GameHistoryChallengeViewHolder target, View source) {
        // Unlike the board row, avatar, name and flag are bound directly here, because this row
        // shows the single user from getUser().
        target.avatarImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_name_textview, "field 'nameTextView'", TextView.class);
        target.flagTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_flag_textview, "field 'flagTextView'", TextView.class);
        target.flagImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.tournamentTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.categoryImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_category_imageview, "field 'categoryImageView'", ImageView.class);
        target.resultTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_result_textview, "field 'resultTextView'", TextView.class);
        target.psrvarTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_psrvar_textview, "field 'psrvarTextView'", TextView.class);
        target.friendlyTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_history_challenge_friendly_textview, "field 'friendlyTextView'", TextView.class);
    }
}
