/*
 * Assigns the eleven view fields of LeagueViewHolder from a row view, each by its own row_league
 * id; leagueType and lastClickTime are left to the holder.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class LeagueViewHolder_ViewBinding implements Unbinder {
    /**
     * Must run before bind, which uses every field with no null check, including the admin and
     * category views it fills only for non-anonymous leagues. The category pair comes from the cat
     * ids and the admin avatar from adminavatar.
     */
    public LeagueViewHolder_ViewBinding(LeagueViewHolder holder, View view) {
        holder.nameTextView = Utils.a(view, R.id.row_league_name_textview, "field 'nameTextView'", TextView.class);
        holder.adminPubLinearLayout = Utils.a(view, R.id.row_league_adminpub_linearlayout, "field 'adminPubLinearLayout'", LinearLayout.class);
        holder.adminLinearLayout = Utils.a(view, R.id.row_league_admin_linearlayout, "field 'adminLinearLayout'", LinearLayout.class);
        holder.adminNameTextView = Utils.a(view, R.id.row_league_adminname_textview, "field 'adminNameTextView'", TextView.class);
        holder.adminAvatarImageView = Utils.a(view, R.id.row_league_adminavatar_imageview, "field 'adminAvatarImageView'", ImageView.class);
        holder.typeTextView = Utils.a(view, R.id.row_league_type_textview, "field 'typeTextView'", TextView.class);
        holder.categoryTextView = Utils.a(view, R.id.row_league_cat_textview, "field 'categoryTextView'", TextView.class);
        holder.categoryImageView = Utils.a(view, R.id.row_league_cat_imageview, "field 'categoryImageView'", ImageView.class);
        holder.playersTextView = Utils.a(view, R.id.row_league_players_textview, "field 'playersTextView'", TextView.class);
        holder.playersImageView = Utils.a(view, R.id.row_league_players_imageview, "field 'playersImageView'", ImageView.class);
        // quickLinearLayout is the marker that bind shows only for position 1.
        holder.quickLinearLayout = Utils.a(view, R.id.row_league_quick_linearlayout, "field 'quickLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // No references are held, so there is nothing to release.
    }
}
