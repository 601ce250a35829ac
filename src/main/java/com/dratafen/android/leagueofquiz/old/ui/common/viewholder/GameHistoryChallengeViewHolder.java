/*
 * Fills a history row for a finished game described by a MatchResult. The row shows the opponent's
 * avatar, name, country name and flag, a category icon, the result word and colour, either the
 * game's title or the rating-league label with a PSR change, and a marker. Bind sets no click
 * listener, so this row reacts to no tap on its own. Each visibility it touches is set in both
 * branches, so a reused holder shows only the current item's state.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MatchResult;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import holder.BaseViewHolder;

import app.util2.QuizHelpers;

import app.click2.AppUtils;
import app.click2.FlagResolver;

public class GameHistoryChallengeViewHolder extends BaseViewHolder {
    @BindView(R.id.row_history_challenge_avatar_imageview) ImageView avatarImageView;
    @BindView(R.id.row_history_challenge_name_textview) TextView  nameTextView;
    @BindView(R.id.row_history_challenge_flag_textview) TextView  flagTextView;
    @BindView(R.id.row_history_challenge_flag_imageview) ImageView flagImageView;
    @BindView(R.id.row_history_challenge_tournament_textview) TextView  tournamentTextView;
    @BindView(R.id.row_history_challenge_category_imageview) ImageView categoryImageView;
    @BindView(R.id.row_history_challenge_result_textview) TextView  resultTextView;
    @BindView(R.id.row_history_challenge_psrvar_textview) TextView  psrvarTextView;
    @BindView(R.id.row_history_challenge_friendly_textview) TextView  friendlyTextView;

    public GameHistoryChallengeViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object item, BaseActivity baseActivity) {
        // The cast requires a MatchResult; any other item throws ClassCastException before a view
        // changes.
        MatchResult history = (MatchResult) item;
        Context context = getContext();
        // getUser() must be non-null, because the avatar, name and both country views read it
        // directly.
        UserInfo user = history.getUser();

        AppUtils.loadUserAvatar(context, user, avatarImageView, context);
        nameTextView.setText(user.getName());
        flagTextView.setText(FlagResolver.getCountryName(context, user.getCountryCode()));
        flagImageView.setImageResource(FlagResolver.getFlagResource(context, user.getCountryCode()));
        // The category icon here is chosen from history.getRank(), passed as the category
        // argument.
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(history.getRank(), context));
        // Game result
        resultTextView.setTextColor(AppUtils.getScoreColor(history.getRound(), context));
        // getRound() drives both the colour above and the word: 3 gives the win string, -2 the
        // lost string, and 0 the draw string.
        if (history.getRound() > 0) {
            resultTextView.setText(context.getString(R.string.win_mayus));
        } else if (history.getRound() < 0) {
            resultTextView.setText(context.getString(R.string.lost_mayus));
        } else {
            resultTextView.setText(context.getString(R.string.draw_mayus));
        }
        // Game type
        if (history.getTime() > 0) {
            // LEAGUE CHALLENGE
            tournamentTextView.setText(history.getTitle());
            // A positive getTime() shows the game's own title and hides the PSR field; zero or
            // negative takes the rating-league branch.
            psrvarTextView.setVisibility(View.GONE);
        } else {
            // LIGA ELO
            tournamentTextView.setText(context.getString(R.string.ligaELO));
            psrvarTextView.setVisibility(View.VISIBLE);
            int varPsr = history.getPoints();
            if (varPsr > 0) {
                // Only a positive value gets an added plus, so 8 reads "+8 PSR". A negative value
                // carries its own minus, so -4 reads "-4 PSR", and 0 reads "0 PSR".
                psrvarTextView.setText("+" + varPsr + " PSR");
            } else if (varPsr < 0) {
                psrvarTextView.setText(varPsr + " PSR");
            } else {
                psrvarTextView.setText(varPsr + " PSR");
            }
        }

        // Game friendly
        if (history.getFinished() == 1) {
            // The friendly text is shown only when getFinished() is exactly 1; any other value
            // hides it with GONE.
            friendlyTextView.setVisibility(View.VISIBLE);
        } else {
            friendlyTextView.setVisibility(View.GONE);
        }
    }
}
