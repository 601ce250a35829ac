/*
 * Looks up the four views of a friend-search row by id and stores them in FriendSearchViewHolder's
 * fields, failing with an exception if any id is missing or of the wrong type.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class FriendSearchViewHolder_ViewBinding implements Unbinder {

    public FriendSearchViewHolder_ViewBinding(FriendSearchViewHolder target, View source) {
        // The avatar, name and flag ids carry the row_friend_ prefix also used by
        // FriendViewHolder_ViewBinding; only the id label has a search-specific id.
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_friend_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.idTextView = Utils.findRequiredViewAsType(source, R.id.row_friend_search_id_textview, "field 'idTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_friend_name_textview, "field 'nameTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_friend_flag_imageview, "field 'flagImageView'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}
