/*
 * Looks up the fourteen views of HistoryBoardViewHolder by resource id under source and stores
 * them in the holder's fields: six header views, then a name view and a wedge layout for each of
 * the four player lines. Every lookup is required, so the vs2 and vs3 views must exist in the
 * layout even though bind may hide them. A missing id or a wrong type fails, and the message names
 * the field.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class HistoryBoardViewHolder_ViewBinding implements Unbinder {
    /**
     * Empty, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {

    }

    /**
     * Runs all lookups at construction, before the holder's bind can use the fields.
     */
    public HistoryBoardViewHolder_ViewBinding(HistoryBoardViewHolder target, View source) {


        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.row_history_result_textview, "field 'resultTextView'", TextView.class);
        target.psrVarTextView = Utils.findRequiredViewAsType(source, R.id.row_history_psrvar_textview, "field 'psrVarTextView'", TextView.class);
        target.friendlyTextView = Utils.findRequiredViewAsType(source, R.id.row_history_friendly_textview, "field 'friendlyTextView'", TextView.class);
        target.friendlyImageView = Utils.findRequiredViewAsType(source, R.id.row_history_friendly_imageview, "field 'friendlyImageView'", ImageView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_time_textview, "field 'timeTextView'", TextView.class);
        target.modeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_mode_textview, "field 'modeTextView'", TextView.class);


        // The local player's line; bindPlayerRow receives this pair with a null user.
        target.myNameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_my_name_textview, "field 'myNameTextView'", TextView.class);
        target.myWedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_my_wedge_linearlayout, "field 'myWedgeLinearLayout'", LinearLayout.class);

        target.vs1NameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs1_name_textview, "field 'vs1NameTextView'", TextView.class);
        target.vs1WedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs1_wedge_linearlayout, "field 'vs1WedgeLinearLayout'", LinearLayout.class);

        // Bound even for games with fewer players; bind hides these with GONE.
        target.vs2NameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs2_name_textview, "field 'vs2NameTextView'", TextView.class);
        target.vs2WedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs2_wedge_linearlayout, "field 'vs2WedgeLinearLayout'", LinearLayout.class);

        target.vs3NameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs3_name_textview, "field 'vs3NameTextView'", TextView.class);
        target.vs3WedgeLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_history_board_vs3_wedge_linearlayout, "field 'vs3WedgeLinearLayout'", LinearLayout.class);
    }



}
