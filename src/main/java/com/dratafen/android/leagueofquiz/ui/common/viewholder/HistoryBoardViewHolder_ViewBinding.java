/*
 * Fills each view field of HistoryBoardViewHolder from the row view source with ButterKnife's
 * Utils.findRequiredViewAsType. It throws if an id is missing or the view has the wrong type, and
 * the quoted field name appears in that error. The shared history views come first, then a name
 * TextView and a wedge LinearLayout for the local player and for each of three opponents. All four
 * slots must exist in the layout even when a game has fewer players, because bind hides the unused
 * ones rather than skipping them. unbind is empty, so the fields keep their views.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class HistoryBoardViewHolder_ViewBinding implements Unbinder {
    public HistoryBoardViewHolder_ViewBinding(HistoryBoardViewHolder target, View source) {
        // These six ids are the same ones HistoryChallengeViewHolder_ViewBinding binds, so both
        // row layouts must define them.
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.row_history_result_textview, "field 'resultTextView'", TextView.class);
        target.psrVarTextView = Utils.findRequiredViewAsType(source, R.id.row_history_psrvar_textview, "field 'psrVarTextView'", TextView.class);
        target.friendlyTextView = Utils.findRequiredViewAsType(source, R.id.row_history_friendly_textview, "field 'friendlyTextView'", TextView.class);
        target.friendlyImageView = Utils.findRequiredViewAsType(source, R.id.row_history_friendly_imageview, "field 'friendlyImageView'", ImageView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_time_textview, "field 'timeTextView'", TextView.class);
        target.modeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_mode_textview, "field 'modeTextView'", TextView.class);
        // The local player's slot; bind fills it with a null user so that bindPlayer takes the
        // name from UserSession.
        target.myNameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_my_name_textview, "field 'myNameTextView'", TextView.class);
        target.myWedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_my_wedge_linearlayout, "field 'myWedgeLinearLayout'", LinearLayout.class);
        target.vs1NameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs1_name_textview, "field 'vs1NameTextView'", TextView.class);
        target.vs1WedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs1_wedge_linearlayout, "field 'vs1WedgeLinearLayout'", LinearLayout.class);
        // The slot 2 and slot 3 views are required too; bind hides them when getPlayers has fewer
        // entries.
        target.vs2NameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs2_name_textview, "field 'vs2NameTextView'", TextView.class);
        target.vs2WedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs2_wedge_linearlayout, "field 'vs2WedgeLinearLayout'", LinearLayout.class);
        target.vs3NameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs3_name_textview, "field 'vs3NameTextView'", TextView.class);
        target.vs3WedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs3_wedge_linearlayout, "field 'vs3WedgeLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
