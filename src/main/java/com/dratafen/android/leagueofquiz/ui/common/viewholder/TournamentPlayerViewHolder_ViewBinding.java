/*
 * Fills the five public view fields of a TournamentPlayerViewHolder from the given row view, one
 * per id of the tournament player row layout, with the quoted field name passed alongside each
 * lookup. The holder's bind relies on these fields being set.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.a_2;

import com.dratafen.android.leagueofquiz.R;

public class TournamentPlayerViewHolder_ViewBinding implements Unbinder {
    public TournamentPlayerViewHolder_ViewBinding(TournamentPlayerViewHolder holder, View view) {
        holder.avatarImageView = a_2.a(view, R.id.row_tournament_player_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        holder.nameTextView = a_2.a(view, R.id.row_tournament_player_name_textview, "field 'nameTextView'", TextView.class);
        holder.adminTextView = a_2.a(view, R.id.row_tournament_player_admin_textview, "field 'adminTextView'", TextView.class);
        holder.flagImageView = a_2.a(view, R.id.row_tournament_player_flag_imageview, "field 'flagImageView'", ImageView.class);
        holder.statusImageView = a_2.a(view, R.id.row_tournament_player_status_imageview, "field 'statusImageView'", ImageView.class);
    }

    /**
     * Empty, so the holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
