/*
 * Renders one move of a game board as a list row. bind casts the item to BoardMove and fills the
 * name and avatar from the move's UserInfo. It then switches on the move's action code to choose
 * which views show and what text, colour and icon they carry. Most codes first call
 * showDefaultLayout to put the row back into its common shape, because holders are reused and a
 * row may still carry the visibility, colour or drawable of the move it showed before. Each case
 * then changes only what differs. The avatar goes through one of two z.a overloads, depending on
 * whether the move belongs to the signed-in user.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.data.databluzz.BoardMove;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import a.a.a.a.a_2;
import quiz.client.app.core.session.UserSession;
import quiz.client.app.core.logic.navigation.NavigationHost;
import quiz.client.app.core.ui.common.list.holder.RecyclerItemViewHolder;

public class BoardMoveViewHolder extends RecyclerItemViewHolder {

    //==============================================================================================
    // UI
    //==============================================================================================
    public CircularImageView avatarImageView;
    public TextView nameTextView;
    public TextView descTextView;
    public ImageView actionImageView;
    /**
     * Shown, as the only visible view, when the action code is 0; showDefaultLayout hides it for
     * every other handled code.
     */
    public TextView centerTextView;
    /**
     * Made visible only for action codes 4 and 5; showDefaultLayout hides it first so it does not
     * stay visible when the row is reused for another move.
     */
    public TextView wedgeTextView;

    //==============================================================================================
    // CREATOR
    //==============================================================================================

    public BoardMoveViewHolder(View v) {
        super(v);
    }


    //==============================================================================================
    // BIND
    //==============================================================================================

    @Override
    public void bind(Object info, NavigationHost navigationHost) {
        // The cast throws ClassCastException if the adapter hands this holder anything other than
        // a BoardMove.
        BoardMove moveInfo = (BoardMove) info;
        @SuppressWarnings("ConstantConditions")
        Context context = this.getContext();
        UserInfo userInfo = moveInfo.getUserInfo();
        nameTextView.setText(userInfo.getName());
        // A match with the session's current user id takes the z.a overload that gets no user
        // data; any other user's age and avatar URL are passed instead.
        if (userInfo.getUserId() == UserSession.getInstance().getCurrentUserId()){
            z.a(context, avatarImageView, context);
        } else {
            z.a(context, userInfo.getAge(), userInfo.getAvatarUrl(), avatarImageView, context);
        }

        // Codes without a case, for example 10, change nothing below, so apart from name and
        // avatar the row keeps whatever the previous bind left.
        switch (moveInfo.getAction()) {
            // Hides every row view except centerTextView; the centred text itself is not set here.
            case 0:
                avatarImageView.setVisibility(View.GONE);
                nameTextView.setVisibility(View.GONE);
                descTextView.setVisibility(View.GONE);
                actionImageView.setVisibility(View.GONE);
                wedgeTextView.setVisibility(View.GONE);
                centerTextView.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Start of turn: the action icon that showDefaultLayout just made visible is
                // hidden again, leaving avatar, name and the fixed description.
                showDefaultLayout();
                descTextView.setText(context.getString(R.string.move_action_startTurn));
                actionImageView.setVisibility(View.GONE);
                break;
            case 2:
                showDefaultLayout();
                // Cases 2 to 5 take the description text from z.d and its colour from z.a, both
                // given the move's category, with medium2_grey passed to z.a alongside it.
                String correctDesc = z.d(context, moveInfo.getCategory());
                descTextView.setText(correctDesc);
                int colorCorrect = z.a(context, moveInfo.getCategory(), R.color.medium2_grey);
                descTextView.setTextColor(colorCorrect);
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_ok));
                break;
            case 4:
                showDefaultLayout();
                int color = z.a(context, moveInfo.getCategory(), R.color.medium2_grey);
                String wedgeDesc = z.d(context, moveInfo.getCategory());
                descTextView.setText(wedgeDesc);
                descTextView.setTextColor(color);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_wedge);
                // mutate() gives this row its own drawable state, so what a_2.b does with the
                // category colour stays on this instance instead of spreading to other drawables
                // loaded from ic_wedge.
                drawable = a_2.d(drawable).mutate();
                a_2.b(drawable, color);
                actionImageView.setImageDrawable(drawable);
                wedgeTextView.setVisibility(View.VISIBLE);
                break;
            // Same as case 3 (wrong icon, category text and colour) plus the visible wedge text.
            case 5:
                showDefaultLayout();
                String stealDesc = z.d(context, moveInfo.getCategory());
                descTextView.setText(stealDesc);
                descTextView.setTextColor(z.a(context, moveInfo.getCategory(), R.color.medium2_grey));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_wrong));
                wedgeTextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                showDefaultLayout();
                String wrongDesc = z.d(context, moveInfo.getCategory());
                descTextView.setText(wrongDesc);
                descTextView.setTextColor(z.a(context, moveInfo.getCategory(), R.color.medium2_grey));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_flat_wrong));
                break;
            case 8:
                showDefaultLayout();
                // Cases 8, 6 and 7 only replace the description; the action image stays visible
                // but empty because showDefaultLayout cleared its drawable.
                descTextView.setText(context.getString(R.string.move_action_abandone));
                break;
            case 9:
                showDefaultLayout();
                descTextView.setText(context.getString(R.string.move_action_win));
                actionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flat_star));
                break;
            case 6:
                showDefaultLayout();
                descTextView.setText(context.getString(R.string.move_action_turnlost));
                break;
            case 7:
                showDefaultLayout();
                descTextView.setText(context.getString(R.string.move_action_inactive));
                break;
        }


    }


    //==============================================================================================
    // HELPERS
    //==============================================================================================

    public final void showDefaultLayout() {
        avatarImageView.setVisibility(View.VISIBLE);
        nameTextView.setVisibility(View.VISIBLE);
        descTextView.setVisibility(View.VISIBLE);
        actionImageView.setVisibility(View.VISIBLE);
        // Clearing matters because cases 6, 7 and 8 set no drawable, and a recycled row would
        // otherwise still show the icon of an earlier move.
        actionImageView.setImageDrawable(null);
        centerTextView.setVisibility(View.GONE);
        wedgeTextView.setVisibility(View.GONE);
        // Undoes the category colour that cases 2 to 5 put on the description.
        descTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.medium2_grey));
    }



}
