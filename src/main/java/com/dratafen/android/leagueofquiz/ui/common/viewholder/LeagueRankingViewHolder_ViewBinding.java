/*
 * Assigns each of the eight view fields of LeagueRankingViewHolder from a row view by its own id,
 * so that bind can use them; lastClickTime is not touched here.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class LeagueRankingViewHolder_ViewBinding implements Unbinder {
    /**
     * Must run before bind, which dereferences every one of these fields. Note the id pairing:
     * psrTextView takes the psr id, which bind fills with the score.
     */
    public LeagueRankingViewHolder_ViewBinding(LeagueRankingViewHolder holder, View view) {
        holder.avatarImageView = Utils.a(view, R.id.row_league_ranking_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        holder.nombreTextView = Utils.a(view, R.id.row_league_ranking_name_textview, "field 'nombreTextView'", TextView.class);
        holder.psrTextView = Utils.a(view, R.id.row_league_ranking_psr_textview, "field 'psrTextView'", TextView.class);
        holder.correctTextView = Utils.a(view, R.id.row_league_ranking_correct_textview, "field 'correctTextView'", TextView.class);
        holder.wrongTextView = Utils.a(view, R.id.row_league_ranking_wrong_textview, "field 'wrongTextView'", TextView.class);
        holder.posTextView = Utils.a(view, R.id.row_league_ranking_pos_textview, "field 'posTextView'", TextView.class);
        // cupImageView takes the pos_imageview id, the view bind swaps in for the position number.
        holder.cupImageView = Utils.a(view, R.id.row_league_ranking_pos_imageview, "field 'cupImageView'", ImageView.class);
        holder.flagImageView = Utils.a(view, R.id.row_league_ranking_flag_imageview, "field 'flagImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // No references are held, so there is nothing to release.
    }
}
