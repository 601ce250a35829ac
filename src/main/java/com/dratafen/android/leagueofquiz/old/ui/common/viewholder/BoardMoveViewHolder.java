/*
 * Renders one board-move row: bind casts the item to BoardMove, fills the name and avatar, then
 * switches on getAction to decide which views show and what the description, its color and the
 * action icon hold. Cases 1 to 9 first call showActiveMove, which resets every view this holder
 * changes to a common starting state, and then change only what differs for that action. Case 0
 * hides everything except the centered text. A recycled holder keeps the last row's settings, so
 * this reset-then-override order is what stops an icon, tint or wedge label from carrying over
 * between rows.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardMove;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import base.BaseActivity;
import holder.BaseViewHolder;
import app.util2.QuizHelpers;
import app.click2.AppUtils;

public class BoardMoveViewHolder extends BaseViewHolder {

    @BindView(R.id.row_board_move_avatar_imageview)    CircularImageView avatarImageView;
    @BindView(R.id.row_board_move_name_textview)       TextView nameTextView;
    @BindView(R.id.row_board_move_description_textview)TextView descTextView;
    @BindView(R.id.row_board_move_action_imageview)    ImageView actionImageView;
    /**
     * Hidden by showActiveMove and made visible again only for actions 4 and 5.
     */
    @BindView(R.id.row_board_move_wedge_textview)      TextView wedgeTextView;
    /**
     * Shown only for action 0; showActiveMove hides it for every other handled action.
     */
    @BindView(R.id.row_board_move_centered_textview)   TextView centerTextView;


    public BoardMoveViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public final void bind(Object object, BaseActivity baseActivity) {

        // Any item that is not a BoardMove throws ClassCastException here.
        BoardMove boardMove = (BoardMove) object;
        Context context = getContext();

        UserInfo user = boardMove.user;
        nameTextView.setText(user.getName());

        // The current user's avatar goes through a separate loader that needs no UserInfo; every
        // other user's avatar is loaded from their UserInfo.
        if(user.getUserId() == AppPreferences.getInstance().getUserId())
            AppUtils.loadCurrentUserAvatar(context, avatarImageView, context);
        else
            AppUtils.loadUserAvatar(context, user, avatarImageView, context);

        // An action outside 0 to 9 matches no case, so visibility, text and icon keep whatever the
        // previous bind left on this recycled holder.
        switch (boardMove.getAction()) {
            // The avatar and name were already loaded above but are hidden here; only
            // centerTextView stays visible, and this method does not set its text.
            case 0 : {
                avatarImageView.setVisibility(View.GONE);
                nameTextView.setVisibility(View.GONE);
                descTextView.setVisibility(View.GONE);
                actionImageView.setVisibility(View.GONE);
                wedgeTextView.setVisibility(View.GONE);
                centerTextView.setVisibility(View.VISIBLE);
                return;
            }
            case 1 : {
                showActiveMove();
                descTextView.setText(context.getString(R.string.move_action_startTurn));
                // Hides the action icon that showActiveMove just made visible, so this row shows
                // only avatar, name and the start-turn text.
                actionImageView.setVisibility(View.GONE);
                return;
            }
            case 2 : {
                showActiveMove();
                // The same wedge value picks both the label and the text color, so the two always
                // match for a given wedge.
                String label = QuizHelpers.getCategoryLabel(boardMove.getWedge(), context);
                descTextView.setText(label);
                descTextView.setTextColor(QuizHelpers.getCategoryColor(boardMove.getWedge(), context, R.color.medium2_grey));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_ok));
                return;
            }
            case 3 : {
                showActiveMove();
                String label = QuizHelpers.getCategoryLabel(boardMove.getWedge(), context);
                descTextView.setText(label);
                descTextView.setTextColor(QuizHelpers.getCategoryColor(boardMove.getWedge(), context, R.color.medium2_grey));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_wrong));
                return;
            }
            case 4 : {
                showActiveMove();
                int color = QuizHelpers.getCategoryColor(boardMove.getWedge(), context, R.color.medium2_grey);
                String label = QuizHelpers.getCategoryLabel(boardMove.getWedge(), context);
                descTextView.setText(label);
                descTextView.setTextColor(color);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_wedge);
                // Wrapping and then mutating gives this row its own drawable state, so tinting it
                // with the category color does not change other ic_wedge drawables loaded from the
                // same resource, which Android shares by default.
                Drawable wrapped = DrawableCompat.wrap(drawable);
                drawable = wrapped.mutate();
                DrawableCompat.setTint(drawable, color);
                actionImageView.setImageDrawable(drawable);
                // Actions 4 and 5 are the only ones that show wedgeTextView; 4 pairs it with the
                // tinted wedge icon, 5 with icon_flat_wrong.
                wedgeTextView.setVisibility(View.VISIBLE);
                return;
            }
            case 5 : {
                showActiveMove();
                String label = QuizHelpers.getCategoryLabel(boardMove.getWedge(), context);
                descTextView.setText(label);
                descTextView.setTextColor(QuizHelpers.getCategoryColor(boardMove.getWedge(), context, R.color.medium2_grey));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_wrong));
                wedgeTextView.setVisibility(View.VISIBLE);
                return;
            }
            case 6 : {
                // Actions 6, 7 and 8 set only a fixed string; the action image stays visible but
                // empty because showActiveMove cleared its drawable.
                showActiveMove();
                descTextView.setText(context.getString(R.string.move_action_turnlost));
                return;
            }
            case 7 : {
                showActiveMove();
                descTextView.setText(context.getString(R.string.move_action_inactive));
                return;
            }
            case 8 : {
                showActiveMove();
                descTextView.setText(context.getString(R.string.move_action_abandone));
                return;
            }
            case 9 : {
                showActiveMove();
                descTextView.setText(context.getString(R.string.move_action_win));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flat_star));
                return;
            }
        }

    }


    /**
     * Puts the row in the layout shared by actions 1 to 9: avatar, name, description and action
     * image visible, centered and wedge text hidden, no action drawable, and grey description
     * text. Callers must set their action-specific text, color and icon after this call, since it
     * overwrites all of them.
     */
    public final void showActiveMove() {
        avatarImageView.setVisibility(View.VISIBLE);
        nameTextView.setVisibility(View.VISIBLE);
        descTextView.setVisibility(View.VISIBLE);
        actionImageView.setVisibility(View.VISIBLE);
        actionImageView.setImageDrawable(null);
        centerTextView.setVisibility(View.GONE);
        wedgeTextView.setVisibility(View.GONE);

        descTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.medium2_grey));
    }

}
