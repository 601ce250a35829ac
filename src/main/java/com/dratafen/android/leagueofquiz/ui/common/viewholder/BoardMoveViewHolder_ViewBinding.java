/*
 * Wires the six views of a board-move row into the public fields of a BoardMoveViewHolder. The
 * constructor looks up each id in the row view and assigns it, and fails with an exception if an
 * id is missing or has the wrong type.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;

public class BoardMoveViewHolder_ViewBinding implements Unbinder {

    public BoardMoveViewHolder_ViewBinding(BoardMoveViewHolder target, View source) {
        // Must run before bind, which uses these fields without null checks; the quoted field
        // names only appear in the error message.
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.row_board_move_avatar_imageview, "field 'avatarImageView'", CircularImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_board_move_name_textview, "field 'nameTextView'", TextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.row_board_move_description_textview, "field 'descTextView'", TextView.class);
        target.wedgeTextView = Utils.findRequiredViewAsType(source, R.id.row_board_move_wedge_textview, "field 'wedgeTextView'", TextView.class);
        target.actionImageView = Utils.findRequiredViewAsType(source, R.id.row_board_move_action_imageview, "field 'actionImageView'", ImageView.class);
        target.centerTextView = Utils.findRequiredViewAsType(source, R.id.row_board_move_centered_textview, "field 'centerTextView'", TextView.class);
    }

    /**
     * Releases nothing; the holder keeps its view references.
     */
    @Override
    public void unbind() {

    }
}
