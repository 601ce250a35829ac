/*
 * Fills one list row for a challenge described by a GameChallengeTurnInfo: the opponent's avatar,
 * name, country name and flag, a label, a remaining-time string, a category icon and a marker
 * switched by a flag value. The matching binding class must fill the view fields from the row
 * layout before bind runs. Bind reads the item and its user once and writes each value into its
 * view in turn. It then hands the holder, the challenge, the activity and the code 1 to an
 * ActionClickListener that handles taps on the whole row.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.intro.ActionClickListener;

import base.BaseActivity;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;

import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import holder.BaseViewHolder;

import app.util2.QuizHelpers;

import app.click2.AppUtils;
import app.click2.FlagResolver;

public class GameChallengeMyTurnViewHolder extends BaseViewHolder {
    public static final int defaultViewType = 0;
    @BindView(R.id.row_challenge_myturn_avatar_imageview) ImageView      avatarImageView;
    @BindView(R.id.row_challenge_myturn_name_textview) TextView       nombreTextView;
    @BindView(R.id.row_challenge_myturn_flag_textview) TextView       flagTextView;
    @BindView(R.id.row_challenge_myturn_flag_imageview) ImageView      flagImageView;
    @BindView(R.id.row_challenge_myturn_tournament_textview) TextView       tournamentTextView;
    @BindView(R.id.row_challenge_myturn_timeleft_textview) TextView       timeLeftTextView;
    @BindView(R.id.row_challenge_myturn_category_imageview) ImageView      categoryImageView;
    @BindView(R.id.friendly_linearlayout) LinearLayout   friendlyLinearLayout;
    public long              itemId;

    public GameChallengeMyTurnViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object item, BaseActivity baseActivity) {
        // The cast assumes the adapter only passes GameChallengeTurnInfo items to this holder. Any
        // other type throws ClassCastException here, before any view has changed.
        GameChallengeTurnInfo challenge = (GameChallengeTurnInfo) item;
        Context context = getContext();
        // getUser() must not return null, because the avatar, name and both country views read
        // from this one object directly.
        UserInfo user = challenge.getUser();

        AppUtils.loadUserAvatar(context, user, avatarImageView, context);
        nombreTextView.setText(user.getName());
        // The country name and the flag resource below come from the same country code, so the
        // text and the image always refer to the same country.
        flagTextView.setText(FlagResolver.getCountryName(context, user.getCountryCode()));
        flagImageView.setImageResource(FlagResolver.getFlagResource(context, user.getCountryCode()));
        tournamentTextView.setText(challenge.labelFor(context));
        // The value goes to a seconds formatter, so getTimeLimit() must be in seconds.
        timeLeftTextView.setText(AppUtils.formatSecondsDuration(context, challenge.getTimeLimit(), true));
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(challenge.getCategory(), context));

        // Show friendly icon
        if (challenge.getFriendly() == 1) {
            // Only a value of exactly 1 shows the block; 0, 2 or anything else takes the GONE
            // branch. Setting visibility in both branches means a holder rebound to another
            // challenge never keeps the previous row's state.
            friendlyLinearLayout.setVisibility(View.VISIBLE);
        } else {
            friendlyLinearLayout.setVisibility(View.GONE);
        }

        // Click listener
        itemView.setOnClickListener(new ActionClickListener(this, challenge, baseActivity, 1));

    }
}
