/*
 * Compound button for one board cell: it inflates its own layout, and bindBoardCell fills in the
 * category icon, name, background tint and question label from ActivityHelper lookups. Owner -1
 * gets a fixed white look, and every other owner gets a tinted one. When the cell still owes the
 * player a wedge, animateWedgeColor starts an endlessly reversing tint held in colorAnimator.
 * Rebinding and detaching both cancel that animator first, so at most one animator drives the
 * background at a time.
 */
package com.dratafen.android.leagueofquiz.custom.view.button;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import a.a.a.a.DrawableCompatHelper;
import b.h.f.ContextCompat;
import b.v.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;

import d.b.a.a.f.h.BoardCell;

/**
 * Button avanzado para la lista de casillas del tablero
 */
public class BoardGameButton extends RelativeLayout {
    // Interfaz
    public ImageView     categoryImage;
    public TextView      categoryText;
    public ImageView     wedgeImage;
    public TextView      wedgeText;
    public RelativeLayout rootLayout;

    // Estado
    public ValueAnimator colorAnimator;

    /**
     * Every constructor ends in initViews, so the child views exist whichever one the layout
     * inflater or code uses.
     */
    public BoardGameButton(Context context) {
        super(context);
        initViews();
    }

    public BoardGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BoardGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Configuracion basica de la vista
     */
    public final void initViews() {
        // Inflating with this as root attaches the layout's children to this view, which is why
        // the findViewById lookups below find them.
        inflate(getContext(), R.layout.custom_boardgame_button, this);
        categoryImage = findViewById(R.id.boardgame_button_category_imageview);
        categoryText = findViewById(R.id.boardgame_button_category_textview);
        wedgeImage = findViewById(R.id.boardgame_button_wedge_imageview);
        wedgeText = findViewById(R.id.boardgame_button_wedge_textview);
        rootLayout = findViewById(R.id.boardgame_button_root_relativelayout);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats without end, so it is stopped here to keep it from tinting a view
        // that is no longer on screen.
        cancelColorAnimation();
    }


    /**
     * Rellena los datos de la vista con los datos de la csailla especificada
     */
    public void bindBoardCell(BoardCell boardCell, int selfPlayer) {
        // Views can be rebound while a pulse from the previous cell is still running, so that
        // animation is cancelled before new data is applied.
        Context context = getContext();
        // Parar animacion
        cancelColorAnimation();
        // Datos previos
        int cellOwner = boardCell.belongsToPlayerIndex;
        // True only for a wedge cell whose owner's entry in selfPlayer's wedge list is false. For
        // example, a wedge cell owned by 2 with get(2) false gives true, so the label reads
        // wedgeQuestion and the pulse starts.
        boolean wedge = (boardCell.wedge && !ActivityHelper.getPlayerWedges(selfPlayer).get(cellOwner));
        // Holds a color resource id, not a color; both text views resolve it below with
        // ContextCompat.getColor.
        int textColor;
        Drawable categoryDrawable;
        Drawable backgroundDrawable;
        // Iconos de categoria o  santito
        if (cellOwner == -1) {
            textColor = R.color.dark_grey;
            categoryDrawable = ContextCompat.getDrawable(context, R.drawable.d1);
            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.button_shape_selector_white);
            wedgeText.setText(context.getString(R.string.santitoQuestion));
        } else {
            textColor = R.color.white;
            // Fondo segun jugador
            backgroundDrawable = DrawableCompatHelper.wrap(ActivityHelper.getCategoryBackground(context, cellOwner)).mutate();
            // animateWedgeColor starts its pulse from this same getCategoryColor value, so the
            // tint does not jump when the animation begins.
            DrawableCompatHelper.setTint(backgroundDrawable, ActivityHelper.getCategoryColor(context, cellOwner, R.color.button_green));
            // icono
            categoryDrawable = DrawableCompatHelper.wrap(ActivityHelper.getCategoryIcon(context, cellOwner)).mutate();
            DrawableCompatHelper.setTint(DrawableCompatHelper.wrap(categoryDrawable), ContextCompat.getColor(context, R.color.white));
            wedgeText.setText(context.getString(wedge ? R.string.wedgeQuestion : R.string.normalQuestion));
        }
        // Icono de santito
        wedgeImage.setVisibility(View.INVISIBLE);
        // Rellenar datos comunes
        String categoryName = ActivityHelper.getCategoryName(context, cellOwner);
        // For owner -1 the looked-up name is fetched but replaced by the volverATirar string.
        categoryText.setText(cellOwner == -1 ? context.getString(R.string.volverATirar) : categoryName);
        categoryText.setTextColor(ContextCompat.getColor(context, textColor));
        wedgeText.setTextColor(ContextCompat.getColor(context, textColor));
        categoryImage.setImageDrawable(categoryDrawable);
        // setBackground exists from API 16 (Jelly Bean); older releases fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackground(backgroundDrawable);
        } else {
            rootLayout.setBackgroundDrawable(backgroundDrawable);
        }
        rootLayout.invalidate();
        // Animar en cuso de santi pending
        if (wedge) {
            animateWedgeColor(context, cellOwner);
        }
    }

    /**
     * Animar color de fondo en el caso de deber santito
     */
    public void animateWedgeColor(Context context, int cellOwner) {
        // Expects rootLayout to already hold a background, which bindBoardCell sets just before
        // calling this. The wedge icon is shown for as long as the pulse runs.
        wedgeImage.setVisibility(View.VISIBLE);
        final int origColor = ActivityHelper.getCategoryColor(context, cellOwner, R.color.button_green);
        final int endColor;
        // Owners 0 to 6 and -1 each map to a wedge color, and any other owner falls back to green,
        // like 5. For example, owner 3 pulses between its category color and button_wedge_yellow.
        switch (cellOwner) {
            case 0:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_red);
                break;
            case 1:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_lightblue);
                break;
            case 2:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_pink);
                break;
            case 3:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_yellow);
                break;
            case 4:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_brown);
                break;
            case 5:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_green);
                break;
            case 6:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_orange);
                break;
            case -1:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_gray);
                break;
            default:
                endColor = ContextCompat.getColor(context, R.color.button_wedge_green);
        }
        // Fetched once and captured by the listener, so every frame re-tints this same drawable.
        final Drawable backgroundDrawable = DrawableCompatHelper.wrap(rootLayout.getBackground().mutate());
        // Animar color
        cancelColorAnimation();

        // ArgbEvaluator blends each color channel separately. Each leg lasts 550 ms, and REVERSE
        // with INFINITE swings back and forth until cancelColorAnimation is called.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), origColor, endColor);
        colorAnimator.setDuration(550);
        colorAnimator.addUpdateListener(animation -> {
            DrawableCompatHelper.setTint(backgroundDrawable, (Integer) animation.getAnimatedValue());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackground(backgroundDrawable);
            } else {
                rootLayout.setBackgroundDrawable(backgroundDrawable);
            }
            rootLayout.invalidate();
        });
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.start();

    }

    /**
     * Para la animacion de color
     */
    public void cancelColorAnimation() {
        // Nulling the field makes repeated calls harmless and lets the next animateWedgeColor
        // start from scratch.
        if (colorAnimator != null) colorAnimator.cancel();
        colorAnimator = null;
    }
}
