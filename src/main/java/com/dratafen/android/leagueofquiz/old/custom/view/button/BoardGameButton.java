/*
 * Renders a board-game turn button for one rolled category. bind reads the category index and an
 * enabled flag from a ToggleCounter. It picks the background, icon, texts and text colour and
 * applies them to the inflated child views. When the turn is a wedge question, bind also starts an
 * endlessly reversing colour animation on the background and keeps it in colorAnimator. Each bind
 * cancels the previous animator first, and onDetachedFromWindow cancels it too, so at most one
 * pulse runs per button and none keeps running after the view leaves the window.
 */
package com.dratafen.android.leagueofquiz.old.custom.view.button;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;

import l3.BoardGameButtonAnimator;

import androidx.core.graphics.drawable.DrawableCompat;

import app.model.ToggleCounter;

import app.util2.QuizHelpers;

import app.click2.WedgeUtils;

/**
 * Board game button showing the rolled category. For wedge questions the
 * background pulses between the category colour and the wedge colour until
 * the view is rebound or detached from the window.
 */

public class BoardGameButton extends RelativeLayout {

    public ImageView categoryImage;
    public TextView categoryText;
    public ImageView wedgeImage;
    public TextView wedgeText;
    public RelativeLayout rootLayout;
    /**
     * Running pulse animator for the current bind, or null when the bound category is not a wedge
     * question; it is cancelled and cleared before each rebind and on detach.
     */
    public ValueAnimator colorAnimator;


    /**
     * Inflates the layout and binds the child views.
     */
    public BoardGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this view attaches the layout's children to it, which is why the
        // findViewById calls below can resolve them immediately.
        inflate(getContext(), R.layout.custom_boardgame_button, this);

        categoryImage = (ImageView) findViewById(R.id.boardgame_button_category_imageview);

        categoryText = (TextView) findViewById(R.id.boardgame_button_category_textview);

        wedgeImage = (ImageView) findViewById(R.id.boardgame_button_wedge_imageview);

        wedgeText = (TextView) findViewById(R.id.boardgame_button_wedge_textview);

        rootLayout = (RelativeLayout) findViewById(R.id.boardgame_button_root_relativelayout);

    }

    public final static int DEFAULT_WEDGE = 0;

    /**
     * Updates the category text and image, the wedge text and image and the
     * background of the root layout for the given category.
     */
    public final void bind(ToggleCounter toggleCounter, int wedgeSelected) {

        Context context = getContext();

        // cancel animation
        if (colorAnimator != null)
            colorAnimator.cancel();
        // Cancelling the old pulse before rebinding stops a previous category's animation from
        // going on writing colours to the new background.
        colorAnimator = null;

        // category selected
        int category = toggleCounter.count;

        // wedge question
        boolean wedgeQuestion = (toggleCounter.enabled) && category >= 0 && !WedgeUtils.toBitSet(wedgeSelected).get(category);

        // change background and icon

        // category color
        Drawable background = null;
        // Holds a colour resource id rather than a resolved colour; it is resolved with
        // ContextCompat.getColor when applied to both text views below.
        int textColor;

        // category image
        Drawable iconDrawable = null;

        // -1: no category, the player rolls again
        if (category == -1) {
            // santi question
            iconDrawable = ContextCompat.getDrawable(context, R.drawable.d1);
            // Category -1 gets a plain white selector background and dark grey text instead of a
            // tinted category shape.
            background = ContextCompat.getDrawable(context, R.drawable.button_shape_selector_white);
            wedgeText.setText(context.getString(R.string.santitoQuestion));

            textColor = R.color.dark_grey;
        } else {

            // category background
            background = DrawableCompat.wrap(QuizHelpers.getCategoryButtonDrawable(category, context)).mutate();
            // Calling mutate() on the wrapped drawable gives this button its own drawable state,
            // so tinting does not recolour other users of the same resource; button_green is the
            // fallback colour handed to getCategoryColor.
            DrawableCompat.setTint(background, QuizHelpers.getCategoryColor(category, context, R.color.button_green));

            // category icon
            iconDrawable = DrawableCompat.wrap(QuizHelpers.getCategoryIconDrawable(category, context)).mutate();
            // The icon is tinted white to match the white text used for every category other than
            // -1.
            DrawableCompat.setTint(DrawableCompat.wrap(iconDrawable), ContextCompat.getColor(context, R.color.white));

            wedgeText.setText(context.getString(wedgeQuestion ? R.string.wedgeQuestion : R.string.normalQuestion));
            textColor = R.color.white;
        }

        // wedge indicator hidden by default
        wedgeImage.setVisibility(View.INVISIBLE);

        // category text
        String categoryLabel = QuizHelpers.getCategoryLabel(category, context);
        // For category -1 the roll-again string replaces the label, although getCategoryLabel is
        // still called with -1.
        categoryText.setText(category == -1 ? context.getString(R.string.volverATirar) : categoryLabel);
        categoryText.setTextColor(ContextCompat.getColor(context, textColor));

        // wedge
        wedgeText.setTextColor(ContextCompat.getColor(context, textColor));

        // apply
        categoryImage.setImageDrawable(iconDrawable);
        rootLayout.setBackground(background);
        rootLayout.invalidate();

        // pulse the background between the category colour and the wedge colour
        if (wedgeQuestion) {

            // show wedge indicator
            wedgeImage.setVisibility(View.VISIBLE);

            // Reached only when toggleCounter.enabled is true, category is at least 0 and the bit
            // for category in WedgeUtils.toBitSet(wedgeSelected) is clear; for example, category 2
            // with that bit clear pulses from the category colour to button_wedge_pink, while bit
            // 2 set gives a normal question with no pulse.
            int fromColor = QuizHelpers.getCategoryColor(category, context, R.color.button_green);
            int toColor;
            switch (category) {
                case -1:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_gray);
                    break;
                case 0:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_red);
                    break;
                case 1:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_lightblue);
                    break;
                case 2:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_pink);
                    break;
                case 3:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_yellow);
                    break;
                case 4:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_brown);
                    break;
                case 5:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_green);
                    break;
                case 6:
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_orange);
                    break;
                // Category indexes above 6 fall back to the green wedge colour.
                default: // fallback
                    toColor = ContextCompat.getColor(context, R.color.button_wedge_green);
            }

            Drawable answerBg = rootLayout.getBackground();
            // Mutating again gives the animation listener a background whose state is not shared
            // with other instances of the same resource.
            answerBg = DrawableCompat.wrap(answerBg.mutate());


            // cancel animation
            if (colorAnimator != null)
                colorAnimator.cancel();
            colorAnimator = null;

            colorAnimator = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    fromColor,
                    toColor
            );
            // One leg from fromColor to toColor takes 550 ms; with REVERSE and INFINITE the colour
            // then runs back over another 550 ms, a full 1100 ms cycle that repeats until cancel()
            // is called.
            colorAnimator.setDuration(550);
            // Each animated ARGB value reaches BoardGameButtonAnimator, which is given this view
            // and the mutated background.
            colorAnimator.addUpdateListener(new BoardGameButtonAnimator(
                    this,
                    answerBg
            ));
            colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
            colorAnimator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the infinite pulse once the view leaves the window; without this, the repeating
        // animator would keep running for a view that is no longer shown.
        super.onDetachedFromWindow();

        // cancel animator on detach
        if (colorAnimator != null)
            colorAnimator.cancel();
        colorAnimator = null;
    }
}
