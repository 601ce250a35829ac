/*
 * Expandable board card: it inflates its layout into itself, tints the board icon white and wires
 * four inner buttons to click listeners, each given this view and a numeric code. Each
 * toggleExpansion call opens or closes the expandable container with a height animation.
 */
package com.dratafen.android.leagueofquiz.old.custom.view.button;

import app.settings.listeners.BoardClickListener2;
import app.settings.listeners.ReportDialogClickListener;
import app.settings.listeners.ShareClickListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratafen.android.leagueofquiz.R;

import app.game.timer.HeightAnimation;

import app.ui.dialog.GameClickListener;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import l3.MainGameBoardButtonLayoutListener;

public class MainGameBoardButton extends RelativeLayout {

    public static final int INITIAL_VALUE = 0;

    public int expandSize;
    public long lastClickTime = 0;

    public MainGameBoardButton(final Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        View.inflate(context, R.layout.custom_main_gameboard_button, this);

        // Attaches a layout listener built with this view. It is called after each global layout
        // pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new MainGameBoardButtonLayoutListener(this));

        Drawable boardDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_board));
        // mutate gives this view its own drawable state, so the tint of -1 (opaque white,
        // 0xFFFFFFFF) does not change the same icon elsewhere.
        boardDrawable = boardDrawable.mutate();
        DrawableCompat.setTint(boardDrawable, -1);
        ((ImageView)findViewById(R.id.layout_gamebutton_board_imageview)).setImageDrawable(boardDrawable);

        final View boardRandomButton = findViewById(R.id.custom_gameoneplayer_board_random_button);
        boardRandomButton.setOnClickListener(new BoardClickListener2(this, 1));

        final View boardFriendButton = findViewById(R.id.custom_gameoneplayer_board_friend_button);
        boardFriendButton.setOnClickListener(new ReportDialogClickListener(this, 2));

        final View boardQuickButton = findViewById(R.id.custom_gameoneplayer_board_quick_button);
        boardQuickButton.setOnClickListener(new GameClickListener(1, this, context));

        final View boardSettingsButton = findViewById(R.id.custom_gameoneplayer_board_instrucciones_button);
        boardSettingsButton.setOnClickListener(new ShareClickListener(this, 3));

    }


    /**
     * The view tag holds the open state, with null meaning closed. The first call expands to
     * expandSize and sets "expand"; the next collapses and clears the tag. expandSize is not
     * assigned in this class and is passed to HeightAnimation as it stands. The root view is
     * invalidated so the whole screen redraws.
     */
    public final void toggleExpansion(){
        final View expandableContent  = findViewById(R.id.main_gamebutton_expandcontainer_linearlayout);
        if(getTag() == null) {
            Animation expandAnim = new HeightAnimation(expandSize, expandableContent, true);
            expandableContent.startAnimation(expandAnim);
            setTag("expand");
        } else {
            Animation collapseAnim = new HeightAnimation(expandSize, expandableContent, false);
            expandableContent.startAnimation(collapseAnim);
            setTag(null);
        }
        getRootView().invalidate();
    }
}
