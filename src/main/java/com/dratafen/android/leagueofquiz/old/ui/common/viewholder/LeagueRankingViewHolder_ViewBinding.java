/*
 * Assigns all eight view fields of the ranking holder by id from the row view, each through
 * findOptionalViewAsType, so a missing id leaves its field null instead of throwing.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class LeagueRankingViewHolder_ViewBinding implements Unbinder {
    
    /**
     * The quoted field name is used only in the error raised when the view found under an id is
     * not of the given class.
     */
    public LeagueRankingViewHolder_ViewBinding(LeagueRankingViewHolder viewHolder, View view) {
        viewHolder.avatarImageView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_avatar_imageview,
                "field 'avatarImageView'", ImageView.class);
        viewHolder.nombreTextView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_name_textview,
                "field 'nombreTextView'", TextView.class);
        viewHolder.psrTextView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_psr_textview, "field 'psrTextView'",
                TextView.class);
        viewHolder.correctTextView = Utils
                .findOptionalViewAsType(view, R.id.row_league_ranking_correct_textview, "field 'correctTextView'", TextView.class);
        viewHolder.wrongTextView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_wrong_textview, "field 'wrongTextView'",
                TextView.class);
        viewHolder.posTextView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_pos_textview, "field 'posTextView'",
                TextView.class);
        // cupImageView maps to the pos_imageview id, the image counterpart of posTextView's
        // pos_textview id; bind toggles these two views against each other.
        viewHolder.cupImageView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_pos_imageview, "field 'cupImageView'",
                ImageView.class);
        viewHolder.flagImageView = Utils.findOptionalViewAsType(view, R.id.row_league_ranking_flag_imageview, "field 'flagImageView'",
                ImageView.class);
    }
    
    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
