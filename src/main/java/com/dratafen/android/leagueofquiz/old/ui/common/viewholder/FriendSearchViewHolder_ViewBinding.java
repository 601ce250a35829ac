/*
 * Sets the four view fields of a FriendSearchViewHolder from the row view. Each one uses
 * ButterKnife's required lookup, which throws with the quoted field name if the id is absent or
 * the view has another type. The avatar, name and flag ids are the same ones FriendViewHolder
 * binds, so the two holders can share those parts of a row layout.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class FriendSearchViewHolder_ViewBinding implements Unbinder {

    public FriendSearchViewHolder_ViewBinding(FriendSearchViewHolder target, View view) {

        target.avatarImageView =    Utils.findRequiredViewAsType(view, R.id.row_friend_avatar_imageview,         "field 'avatarImageView'", ImageView.class);
        target.idTextView =         Utils.findRequiredViewAsType(view, R.id.row_friend_search_id_textview,       "field 'idTextView'", TextView.class);
        target.nameTextView =       Utils.findRequiredViewAsType(view, R.id.row_friend_name_textview,            "field 'nameTextView'", TextView.class);
        target.flagImageView =      Utils.findRequiredViewAsType(view, R.id.row_friend_flag_imageview,           "field 'flagImageView'", ImageView.class);
    }


    @Override
    public void unbind() {

    }
}
