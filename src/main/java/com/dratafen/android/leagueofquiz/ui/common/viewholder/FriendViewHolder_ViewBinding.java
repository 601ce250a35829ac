/*
 * Fills FriendViewHolder's six view fields from the row view by id; each lookup throws if its id
 * is missing or has another type.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class FriendViewHolder_ViewBinding implements Unbinder {

    public FriendViewHolder_ViewBinding(FriendViewHolder target, View source) {
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_friend_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_friend_name_textview, "field 'nameTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_friend_flag_imageview, "field 'flagImageView'", ImageView.class);
        // These three lookups are required too, so after this constructor returns, fbLinearLayout
        // is non-null and bind reaches the fb and inactive views.
        target.fbLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_friend_fbname_linearlayout, "field 'fbLinearLayout'", LinearLayout.class);
        target.fbNameTextView = Utils.findRequiredViewAsType(source, R.id.row_friend_fbname_textview, "field 'fbNameTextView'", TextView.class);
        target.inactiveTextView = Utils.findRequiredViewAsType(source, R.id.row_friend_inactive_textview, "field 'inactiveTextView'", TextView.class);
    }

    /**
     * Releases nothing; the fields keep their view references.
     */
    @Override
    public void unbind() {

    }
}
