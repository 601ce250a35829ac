/*
 * Category card for a quiz category chosen in XML. It shows the category name, a description, a
 * white-tinted icon and a per-category background. It wires the play, ranking and two challenge
 * buttons to click listeners, each given this view and the code 2. toggleExpansion opens and
 * closes the hidden container with a height animation, keeping the open state in the view tag.
 */
package com.dratafen.android.leagueofquiz.old.custom.view.button;

import app.settings.listeners.ViewClickHandler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

import app.game.timer.HeightAnimation;

import app.util2.QuizHelpers;

import l3.MainGameButtonLayoutListener;

import app.settings.listeners.GameClickListener;
import app.settings.listeners.BoardClickListener;
import app.settings.listeners.SettingsClickListener;

import androidx.core.graphics.drawable.DrawableCompat;

public class MainGameButton extends RelativeLayout {

    public static final int INITIAL_VALUE = 0;

    public int expandSize;
    public long lastClickTime = 0;

    /**
     * Category read from XML, or -1 when the attribute is missing. It stays 0 when the view is
     * built with no AttributeSet.
     */
    public int categoryId;

    public MainGameButton(final Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        View.inflate(getContext(), R.layout.custom_main_gameoneplayer_button, this);

        final TextView title = (TextView) findViewById(R.id.layout_gamebutton_board_textview);
        final TextView category_sub = (TextView) findViewById(R.id.layout_gamebutton_category_sub_textview);
        final ImageView category_icon  = (ImageView) findViewById(R.id.layout_gamebutton_board_imageview);

        // Without an AttributeSet, the title, description, icon and card background keep what the
        // inflated layout gives them.
        if(attributeSet != null) {
            TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.MainGameButton);

            // Index 1 of R.styleable.MainGameButton holds the category id.
            categoryId = attr.getInt(1, -1);

            title.setText(QuizHelpers.getCategoryLabel(categoryId, context));

            String category_desc;
            int category_todas_resource = R.string.category_todas;
            // Maps the id to a description string. Ids -1 and 0–6 each have their own, and any
            // other id falls back to category_todas; for example, 3 gives
            // category_historia_description.
            switch (categoryId){
                case -1:
                    category_todas_resource = R.string.category_todas_description;
                    break;
                case 0:
                    category_todas_resource = R.string.category_general_description;
                    break;
                case 1:
                    category_todas_resource = R.string.category_geografia_description;
                    break;
                case 2:
                    category_todas_resource = R.string.category_espectaculos_description;
                    break;
                case 3:
                    category_todas_resource = R.string.category_historia_description;
                    break;
                case 4:
                    category_todas_resource = R.string.category_arteliteratura_description;
                    break;
                case 5:
                    category_todas_resource = R.string.category_ciencia_description;
                    break;
                case 6:
                    category_todas_resource = R.string.category_deportes_description;
                    break;
                default:
                    category_todas_resource = R.string.category_todas;
                    break;
            }
            category_desc = context.getString(category_todas_resource);

            category_sub.setText(category_desc);

            Drawable categoryDrawable = DrawableCompat.wrap(QuizHelpers.getCategoryIconDrawable(categoryId, context));
            // mutate keeps the tint local to this icon, and -1 tints it opaque white.
            categoryDrawable = categoryDrawable.mutate();
            DrawableCompat.setTint(categoryDrawable, -1);
            category_icon.setImageDrawable(categoryDrawable);

            // The card background is also chosen from the same category id.
            findViewById(R.id.main_cardview).setBackground(QuizHelpers.getCategoryButtonDrawable(categoryId,context));

            // Recycled only after every read from it is done.
            attr.recycle();
        }

        // Attached whether or not attributes were given, and the listener is built with this view.
        getViewTreeObserver().addOnGlobalLayoutListener(new MainGameButtonLayoutListener(this));

        final View playQuizButton = findViewById(R.id.custom_gameoneplayer_play_button);
        playQuizButton.setOnClickListener(new ViewClickHandler(this, 2));

        final View rankingButton = findViewById(R.id.custom_gameoneplayer_ranking_button);
        rankingButton.setOnClickListener(new GameClickListener(this, 2));

        final View challengeRandomButton = findViewById(R.id.custom_gameoneplayer_challenge_random_button);
        challengeRandomButton.setOnClickListener(new BoardClickListener(this, 2));

        final View challengeFriendButton = findViewById(R.id.custom_gameoneplayer_challenge_friend_button);
        challengeFriendButton.setOnClickListener(new SettingsClickListener(this, 2));

    }

    /**
     * Works as on the board card: a null tag expands the container to expandSize and sets
     * "expand", while any other tag collapses it and clears the tag. The root view is then
     * invalidated so the change redraws.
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
