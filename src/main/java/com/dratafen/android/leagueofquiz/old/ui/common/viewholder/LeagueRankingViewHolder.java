/*
 * Fills one ranking row from a RankingLeagueInfo: the user's name, the getPoints value as the
 * position, and the score, correct and wrong counts. Positions 1 to 3 replace the number with a
 * cup image, with places 2 and 3 gated by rankingType. The row whose user id matches the one
 * stored in AppPreferences gets a highlight colour, a "user" tag, and the stored avatar and
 * country; other rows have the background and tag reset. Every bind installs a new
 * ActionClickListener, passing it this holder, the item, the activity and the code 2.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.click2.AppUtils;
import app.click2.FlagResolver;
import app.intro.ActionClickListener;

import androidx.core.content.ContextCompat;

import holder.BaseViewHolder;

import base.BaseActivity;

public class LeagueRankingViewHolder extends BaseViewHolder {
    
    public static final int VIEW_TYPE_DEFAULT = 0;
    
    @BindView(R.id.row_league_ranking_avatar_imageview)
    public ImageView avatarImageView;
    @BindView(R.id.row_league_ranking_name_textview)
    public TextView nombreTextView;
    @BindView(R.id.row_league_ranking_psr_textview)
    public TextView psrTextView;
    @BindView(R.id.row_league_ranking_correct_textview)
    public TextView correctTextView;
    @BindView(R.id.row_league_ranking_wrong_textview)
    public TextView wrongTextView;
    @BindView(R.id.row_league_ranking_pos_textview)
    public TextView posTextView;
    @BindView(R.id.row_league_ranking_pos_imageview)
    public ImageView cupImageView;
    @BindView(R.id.row_league_ranking_flag_imageview)
    public ImageView flagImageView;
    public long lastClickTime;
    
    public LeagueRankingViewHolder(final View itemView) {
        super(itemView);
    }
    
    @Override
    public final void bind(final Object item, final BaseActivity activity) {
        
        final RankingLeagueInfo pRanking = (RankingLeagueInfo) item;
        final Context context = getContext();
        // Read from the preferences singleton on each bind, so a change of stored user shows on
        // the next bind.
        final int myPID = AppPreferences.getInstance().getUserId();
        final UserInfo pInfo = pRanking.getUser();
        
        nombreTextView.setText(pInfo.getName());
        // getPoints is treated as the position throughout; this first setText is repeated in the
        // fallback branch below.
        posTextView.setText(String.valueOf(pRanking.getPoints()));
        psrTextView.setText(String.valueOf(pRanking.getScore()));
        correctTextView.setText(String.valueOf(pRanking.getCorrectAnswers()));
        wrongTextView.setText(String.valueOf(pRanking.getWrongAnswers()));
        // Place 1 always gets the first cup; place 2 needs rankingType above 1, and place 3 needs
        // it above 2. Example: rankingType 2 with position 3 falls through and shows the number 3.
        if (pRanking.getPoints() == 1) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_first));
        } else if (pRanking.getPoints() == 2 && pRanking.rankingType > 1) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_second));
        } else if (pRanking.getPoints() == 3 && pRanking.rankingType > 2) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_third));
        } else {
            // Both views are set in every branch, so a reused holder does not keep the previous
            // row's cup or number.
            posTextView.setVisibility(View.VISIBLE);
            cupImageView.setVisibility(View.GONE);
            posTextView.setText(String.valueOf(pRanking.getPoints()));
        }
        
        if (myPID == pInfo.getUserId()) {
            // Piso el gris al bloque del usuario
            AppUtils.loadCurrentUserAvatar(context, avatarImageView, context);
            flagImageView.setImageResource(FlagResolver.getFlagResource(context, AppPreferences.getInstance().getCountryCode()));
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.player_select));
            itemView.setTag("user");
        } else {
            AppUtils.loadUserAvatar(context, pInfo, avatarImageView, context);
            flagImageView.setImageResource(FlagResolver.getFlagResource(context, pInfo.getCountryCode()));
            // Restores the default background and clears the tag, so a reused holder does not keep
            // the highlight of an earlier current-user row.
            itemView.setBackgroundResource(R.drawable.selector_row);
            itemView.setTag(null);
        }
        
        final ActionClickListener clickListener = new ActionClickListener(
                this, pRanking, activity, 2);
        itemView.setOnClickListener(clickListener);
    }
}
