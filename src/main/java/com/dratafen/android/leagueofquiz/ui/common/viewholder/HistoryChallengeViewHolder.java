/*
 * Renders one finished challenge in a history list. bind casts the item to ChallengeHistoryItem
 * and writes the result, the PSR change, the time, the friendly marker and the category. It then
 * fills two columns, the local user and the opponent, each with a name, score, wrong count and
 * time. The local name comes from UserSession, and the opponent's from getOpponent. Unlike the
 * board row, it sets no click listener and keeps no debounce state.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import b.v.z;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import app.shared.support.util.UserFlagLoader;
import app.quiz.client.core.model.history.ChallengeHistoryItem;
import app.quiz.client.core.session.UserSession;
import app.quiz.client.core.navigation.host.NavigationHost;
import app.quiz.client.core.ui.common.list.holder.RecyclerItemViewHolder;

/**
 * Holds fourteen views that HistoryChallengeViewHolder_ViewBinding assigns before bind runs.
 */
public class HistoryChallengeViewHolder extends RecyclerItemViewHolder {


    @BindView(R.id.row_history_result_textview)
    public TextView resultTextView;
    @BindView(R.id.row_history_psrvar_textview)
    public TextView psrVarTextView;
    @BindView(R.id.row_history_friendly_textview)
    public TextView friendlyTextView;
    @BindView(R.id.row_history_friendly_imageview)
    public ImageView friendlyImageView;
    @BindView(R.id.row_history_time_textview)
    public TextView timeTextView;
    @BindView(R.id.row_history_challenge_category_textview)
    public TextView categoryTextView;
    @BindView(R.id.row_history_challenge_my_name_textview)
    public TextView myNameTextView;
    @BindView(R.id.row_history_challenge_my_score_textview)
    public TextView myScoreTextView;
    @BindView(R.id.row_history_challenge_my_wrong_textview)
    public TextView myWrongTextView;
    @BindView(R.id.row_history_challenge_my_time_textview)
    public TextView myTimeTextView;
    @BindView(R.id.row_history_challenge_vs_name_textview)
    public TextView vsNameTextView;
    @BindView(R.id.row_history_challenge_vs_score_textview)
    public TextView vsScoreTextView;
    @BindView(R.id.row_history_challenge_vs_wrong_textview)
    public TextView vsWrongTextView;
    @BindView(R.id.row_history_challenge_vs_time_textview)
    public TextView vsTimeTextView;


    public HistoryChallengeViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * The item must be a ChallengeHistoryItem, and getOpponent must not return null, because its
     * name is read directly.
     */
    @Override
    public void bind(Object obj, NavigationHost navigator) {

        final ChallengeHistoryItem challengeInfo = (ChallengeHistoryItem) obj;
        Context ctx = getContext();

        // rendering row ..
        // Resultado
        resultTextView.setText(
                        challengeInfo.getResult() > 0
                                ? ctx.getString(R.string.victoria)
                                : (challengeInfo.getResult() < 0)
                                ? ctx.getString(R.string.derrota)
                                : ctx.getString(R.string.empate)

        );
        // Follows the same split as the text: above 0 green, below 0 red dark, 0 yellow.
        resultTextView.setTextColor(
                challengeInfo.getResult() > 0
                        ? ContextCompat.getColor(ctx, R.color.greenLight)
                        : (challengeInfo.getResult() < 0)
                        ? ContextCompat.getColor(ctx, R.color.redDark)
                        : ContextCompat.getColor(ctx, R.color.yellow_crown)

        );


        // Psr Var
        int psrVar = challengeInfo.getPsrDelta();
        // Only values above 0 get the "+" prefix through formatSigned. Zero and negatives use
        // String.valueOf, for example "-3".
        String psrVarStr = String.valueOf(psrVar);

        if (psrVar > 0) {
            psrVarStr = UserFlagLoader.formatSigned("+", psrVar);
        }

        psrVarTextView.setText(ctx.getString(R.string.psr_psrvar, psrVarStr));

        // Time
        timeTextView.setText(z.e(ctx, challengeInfo.getTimestamp()));

        // Friendly
        friendlyTextView.setVisibility(challengeInfo.getFriendly()==1 ? View.VISIBLE : View.GONE);
        // Shown only when getFriendly is exactly 1.
        friendlyImageView.setVisibility(challengeInfo.getFriendly()==1 ? View.VISIBLE : View.GONE);

        // Category
        categoryTextView.setText(z.d(ctx, challengeInfo.getCategory()));
        // The category's text and colour both come from z, with R.color.dark_grey passed as the
        // last argument.
        categoryTextView.setTextColor(z.a(ctx, challengeInfo.getCategory(),
                R.color.dark_grey));

        // ME
        myNameTextView.setText(UserSession.getInstance().getName());
        // The local column takes its name from the session rather than from the item, and its
        // score, wrong count and time from the item.
        myScoreTextView.setText(challengeInfo.getMyScore());
        myWrongTextView.setText(challengeInfo.getMyWrong());
        myTimeTextView.setText(challengeInfo.getMyTime());

        // Vs
        UserInfo vsInfo = challengeInfo.getOpponent();
        vsNameTextView.setText(vsInfo.getName());
        vsScoreTextView.setText(challengeInfo.getVsScore());
        vsWrongTextView.setText(challengeInfo.getVsWrong());
        vsTimeTextView.setText(challengeInfo.getVsTime());
    }
}
