/*
 * Sets all six view fields of a FriendViewHolder from the row view through ButterKnife's required
 * lookup, which throws, naming the quoted field, if an id is missing or has another type. That
 * includes fbLinearLayout, so a holder bound this way always has it set.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class FriendViewHolder_ViewBinding implements Unbinder {

    public FriendViewHolder_ViewBinding(FriendViewHolder target, View view) {

        target.avatarImageView =    Utils.findRequiredViewAsType(view, R.id.row_friend_avatar_imageview,         "field 'avatarImageView'", ImageView.class);
        target.nameTextView =       Utils.findRequiredViewAsType(view, R.id.row_friend_name_textview,            "field 'nameTextView'", TextView.class);
        target.flagImageView =      Utils.findRequiredViewAsType(view, R.id.row_friend_flag_imageview,           "field 'flagImageView'", ImageView.class);
        // FriendViewHolder.bind checks this layout for null before it uses the fb-name views.
        target.fbLinearLayout =     Utils.findRequiredViewAsType(view, R.id.row_friend_fbname_linearlayout,      "field 'fbLinearLayout'", LinearLayout.class);
        target.fbNameTextView =     Utils.findRequiredViewAsType(view, R.id.row_friend_fbname_textview,          "field 'fbNameTextView'", TextView.class);
        target.inactiveTextView =   Utils.findRequiredViewAsType(view, R.id.row_friend_inactive_textview,        "field 'inactiveTextView'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
