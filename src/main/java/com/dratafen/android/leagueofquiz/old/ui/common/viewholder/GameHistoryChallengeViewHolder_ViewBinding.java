/*
 * Wires each view field of GameHistoryChallengeViewHolder to its widget in a row view, by id and
 * by expected class, through ButterKnife's Unbinder contract. The constructor has to run on the
 * row's view before the holder's bind, since bind dereferences all nine fields without checks.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class GameHistoryChallengeViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the tree under source for the id and casts to the given class. If the
     * id is absent or has another type, ButterKnife throws, naming the quoted field in the
     * message.
     */
    public GameHistoryChallengeViewHolder_ViewBinding(GameHistoryChallengeViewHolder target, View source) {
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_name_textview, "field 'nameTextView'", TextView.class);
        target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_flag_textview, "field 'flagTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_category_imageview, "field 'categoryImageView'", ImageView.class);
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_result_textview, "field 'resultTextView'", TextView.class);
        target.psrvarTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_psrvar_textview, "field 'psrvarTextView'", TextView.class);
        // All ids here carry the row_history_challenge prefix, so the layout passed in must be
        // that row's layout, or the first lookup fails.
        target.friendlyTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_friendly_textview, "field 'friendlyTextView'", TextView.class);
    }

    /**
     * Nothing is released here; the fields keep their view references.
     */
    @Override
    public void unbind() {
    }
}
