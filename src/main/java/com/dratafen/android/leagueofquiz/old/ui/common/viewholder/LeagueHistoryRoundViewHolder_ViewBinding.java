/*
 * Fills the two holder fields by looking up their ids in the row view. findOptionalViewAsType
 * yields null rather than throwing when an id is absent, so a layout without either view leaves
 * that field null.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class LeagueHistoryRoundViewHolder_ViewBinding implements Unbinder {
    
    public LeagueHistoryRoundViewHolder_ViewBinding(LeagueHistoryRoundViewHolder viewHolder, View view) {
        viewHolder.roundTextView = Utils
                .findOptionalViewAsType(view, R.id.row_league_history_round_textview, "field 'roundTextView'", TextView.class);
        viewHolder.containerLinearLayout = Utils.findOptionalViewAsType(view, R.id.row_league_history_container_linearlayout,
                "field 'containerLinearLayout'", LinearLayout.class);
    }
    
    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
