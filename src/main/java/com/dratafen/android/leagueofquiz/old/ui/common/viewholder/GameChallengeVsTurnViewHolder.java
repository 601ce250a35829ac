/*
 * Fills one list row for a challenge whose turn data also carries a result. The row shows the
 * opponent's avatar, name, country name and flag, a label, remaining time, a category icon, and a
 * marker switched by a flag value. It also shows three text fields for the correct count, the
 * wrong count and the answer time. The matching binding class must fill every view field before
 * bind runs. Bind reads the item and its user once and writes each view in turn. A tap on the row
 * goes to a ChallengeClickListener with the holder, the challenge, the activity and the code 2.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import app.settings.listeners.ChallengeClickListener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;

import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import holder.BaseViewHolder;

import app.util2.QuizHelpers;

import app.click2.AppUtils;
import app.click2.FlagResolver;

public class GameChallengeVsTurnViewHolder extends BaseViewHolder {
    public static final int defaultViewType = 0;
    @BindView(R.id.row_challenge_vsturn_avatar_imageview) ImageView      avatarImageView;
    @BindView(R.id.row_challenge_vsturn_name_textview) TextView       nameTextView;
    @BindView(R.id.row_challenge_vsturn_flag_textview) TextView       flagTextView;
    @BindView(R.id.row_challenge_vsturn_flag_imageview) ImageView      flagImageView;
    @BindView(R.id.row_challenge_vsturn_tournament_textview) TextView       tournamentTextView;
    @BindView(R.id.row_challenge_vsturn_timeleft_textview) TextView       timeLeftTextView;
    @BindView(R.id.row_challenge_vsturn_category_imageview) ImageView      categoryImageView;
    @BindView(R.id.row_challenge_vsturn_correct_textview) TextView       correctTextView;
    @BindView(R.id.row_challenge_vsturn_wrong_textview) TextView       wrongTextView;
    @BindView(R.id.row_challenge_vsturn_timeanswer_textview) TextView       timeAnswerTextView;
    @BindView(R.id.friendly_linearlayout) LinearLayout   friendlyLinearLayout;
    public long              itemId;

    public GameChallengeVsTurnViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object item, BaseActivity baseActivity) {
        // The cast requires a GameChallengeTurnInfo item; any other object throws
        // ClassCastException before a view is touched.
        GameChallengeTurnInfo challenge = (GameChallengeTurnInfo) item;
        Context context = getContext();
        // getUser() must be non-null, since the name, avatar and both country views read from it
        // without a check.
        UserInfo user = challenge.getUser();

        nameTextView.setText(user.getName());
        AppUtils.loadUserAvatar(context, user, avatarImageView, context);
        // Country name and flag image both come from the same country code, so they stay
        // consistent with each other.
        flagTextView.setText(FlagResolver.getCountryName(context, user.getCountryCode()));
        flagImageView.setImageResource(FlagResolver.getFlagResource(context, user.getCountryCode()));
        tournamentTextView.setText(challenge.labelFor(context));
        // getTimeLimit() is passed to a seconds formatter, so it must be in seconds.
        timeLeftTextView.setText(AppUtils.formatSecondsDuration(context, challenge.getTimeLimit(), true));
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(challenge.getCategory(), context));
        // Show friendly icon
        if (challenge.getFriendly() == 1) {
            // Only exactly 1 shows the marker; every other value hides it with GONE, which also
            // removes its space from the row. Both branches set visibility, so a reused holder
            // cannot carry the last item's state.
            friendlyLinearLayout.setVisibility(View.VISIBLE);
        } else {
            friendlyLinearLayout.setVisibility(View.GONE);
        }
        // The three result fields are written after the marker and do not depend on it; each value
        // goes into its TextView with no formatting in this method.
        correctTextView.setText(challenge.getCorrectCount());
        wrongTextView.setText(challenge.getWrongCount());
        timeAnswerTextView.setText(challenge.getTimeAnswer());

        // Click listener
        itemView.setOnClickListener(new ChallengeClickListener(this, challenge, baseActivity, 2));
    }
}
