/*
 * Fills each of the six view fields of a BoardMoveViewHolder by looking up its id in the row view
 * with ButterKnife's required lookup. That lookup throws if the id is absent or the view is not of
 * the given class, and it uses the quoted field name in the error message.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;

public class BoardMoveViewHolder_ViewBinding implements Unbinder {

    public BoardMoveViewHolder_ViewBinding(BoardMoveViewHolder target, View view) {

        target.avatarImageView =    Utils.findRequiredViewAsType(view, R.id.row_board_move_avatar_imageview,        "field 'avatarImageView'", CircularImageView.class);
        target.nameTextView =       Utils.findRequiredViewAsType(view, R.id.row_board_move_name_textview,           "field 'nameTextView'", TextView.class);
        target.descTextView =       Utils.findRequiredViewAsType(view, R.id.row_board_move_description_textview,    "field 'descTextView'", TextView.class);
        target.wedgeTextView =      Utils.findRequiredViewAsType(view, R.id.row_board_move_wedge_textview,          "field 'wedgeTextView'", TextView.class);
        // actionImageView is fetched as a plain ImageView, while avatarImageView must be the
        // CircularImageView type.
        target.actionImageView =    Utils.findRequiredViewAsType(view, R.id.row_board_move_action_imageview,        "field 'actionImageView'", ImageView.class);
        target.centerTextView =     Utils.findRequiredViewAsType(view, R.id.row_board_move_centered_textview,       "field 'centerTextView'", TextView.class);
    }


    @Override
    public void unbind() {

    }
}
