/*
 * Shows one friend row from a UserEntry: the avatar, name and flag come from its UserInfo, while
 * the entry's own name and ready flag drive an optional fb-name block and an inactive label. A
 * click on the row goes to an ActionClickListener built with this holder, the entry, the activity
 * and 0.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import base.BaseActivity;
import app.click.ActionClickListener;
import holder.BaseViewHolder;
import app.click2.AppUtils;
import app.click2.FlagResolver;

public class FriendViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    @BindView(R.id.row_friend_avatar_imageview)        ImageView avatarImageView;
    @BindView(R.id.row_friend_name_textview)           TextView nameTextView;
    @BindView(R.id.row_friend_flag_imageview)          ImageView flagImageView;
    @BindView(R.id.row_friend_fbname_linearlayout)     LinearLayout fbLinearLayout;
    @BindView(R.id.row_friend_fbname_textview)         TextView fbNameTextView;
    @BindView(R.id.row_friend_inactive_textview)       TextView inactiveTextView;

    public long lastClickTime;


    public FriendViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public final void bind(Object object, BaseActivity baseActivity) {
        UserEntry friend = (UserEntry) object;

        Context context =   getContext();

        UserInfo user = friend.getUser();

        AppUtils.loadUserAvatar(context, user, avatarImageView, context);

        nameTextView.setText(user.getName());

        int resource = FlagResolver.getFlagResource(context, user.getCountryCode());
        flagImageView.setImageResource(resource);

        // This name comes from the UserEntry itself, not from its UserInfo, and it may be null.
        String fbName = friend.getName();

        // The fb-name block and the inactive label are both changed only when fbLinearLayout is
        // non-null.
        if(fbLinearLayout != null) {
            fbLinearLayout.setVisibility(fbName != null ? View.VISIBLE : View.GONE);
            // When fbName is null the text is not cleared; the block is only hidden, so the old
            // text stays inside a hidden view.
            if(fbName != null) fbNameTextView.setText(fbName);

            inactiveTextView.setVisibility(friend.ready ? View.GONE : View.VISIBLE);
        }

        ActionClickListener clickListener = new ActionClickListener(this, friend, baseActivity, 0);
        itemView.setOnClickListener(clickListener);
    }


}
