/*
 * Looks up each of the nine row views of GamePubChallengeViewHolder by resource id under source
 * and stores them in the holder's fields. findRequiredViewAsType fails if an id is absent or the
 * view has another type, and its message names the field.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class GamePubChallengeViewHolder_ViewBinding implements Unbinder {
    /**
     * Does nothing, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {

    }

    /**
     * Every lookup happens in the constructor, so the holder's fields are set as soon as it
     * returns.
     */
    public GamePubChallengeViewHolder_ViewBinding(GamePubChallengeViewHolder target, View source) {

        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_avatar_imageview, "field 'avatarImageView'", ImageView.class);

        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_name_textview, "field 'nameTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_flag_textview, "field 'flagTextView'", TextView.class);
        target.roundTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_round_textview, "field 'roundTextView'", TextView.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_tournament_textview, "field 'tournamentTextView'", TextView.class);

        target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_cat_imageview, "field 'categoryImageView'", ImageView.class);
        // Only the container is looked up here; bind reaches its marker children by index.
        target.timeleftLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_pubchallenge_timeleft_linearlayout, "field 'timeleftLinearLayout'", LinearLayout.class);
    }

}
