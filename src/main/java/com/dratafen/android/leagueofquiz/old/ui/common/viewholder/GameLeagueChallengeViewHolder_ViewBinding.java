/*
 * Wires each view field of GameLeagueChallengeViewHolder to its widget in a row view, by id and by
 * expected class, through ButterKnife's Unbinder contract. It must run before bind, which uses all
 * eight fields without checks.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class GameLeagueChallengeViewHolder_ViewBinding implements Unbinder {
    /**
     * Each call finds the id under source and casts to the named class. A missing id or a wrong
     * widget type makes ButterKnife throw, with the quoted field name in the message.
     */
    public GameLeagueChallengeViewHolder_ViewBinding(GameLeagueChallengeViewHolder target, View source) {
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_name_textview, "field 'nameTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_flag_textview, "field 'flagTextView'", TextView.class);
        // The lookup order here differs from the field order in the holder, which has no effect,
        // since each field is set independently by its own id.
        target.roundTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_round_textview, "field 'roundTextView'", TextView.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_cat_imageview, "field 'categoryImageView'", ImageView.class);
    }

    /**
     * Does nothing, so the fields stay bound after this call.
     */
    @Override
    public void unbind() {
    }
}
