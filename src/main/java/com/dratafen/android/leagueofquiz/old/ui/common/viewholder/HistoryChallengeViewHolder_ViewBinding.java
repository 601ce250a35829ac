/*
 * Looks up the fourteen views of HistoryChallengeViewHolder by resource id under source and stores
 * them in the holder's fields. There are six header views, then name, score, wrong and time views
 * for the local player and for the opponent. A missing id or a view of another type makes
 * findRequiredViewAsType fail, and its message names the field.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class HistoryChallengeViewHolder_ViewBinding implements Unbinder {
    /**
     * Empty, so the view references are not cleared on unbind.
     */
    @Override
    public void unbind() {

    }

    public HistoryChallengeViewHolder_ViewBinding(HistoryChallengeViewHolder target, View source) {


        // These five header ids are the same ones HistoryBoardViewHolder_ViewBinding looks up, so
        // both row layouts must define them.
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.row_history_result_textview, "field 'resultTextView'", TextView.class);
        target.psrVarTextView = Utils.findRequiredViewAsType(source, R.id.row_history_psrvar_textview, "field 'psrVarTextView'", TextView.class);
        target.friendlyTextView = Utils.findRequiredViewAsType(source, R.id.row_history_friendly_textview, "field 'friendlyTextView'", TextView.class);
        target.friendlyImageView = Utils.findRequiredViewAsType(source, R.id.row_history_friendly_imageview, "field 'friendlyImageView'", ImageView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_time_textview, "field 'timeTextView'", TextView.class);
        // The category view is the one header id specific to challenge rows.
        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_category_textview, "field 'categoryTextView'", TextView.class);
        target.myNameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_my_name_textview, "field 'myNameTextView'", TextView.class);
        target.myScoreTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_my_score_textview, "field 'myScoreTextView'", TextView.class);
        target.myWrongTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_my_wrong_textview, "field 'myWrongTextView'", TextView.class);
        target.myTimeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_my_time_textview, "field 'myTimeTextView'", TextView.class);
        // The opponent's four views follow the same name, score, wrong and time order as the local
        // player's.
        target.vsNameTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_vs_name_textview, "field 'vsNameTextView'", TextView.class);
        target.vsScoreTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_vs_score_textview, "field 'vsScoreTextView'", TextView.class);
        target.vsWrongTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_vs_wrong_textview, "field 'vsWrongTextView'", TextView.class);
        target.vsTimeTextView = Utils.findRequiredViewAsType(source, R.id.row_history_challenge_vs_time_textview, "field 'vsTimeTextView'", TextView.class);
    }



}
