/*
 * Shows one user found by a friend search. bind casts the item to UserEntry, reads its UserInfo,
 * fills the avatar, name, country flag and an id label, then makes the whole row clickable through
 * a FriendSearchClickListener that carries the entry. Every bind sets each of these views, so a
 * recycled row holds nothing from its previous user.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import base.BaseActivity;
import app.click.FriendSearchClickListener;
import holder.BaseViewHolder;
import app.click2.AppUtils;
import app.click2.FlagResolver;

public class FriendSearchViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    @BindView(R.id.row_friend_avatar_imageview)                ImageView avatarImageView;
    @BindView(R.id.row_friend_search_id_textview)              TextView idTextView;
    @BindView(R.id.row_friend_name_textview)                   TextView nameTextView;
    @BindView(R.id.row_friend_flag_imageview)                  ImageView flagImageView;

    public long lastClickTime;


    public FriendSearchViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public final void bind(Object object, BaseActivity baseActivity) {
        // Any item that is not a UserEntry throws ClassCastException here.
        UserEntry friend = (UserEntry) object;

        Context context =   getContext();

        UserInfo user = friend.getUser();

        AppUtils.loadUserAvatar(context, user, avatarImageView, context);

        nameTextView.setText(user.getName());

        // The flag resource is looked up from getCountryCode.
        int resource = FlagResolver.getFlagResource(context, user.getCountryCode());
        flagImageView.setImageResource(resource);

        // For a user id of 1234 this shows "ID: 1234". String.format uses the default locale, so
        // the digits follow that locale's formatting.
        idTextView.setText(String.format("ID: %d", user.getUserId()));

        FriendSearchClickListener clickListener = new FriendSearchClickListener(this, friend, baseActivity);
        itemView.setOnClickListener(clickListener);
    }


}
