/*
 * Fills a challenge history row from a MatchResult. The header repeats the board row's logic:
 * result label and colour from the sign of getRound(), the signed PSR change, a time-ago text and
 * a friendly marker. It adds a category label and colour from getRank(), then two player lines,
 * the local alias and the opponent from getUser(), each with three counts. Unlike the board row,
 * bind sets no click listener.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MatchResult;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.click2.AppUtils;

import app.util2.QuizHelpers;

import androidx.core.content.ContextCompat;

import holder.BaseViewHolder;

import base.BaseActivity;

public class HistoryChallengeViewHolder extends BaseViewHolder {


    @BindView(R.id.row_history_result_textview)
    TextView resultTextView;
    @BindView(R.id.row_history_psrvar_textview)
    TextView psrVarTextView;
    @BindView(R.id.row_history_friendly_textview)
    TextView friendlyTextView;
    @BindView(R.id.row_history_friendly_imageview)
    ImageView friendlyImageView;
    @BindView(R.id.row_history_time_textview)
    TextView timeTextView;
    @BindView(R.id.row_history_challenge_category_textview)
    TextView categoryTextView;
    //Mi desafio
    @BindView(R.id.row_history_challenge_my_name_textview)
    TextView myNameTextView;
    @BindView(R.id.row_history_challenge_my_score_textview)
    TextView myScoreTextView;
    @BindView(R.id.row_history_challenge_my_wrong_textview)
    TextView myWrongTextView;
    @BindView(R.id.row_history_challenge_my_time_textview)
    TextView myTimeTextView;
    //Desafio vs
    @BindView(R.id.row_history_challenge_vs_name_textview)
    TextView vsNameTextView;
    @BindView(R.id.row_history_challenge_vs_score_textview)
    TextView vsScoreTextView;
    @BindView(R.id.row_history_challenge_vs_wrong_textview)
    TextView vsWrongTextView;
    @BindView(R.id.row_history_challenge_vs_time_textview)
    TextView vsTimeTextView;


    /**
     * Takes only the row view; this holder keeps no view type or row id.
     */
    public HistoryChallengeViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object data, BaseActivity activity) {
        // A data object of another type throws ClassCastException, and getUser() must be non-null
        // because the opponent's name is read from it.
        final MatchResult history = (MatchResult) data;
        final Context context = getContext();

        // A positive round means victory in greenLight, a negative one defeat in redDark, and zero
        // a draw in yellow_crown; for example, -2 shows defeat.
        resultTextView.setText(history.getRound() > 0 ? context.getString(R.string.victoria) : history.getRound() < 0 ? context.getString(R.string.derrota) : context.getString(R.string.empate));
        resultTextView.setTextColor(history.getRound() > 0 ? ContextCompat.getColor(context, R.color.greenLight) : history.getRound() < 0 ? ContextCompat.getColor(context, R.color.redDark) : ContextCompat.getColor(context, R.color.yellow_crown));

        // Positive changes get a "+" prefix; zero and negatives use
        // String.valueOf.
        int psrDiff = history.getPoints();
        psrVarTextView.setText(context.getString(R.string.psr_psrvar, (psrDiff > 0 ? "+" + psrDiff : String.valueOf(psrDiff))));

        timeTextView.setText(AppUtils.formatTimeAgo(context, history.getDescription()));

        // Only a getFinished() of exactly 1 shows the friendly text and icon.
        friendlyTextView.setVisibility(history.getFinished() == 1 ? View.VISIBLE : View.GONE);
        friendlyImageView.setVisibility(history.getFinished() == 1 ? View.VISIBLE : View.GONE);

        // The label and the colour both key on getRank(); the colour call also receives dark_grey
        // as its third argument.
        categoryTextView.setText(QuizHelpers.getCategoryLabel(history.getRank(), context));
        categoryTextView.setTextColor(QuizHelpers.getCategoryColor(history.getRank(), context, R.color.dark_grey));

        // (jugadores)
        myNameTextView.setText(AppPreferences.getInstance().getAlias());
        // The local line puts wins, draws and losses into the score, wrong and time views, in that
        // order.
        myScoreTextView.setText(history.getWins());
        myWrongTextView.setText(history.getDraws());
        myTimeTextView.setText(history.getLosses());

        UserInfo user = history.getUser();
        vsNameTextView.setText(user.getName());
        // The opponent line mirrors the local one with the opponent's wins, draws and losses.
        vsScoreTextView.setText(history.getOpponentWins());
        vsWrongTextView.setText(history.getOpponentDraws());
        vsTimeTextView.setText(history.getOpponentLosses());

    }
}
