package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

/**
 * Assigns the eight ranking views by id, casting each to its declared type.
 */
public class LeagueRankingViewHolder_ViewBinding implements Unbinder {
    
    public LeagueRankingViewHolder_ViewBinding(LeagueRankingViewHolder viewHolder, View view) {
        viewHolder.avatarImageView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_avatar_imageview,
                "field 'avatarImageView'", ImageView.class);
        viewHolder.nombreTextView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_name_textview,
                "field 'nombreTextView'", TextView.class);
        viewHolder.psrTextView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_psr_textview, "field 'psrTextView'",
                TextView.class);
        viewHolder.correctTextView = ViewFinder
                .findViewAsType(view, R.id.row_league_ranking_correct_textview, "field 'correctTextView'", TextView.class);
        viewHolder.wrongTextView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_wrong_textview, "field 'wrongTextView'",
                TextView.class);
        viewHolder.posTextView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_pos_textview, "field 'posTextView'",
                TextView.class);
        // cupImageView takes the pos_imageview id; bind() shows it instead of posTextView for cup
        // places.
        viewHolder.cupImageView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_pos_imageview, "field 'cupImageView'",
                ImageView.class);
        viewHolder.flagImageView = ViewFinder.findViewAsType(view, R.id.row_league_ranking_flag_imageview, "field 'flagImageView'",
                ImageView.class);
    }
    
    /**
     * Nothing is cleared, so the holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
