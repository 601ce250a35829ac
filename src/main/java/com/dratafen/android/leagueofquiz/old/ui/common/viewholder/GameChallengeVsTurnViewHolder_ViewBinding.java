/*
 * Wires each view field of GameChallengeVsTurnViewHolder to its widget in a row view, by id and by
 * expected class, through ButterKnife's Unbinder contract. The constructor has to run on the row's
 * view before bind, because bind uses every field without a null check.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.dratafen.android.leagueofquiz.R;

public class GameChallengeVsTurnViewHolder_ViewBinding implements Unbinder {
    /**
     * Each call looks the id up under source and casts it to the named class. A missing id or a
     * wrong widget type makes ButterKnife throw, with the quoted field name in the message to
     * point at the failing field.
     */
    public GameChallengeVsTurnViewHolder_ViewBinding(GameChallengeVsTurnViewHolder target, View source) {
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_avatar_imageview, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_name_textview, "field 'nameTextView'", TextView.class);
        target.flagTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_flag_textview, "field 'flagTextView'", TextView.class);
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_flag_imageview, "field 'flagImageView'", ImageView.class);
        target.tournamentTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_tournament_textview, "field 'tournamentTextView'", TextView.class);
        target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_timeleft_textview, "field 'timeLeftTextView'", TextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_category_imageview, "field 'categoryImageView'", ImageView.class);
        // The correct, wrong and answer-time views exist only in this row layout. A layout missing
        // any of them fails here at construction rather than later in bind.
        target.correctTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_correct_textview, "field 'correctTextView'", TextView.class);
        target.wrongTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_wrong_textview, "field 'wrongTextView'", TextView.class);
        target.timeAnswerTextView = Utils.findRequiredViewAsType(source, R.id.row_challenge_vsturn_timeanswer_textview, "field 'timeAnswerTextView'", TextView.class);
        // This is the only id here without the row prefix. If more than one view under source
        // carried it, the first one the search reaches would be bound.
        target.friendlyLinearLayout = Utils.findRequiredViewAsType(source, R.id.friendly_linearlayout, "field 'friendlyLinearLayout'", LinearLayout.class);
    }

    /**
     * Empty body: the view fields keep their references after unbind returns.
     */
    @Override
    public void unbind() {
    }
}
