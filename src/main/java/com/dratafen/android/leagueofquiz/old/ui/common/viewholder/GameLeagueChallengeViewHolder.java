/*
 * Fills a row for an open league challenge round. The row shows the opponent's avatar, name, flag
 * and country name, a round label, a tournament label, remaining time and a category icon. The
 * matching binding class must fill the view fields before bind runs. Bind reads the round and its
 * user once, writes each view, and hands the holder, the round, the activity and code 0 to a
 * LeagueChallengeClickListener that handles taps on the row.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;

import app.click.LeagueChallengeClickListener;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;

import holder.BaseViewHolder;

import app.util2.QuizHelpers;

import app.click2.AppUtils;
import app.click2.FlagResolver;

public class GameLeagueChallengeViewHolder extends BaseViewHolder {
    public static final int defaultViewType = 0;
    @BindView(R.id.row_pubchallenge_avatar_imageview) ImageView avatarImageView;
    @BindView(R.id.row_pubchallenge_name_textview) TextView  nameTextView;
    @BindView(R.id.row_pubchallenge_flag_imageview) ImageView flagImageView;
    @BindView(R.id.row_pubchallenge_flag_textview) TextView  flagTextView;
    @BindView(R.id.row_pubchallenge_tournament_textview) TextView  tournamentTextView;
    @BindView(R.id.row_pubchallenge_round_textview) TextView  roundTextView;
    @BindView(R.id.row_pubchallenge_cat_imageview) ImageView categoryImageView;
    @BindView(R.id.row_pubchallenge_timeleft_textview) TextView  timeLeftTextView;
    public long         itemId;
    /**
     * Set once from the constructor's type argument and final, so a holder keeps the same value
     * for its whole life; bind does not read it.
     */
    public final int    layoutType;

    public GameLeagueChallengeViewHolder(View view, int type) {
        super(view);
        layoutType = type;
    }

    @Override
    public final void bind(Object item, BaseActivity baseActivity) {
        // The cast requires a LeagueChallengeRound; any other item throws ClassCastException.
        LeagueChallengeRound round = (LeagueChallengeRound) item;
        Context context = getContext();
        // getUser() must be non-null, as the avatar, name and country views use it directly.
        UserInfo user = round.getUser();

        AppUtils.loadUserAvatar(context, user, avatarImageView, context);
        nameTextView.setText(user.getName());
        // Flag image and country name both derive from one country code, so they cannot disagree.
        flagImageView.setImageResource(FlagResolver.getFlagResource(context, user.getCountryCode()));
        flagTextView.setText(FlagResolver.getCountryName(context, user.getCountryCode()));
        // getRank() chooses the round label; getCount() below is what chooses the category icon.
        roundTextView.setText(QuizHelpers.getRoundLabel(context, round.getRank(), false));
        tournamentTextView.setText(round.labelFor(context));
        // getTimeLimit() goes to a seconds formatter, so it must be in seconds.
        timeLeftTextView.setText(AppUtils.formatSecondsDuration(context, round.getTimeLimit(), true));
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(round.getCount(), context));

        // CLICK LISTENER
        itemView.setOnClickListener(new LeagueChallengeClickListener(this, round, baseActivity, 0));
    }
}
