package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

/**
 * Every id carries the row_pubchallenge prefix, so this holder needs the layout that defines them.
 */
public class GameLeagueChallengeViewHolder_ViewBinding implements Unbinder {
    public GameLeagueChallengeViewHolder_ViewBinding(GameLeagueChallengeViewHolder target, View source) {
        target.avatarImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_name_textview, "field 'nameTextView'", TextView.class);
        target.flagImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.flagTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_flag_textview, "field 'flagTextView'", TextView.class);
        target.roundTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_round_textview, "field 'roundTextView'", TextView.class);
        target.tournamentTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        // The category id uses "cat" rather than "category", unlike the other rows' ids.
        target.categoryImageView = ViewFinder.findRequiredViewAsType(source, R.id.row_pubchallenge_cat_imageview, "field 'categoryImageView'", ImageView.class);
    }
}
