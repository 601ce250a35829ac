/*
 * Wires each view field of GameChallengeMyTurnViewHolder to its widget in a row view, by id and by
 * expected class, through ButterKnife's Unbinder contract. The constructor must run on the row's
 * view before the holder's bind, since bind dereferences every field set here.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class GameChallengeMyTurnViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the view tree under source for the id and casts the result to the given
     * class. If the id is missing or the widget has a different type, ButterKnife throws, and the
     * quoted field name appears in the message.
     */
    public GameChallengeMyTurnViewHolder_ViewBinding(GameChallengeMyTurnViewHolder target, View source) {
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nombreTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_name_textview, "field 'nombreTextView'", TextView.class);
        target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_flag_textview, "field 'flagTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_myturn_category_imageview, "field 'categoryImageView'", ImageView.class);
        // This id has no row prefix. If the tree under source held two views with it, the lookup
        // would return whichever it finds first.
        target.friendlyLinearLayout = Utils.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
    }

    /**
     * Does nothing, so the fields set in the constructor stay assigned after this call.
     */
    @Override
    public void unbind() {
    }
}
