/*
 * Assigns RankingTournamentViewHolder's seven bound views by looking each id up in the row view
 * with findRequiredViewAsType and casting it to the field's type. A missing id or wrong type
 * throws with the field named in the description string, so the row layout must hold all seven
 * ids. unbind is empty and leaves the fields as they are.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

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
        // The cup image field is bound to the id ending in pos_imageview.
        target.cupImageView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_pos_imageview, "field 'cupImageView'", ImageView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.row_ranking_tournament_status_textview, "field 'statusTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
