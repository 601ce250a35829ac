/*
 * Fills one tournament player row from a TournamentPlayerInfo and its UserInfo: avatar, name,
 * country flag, an admin label and a status icon. The status icon is chosen from the player's
 * score. Each bind replaces the row's click listener with a PlayerActionClickListener that holds
 * this holder, the calling activity and the bound player.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import app.click.PlayerActionClickListener;

import holder.BaseViewHolder;

import app.click2.AppUtils;
import app.click2.FlagResolver;

import base.BaseActivity;

public class TournamentPlayerViewHolder extends BaseViewHolder {

    public static final int defaultValue = 0;

    public long boundId = defaultValue;

    @BindView(R.id.row_tournament_player_avatar_imageview)
    public ImageView avatarImageView;
    @BindView(R.id.row_tournament_player_name_textview)
    public TextView nameTextView;
    @BindView(R.id.row_tournament_player_admin_textview)
    public TextView adminTextView;
    @BindView(R.id.row_tournament_player_flag_imageview)
    public ImageView flagImageView;
    @BindView(R.id.row_tournament_player_status_imageview)
    public ImageView statusImageView;

    public TournamentPlayerViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object item, BaseActivity callback) {
        // The item must be a TournamentPlayerInfo; any other type fails here with a
        // ClassCastException.
        final TournamentPlayerInfo playerInfo = (TournamentPlayerInfo) item;
        Context context = getContext();

        // Name and avatar
        final UserInfo userInfo = playerInfo.getUser();
        AppUtils.loadUserAvatar(context, userInfo, avatarImageView, context);
        nameTextView.setText(userInfo.getName());

        // Admin Mark
        if (playerInfo.getAttempts() != 1) {
            // The admin label shows only when the attempt count is exactly 1; 0, 2 or any other
            // value hides it with GONE, so it takes no space.
            adminTextView.setVisibility(View.GONE);
        } else {
            adminTextView.setVisibility(View.VISIBLE);
        }

        // Flag
        flagImageView.setImageResource(FlagResolver.getFlagResource(context, userInfo.getCountryCode()));

        // Status
        if (playerInfo.getScore() == 0) {
            // A score of 0 shows the schedule icon.
            statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_schedule_black_36dp));
        } else if (playerInfo.getScore() == -1 || playerInfo.getScore() == -2) {
            // Only -1 and -2 show the wrong icon; every other value, including other negatives
            // such as -3, falls through to the ok icon.
            statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_wrong));
        } else {
            statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_ok));
        }
        // A new listener is made on every bind because recycled rows must act on the player they
        // show now, not the one bound before.
        final View.OnClickListener clickListener =
                new PlayerActionClickListener(this, callback, playerInfo);
        itemView.setOnClickListener(clickListener);
    }

}
