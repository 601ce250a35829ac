/*
 * Fills the two public view fields of LeagueHistoryRoundViewHolder from a row view, one id per
 * field, so that bind can use them.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class LeagueHistoryRoundViewHolder_ViewBinding implements Unbinder {
    /**
     * Must run before the holder's bind, which uses both fields without null checks.
     */
    public LeagueHistoryRoundViewHolder_ViewBinding(LeagueHistoryRoundViewHolder holder, View view) {
        holder.roundTextView = Utils.a(view, R.id.row_league_history_round_textview, "field 'roundTextView'", TextView.class);
        holder.containerLinearLayout = Utils.a(view, R.id.row_league_history_container_linearlayout, "field 'containerLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // No references are held, so there is nothing to release.
    }
}
