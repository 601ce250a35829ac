/*
 * Looks up each of PubTournamentViewHolder's five bound views by id in the row view and assigns it
 * to the holder, cast to the field's type. A missing id or wrong view type makes
 * findRequiredViewAsType throw with the field name from the description string. unbind is empty,
 * so the fields stay set.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class PubTournamentViewHolder_ViewBinding implements Unbinder {

    public PubTournamentViewHolder_ViewBinding(PubTournamentViewHolder target, View source) {
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_pubtournament_name_textview, "field 'nameTextView'", TextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_pubtournament_cat_imageview, "field 'categoryImageView'", ImageView.class);
        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.row_pubtournament_cat_textview, "field 'categoryTextView'", TextView.class);
        target.playersTextView = Utils.findRequiredViewAsType(source, R.id.row_pubtournament_players_textview, "field 'playersTextView'", TextView.class);
        target.playingTextView = Utils.findRequiredViewAsType(source, R.id.row_pubtournament_playing_textview, "field 'playingTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
