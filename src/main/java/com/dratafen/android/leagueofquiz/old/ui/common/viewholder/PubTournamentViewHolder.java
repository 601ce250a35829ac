/*
 * Shows one public tournament row with its name, category icon and label, player count and an
 * optional playing label, and makes the whole row clickable. The displayMode given at construction
 * stays fixed for the holder and, together with the tournament's state, decides whether the
 * playing label appears.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;

import base.BaseActivity;

import app.click.ActionClickListener;

import app.util2.QuizHelpers;

import holder.BaseViewHolder;

public class PubTournamentViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.row_pubtournament_name_textview)
    TextView nameTextView;
    @BindView(R.id.row_pubtournament_cat_imageview)
    ImageView categoryImageView;
    @BindView(R.id.row_pubtournament_cat_textview)
    TextView categoryTextView;
    @BindView(R.id.row_pubtournament_players_textview)
    TextView playersTextView;
    @BindView(R.id.row_pubtournament_playing_textview)
    TextView playingTextView;

    /**
     * Set once per holder; bind compares it with 27.
     */
    public final int displayMode;
    public long lastClickTime;

    public PubTournamentViewHolder(View itemView, int displayMode) {
        super(itemView);
        this.displayMode = displayMode;
    }

    @Override
    public final void bind(Object entity, BaseActivity activity) {
        PubTournamentInfo tournament = (PubTournamentInfo) entity;
        Context context = getContext();

        nameTextView.setText(tournament.getName());
        // getCount() serves as the category index for both the icon and the label.
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(tournament.getCount(), context));
        categoryTextView.setText(QuizHelpers.getCategoryLabel(tournament.getCount(), context));

        // A full tournament shows only its capacity: 8 of 8 shows 8, while 5 of 8 is formatted
        // through the playerMaxPlayer string with 5 and 8.
        if (tournament.getPlayers() == tournament.getMaxParticipants()) {
            playersTextView.setText(String.valueOf(tournament.getMaxParticipants()));
        } else {
            playersTextView.setText(context.getString(R.string.playerMaxPlayer, tournament.getPlayers(), tournament.getMaxParticipants()));
        }

        // Both branches set visibility because a recycled holder keeps the previous row's state.
        if (displayMode == 27 && tournament.getState() == 0) {
            playingTextView.setVisibility(View.VISIBLE);
        } else {
            playingTextView.setVisibility(View.GONE);
        }

        // The row listener receives this holder, the activity and the tournament just bound.
        itemView.setOnClickListener(new ActionClickListener(this, activity, tournament));
    }

}
