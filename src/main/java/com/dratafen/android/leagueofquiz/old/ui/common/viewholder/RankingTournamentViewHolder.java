/*
 * Binds one row of a tournament ranking from a RankingInfo: name, score, a position shown as a cup
 * for the top three or as a number otherwise, a status label, and the player's avatar and flag. A
 * row whose user id matches the one stored in AppPreferences gets the local avatar and flag, a
 * highlight colour and the tag user. Tapping any row passes the holder, the ranking and the
 * activity to BoardRankingClickListener.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import base.BaseActivity;

import app.click.BoardRankingClickListener;

import holder.BaseViewHolder;

import app.click2.AppUtils;
import app.click2.FlagResolver;

public class RankingTournamentViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.row_ranking_tournament_avatar_imageview)
    ImageView avatarImageView;

    @BindView(R.id.row_ranking_tournament_name_textview)
    TextView nameTextView;

    @BindView(R.id.row_ranking_tournament_psr_textview)
    TextView psrTextView;

    @BindView(R.id.row_ranking_tournament_pos_textview)
    TextView posTextView;

    @BindView(R.id.row_ranking_tournament_pos_imageview)
    ImageView cupImageView;

    @BindView(R.id.row_ranking_tournament_flag_imageview)
    ImageView flagImageView;

    @BindView(R.id.row_ranking_tournament_status_textview)
    TextView statusTextView;

    public long lastClickTime;

    public RankingTournamentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object entity, BaseActivity activity) {
        RankingInfo ranking = (RankingInfo) entity;
        Context context = getContext();
        // Read from getUserId() and compared with the row user's id below to find the current
        // user's row.
        int currentUserId = AppPreferences.getInstance().getUserId();

        UserInfo userInfo = ranking.getUser();
        nameTextView.setText(userInfo.getName());
        // getScore() fills the psr view, and getPoints() is used as the position.
        psrTextView.setText(String.valueOf(ranking.getScore()));
        posTextView.setText(String.valueOf(ranking.getPoints()));

        // Positions 1 to 3 replace the number with a cup image: points 2 hides posTextView and
        // shows ic_cup_second, while points 4 shows 4 and hides the cup. Each branch sets both
        // views because recycled rows keep their earlier visibility.
        if (ranking.getPoints() == 1) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_first));
        } else if (ranking.getPoints() == 2) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_second));
        } else if (ranking.getPoints() == 3) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_third));
        } else {
            posTextView.setVisibility(View.VISIBLE);
            cupImageView.setVisibility(View.GONE);
            posTextView.setText(String.valueOf(ranking.getPoints()));
        }

        // The status label appears only when getAnswers() is exactly 0.
        statusTextView.setVisibility(ranking.getAnswers() == 0 ? View.VISIBLE : View.GONE);

        // For the current user, the avatar and flag come from local preferences rather than from
        // the row's UserInfo; the flag comes from getCountryCode().
        if (currentUserId == userInfo.getUserId()) {
            AppUtils.loadCurrentUserAvatar(context, avatarImageView, context);
            flagImageView.setImageResource(FlagResolver.getFlagResource(context, AppPreferences.getInstance().getCountryCode()));
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.player_select));
            itemView.setTag("user");
        } else {
            // For other users, the background and tag are reset to selector_row and null, so a
            // recycled row that once held the current user loses the highlight and the tag.
            AppUtils.loadUserAvatar(context, userInfo, avatarImageView, context);
            flagImageView.setImageResource(FlagResolver.getFlagResource(context, userInfo.getCountryCode()));
            itemView.setBackgroundResource(R.drawable.selector_row);
            itemView.setTag(null);
        }

        itemView.setOnClickListener(new BoardRankingClickListener(this, ranking, activity, 1));
    }

}
