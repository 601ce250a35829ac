/*
 * Assigns the eleven view fields of the league holder by id from the row view, each with
 * findOptionalViewAsType, so any id missing from the inflated layout leaves its field null rather
 * than throwing.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class LeagueViewHolder_ViewBinding implements Unbinder {
    /**
     * Every field that bind reads is assigned here; a field left null by a missing id fails only
     * when bind dereferences it.
     */
    public LeagueViewHolder_ViewBinding(LeagueViewHolder viewHolder, View view) {
        viewHolder.nameTextView = Utils.findOptionalViewAsType(view, R.id.row_league_name_textview, "field 'nameTextView'",
                TextView.class);
        // adminPubLinearLayout and adminLinearLayout are the two blocks bind toggles between for
        // public and private leagues.
        viewHolder.adminPubLinearLayout = Utils.findOptionalViewAsType(view, R.id.row_league_adminpub_linearlayout,
                "field 'adminPubLinearLayout'", LinearLayout.class);
        viewHolder.adminLinearLayout = Utils.findOptionalViewAsType(view, R.id.row_league_admin_linearlayout,
                "field 'adminLinearLayout'", LinearLayout.class);
        viewHolder.adminNameTextView = Utils.findOptionalViewAsType(view, R.id.row_league_adminname_textview,
                "field 'adminNameTextView'", TextView.class);
        viewHolder.adminAvatarImageView = Utils.findOptionalViewAsType(view, R.id.row_league_adminavatar_imageview,
                "field 'adminAvatarImageView'", ImageView.class);
        viewHolder.typeTextView = Utils.findOptionalViewAsType(view, R.id.row_league_type_textview, "field 'typeTextView'",
                TextView.class);
        viewHolder.categoryTextView = Utils.findOptionalViewAsType(view, R.id.row_league_cat_textview, "field 'categoryTextView'",
                TextView.class);
        viewHolder.categoryImageView = Utils.findOptionalViewAsType(view, R.id.row_league_cat_imageview, "field 'categoryImageView'",
                ImageView.class);
        // playersTextView and playersImageView are hidden together by bind when the league's
        // position is 0.
        viewHolder.playersTextView = Utils.findOptionalViewAsType(view, R.id.row_league_players_textview, "field 'playersTextView'",
                TextView.class);
        viewHolder.playersImageView = Utils.findOptionalViewAsType(view, R.id.row_league_players_imageview,
                "field 'playersImageView'", ImageView.class);
        // quickLinearLayout is the marker bind shows only when the question count is 1.
        viewHolder.quickLinearLayout = Utils.findOptionalViewAsType(view, R.id.row_league_quick_linearlayout, "field 'quickLinearLayout'",
                LinearLayout.class);
    }
    
    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
