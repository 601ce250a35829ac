/*
 * Resolves the seven widgets of a tournament ranking row by their row_ranking_tournament_ ids and
 * stores them in RankingTournamentViewHolder's fields for bind. Utils.findRequiredViewAsType
 * throws an IllegalStateException when a view is missing or has the wrong type, and puts the
 * quoted field name in that message. unbind is empty, so the fields keep their views.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class RankingTournamentViewHolder_ViewBinding implements Unbinder {
    public RankingTournamentViewHolder_ViewBinding(RankingTournamentViewHolder target, View source) {
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_name_textview, "field 'nameTextView'", TextView.class);
        target.psrTextView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_psr_textview, "field 'psrTextView'", TextView.class);
        target.posTextView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_pos_textview, "field 'posTextView'", TextView.class);
        // cupImageView comes from the pos_imageview id, the view that bind toggles against the
        // position text.
        target.cupImageView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_pos_imageview, "field 'cupImageView'", ImageView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_status_textview, "field 'statusTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
