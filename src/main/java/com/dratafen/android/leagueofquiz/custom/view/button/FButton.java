/*
 * Draws a Button with a flat rounded face over a darker strip of height shadowHeight, and fakes a
 * press by swapping between two backgrounds and changing the padding. The constructors load
 * resource defaults and then XML attributes. onFinishInflate or any setter then calls
 * updateDrawables, which rebuilds both LayerDrawables and the padding from the public colour,
 * radius and shadow fields. onTouch only switches between those prebuilt drawables, so a field
 * changed directly shows no effect until updateDrawables runs again.
 */
package com.dratafen.android.leagueofquiz.custom.view.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;

import quiz.app.core.common.view.TypefaceCache;

import java.util.Locale;

public class FButton extends Button implements View.OnTouchListener {

    /**
     * Face colour; the derived shadow colour and the disabled colour are both computed from it.
     */
    public int buttonColor;

    /**
     * Colour of the strip below the face; updateDrawables recomputes it from buttonColor unless
     * shadowColorSet is true.
     */
    public int shadowColor;

    /**
     * Strip height in pixels; it is also the inset between the two layers and is added to the
     * vertical padding.
     */
    public int shadowHeight;

    public int cornerRadius;

    /**
     * Padding as read from XML, kept apart from the view's real padding so that adding
     * shadowHeight on every rebuild never compounds.
     */
    public int paddingLeft;

    public int paddingRight;

    public int paddingTop;

    public int paddingBottom;

    /**
     * Stays null until updateDrawables first runs, which applyBackground tolerates.
     */
    public Drawable pressedDrawable;

    public Drawable normalDrawable;

    public boolean shadowEnabled = true;

    /**
     * Once set to true, by XML or by setShadowColor, nothing clears it, so the given colour is
     * kept on every rebuild.
     */
    public boolean shadowColorSet = false;

    public FButton(Context context) {
        super(context);
        initDefaults();
        // onTouch returns false, so Button's own click handling still receives each event.
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        initAttributes(context, attrs);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
        initAttributes(context, attrs);
        setOnTouchListener(this);
    }

    /**
     * getIndex walks only the attributes present in the XML, so the defaults given to getColor and
     * getDimensionPixelSize apply only when a present attribute has no usable value. The numbers
     * compared with attr are positions in the R.styleable.FButton array.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FButton);
        if (a == null) {
            return;
        }
        String prefix = "fonts/";
        String fontName = "Montserrat-"+"Regular"+".otf";
        int index = 0;
        while (index < a.getIndexCount()) {
            int attr = a.getIndex(index);
            if (attr == 5) {
                shadowEnabled = a.getBoolean(attr, true);
            } else if (attr == 1) {
                buttonColor = a.getColor(attr, ContextCompat.getColor(getContext(), R.color.emeraldFlat));
            } else if (attr == 4) {
                shadowColor = a.getColor(attr, ContextCompat.getColor(getContext(), R.color.fbutton_default_shadow_color));
                shadowColorSet = true;
            } else if (attr == 6) {
                shadowHeight = a.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.fbutton_default_shadow_height));
            } else if (attr == 2) {
                cornerRadius = a.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.fbutton_default_conner_radius));

            }
            ++index;
        }
        // font name attribute
        String fontNameAttr = a.getString(3);

        // Index 3 is read as a string. Known keywords are matched case-insensitively to weight
        // file names, and any other text is used as the file name itself. For example, "Bold"
        // selects the bold file and "Custom.ttf" stays "Custom.ttf", both under the fonts/ prefix.
        if(fontNameAttr != null){
            switch (fontNameAttr.toLowerCase(Locale.getDefault())){
                case "black":
                    fontName = "Montserrat-"+"Black"+".otf"; break;
                case "bold":
                    fontName = "Montserrat-"+"Bold"+".otf"; break;
                case "extrabold":
                    fontName = "Montserrat-"+"ExtraBold"+".otf"; break;
                case "light":
                    fontName = "Montserrat-"+"Light"+".otf"; break;
                case "regular":
                    fontName = "Montserrat-"+"Regular"+".otf"; break;
                case "semibold":
                    fontName = "Montserrat-"+"SemiBold"+".otf"; break;
                case "ulight":
                    fontName = "Montserrat-"+"UltraLight"+".otf"; break;
                default:
                    fontName = fontNameAttr;
            }
        }

        // The array is recycled only after getString has read from it.
        setTypeface(TypefaceCache.get(this.getContext(), prefix + fontName));
        a.recycle();

        // custom padding
        a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.paddingLeft, android.R.attr.paddingRight });
        // Index 0 and 1 follow the order of the int array passed to obtainStyledAttributes.
        if (a == null) {
            return;
        }
        paddingLeft = a.getDimensionPixelSize(0, 0);
        paddingRight = a.getDimensionPixelSize(1, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.paddingTop, android.R.attr.paddingBottom });
        if (a == null) {
            return;
        }
        paddingTop = a.getDimensionPixelSize(0, 0);
        paddingBottom = a.getDimensionPixelSize(1, 0);
        a.recycle();

    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Overrides TextView's text-shadow colour getter, so that getter returns the button strip
     * colour instead.
     */
    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    /**
     * Runs before initAttributes, so XML values overwrite these defaults. The transparent colour
     * hides the platform background until applyBackground installs a drawable.
     */
    public final void initDefaults() {
        shadowEnabled = true;
        Resources res = getResources();
        if (res == null) {
            return;
        }

        buttonColor = ContextCompat.getColor(getContext(), R.color.emeraldFlat);
        shadowColor = ContextCompat.getColor(getContext(), R.color.fbutton_default_shadow_color);
        shadowHeight = res.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
        cornerRadius = res.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);

        setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * With the shadow on, normal draws the face over the strip, and pressed draws face colour in
     * the bottom layer pushed down by shadowHeight under a transparent top layer. The face
     * therefore seems to drop onto the strip. Example: in a 48 px view with shadowHeight 4, normal
     * paints the face over 0..44 with the strip visible at 44..48, and pressed paints face colour
     * over 4..48.
     */
    public void updateDrawables() {
        int alpha = Color.alpha(buttonColor);
        float hsv[] = new float[3];
        Color.colorToHSV(buttonColor, hsv);
        // The derived shadow keeps hue and saturation and lowers value by 20 percent, e.g. V 1.0
        // becomes 0.8.
        hsv[2] *= 0.8f;
        if (!shadowColorSet) {
            shadowColor = Color.HSVToColor(alpha, hsv);
        }

        if (isEnabled()) {
            if (shadowEnabled) {
                pressedDrawable = createLayerDrawable(cornerRadius, Color.TRANSPARENT, buttonColor);
                normalDrawable = createLayerDrawable(cornerRadius, buttonColor, shadowColor);
            } else {
                // Zeroing the height here persists, so turning the shadow back on needs a new
                // setShadowHeight call.
                shadowHeight = 0;

                // Without a shadow, the pressed look is a face in the darker shadowColor and the
                // normal look a face in buttonColor.
                pressedDrawable = createLayerDrawable(cornerRadius, shadowColor, Color.TRANSPARENT);
                normalDrawable = createLayerDrawable(cornerRadius, buttonColor, Color.TRANSPARENT);
            }
        } else {
            // Re-reading the HSV discards the darkening above. The disabled colour keeps the
            // brightness and quarters the saturation, e.g. S 0.8 becomes 0.2, and it also replaces
            // a derived shadowColor.
            Color.colorToHSV(buttonColor, hsv);
            hsv[1] *= 0.25f;
            int disColor = Color.HSVToColor(alpha, hsv);
            if (!shadowColorSet) {
                shadowColor = disColor;
            }

            pressedDrawable = createLayerDrawable(cornerRadius, disColor, Color.TRANSPARENT);
            normalDrawable = createLayerDrawable(cornerRadius, disColor, Color.TRANSPARENT);
        }
        applyBackground(normalDrawable);

        // shadowHeight is added to both vertical paddings; paddingTop 10, paddingBottom 10 and
        // shadowHeight 4 give 14 and 14.
        setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        updateDrawables();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A disabled or hidden button is forced back to its resting look, and the event is left
        // unconsumed.
        if (!isEnabled() || getVisibility() != View.VISIBLE) {
            applyBackground(normalDrawable);
            setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                applyBackground(pressedDrawable);
                // Bottom padding drops the shadow offset while top keeps it, so the content area
                // grows downward with the lowered face; with the numbers above the padding becomes
                // 14 and 10.
                setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom);
                break;
            case MotionEvent.ACTION_MOVE:
                Rect rect = new Rect();
                v.getLocalVisibleRect(rect);
                // The press is dropped only if the point stays outside the visible rect after
                // shifting y by 3 * shadowHeight both up and down. With shadowHeight 4, a finger
                // up to 12 px above or below the rect keeps the pressed look; horizontal movement
                // gets no such margin.
                if (!rect.contains((int) event.getX(), (int) event.getY() + shadowHeight * 3) &&
                        !rect.contains((int) event.getX(), (int) event.getY() - shadowHeight * 3)) {
                    applyBackground(normalDrawable);
                    setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                applyBackground(normalDrawable);
                setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
                break;
        }
        return false;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        updateDrawables();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateDrawables();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateDrawables();
    }

    /**
     * A colour set here is pinned, and later rebuilds stop deriving it from buttonColor.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowColorSet = true;
        updateDrawables();
    }

    /**
     * Either value sets shadowHeight to 0 through setShadowHeight, which already rebuilds, so each
     * call builds the drawables twice.
     */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        setShadowHeight(0);
        updateDrawables();
    }

    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
        updateDrawables();
    }

    /**
     * Null is ignored because the drawables are null until updateDrawables first runs.
     * setBackgroundDrawable is the only option before API 16.
     */
    @SuppressWarnings("deprecation")
    public final void applyBackground(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
        setHovered(false);
    }

    /**
     * The parameters shadow the fields: buttonColor here is the top layer colour and shadowColor
     * the bottom layer colour, which callers swap for the pressed and disabled looks. All eight
     * radii are equal, so every corner is rounded alike.
     */
    public final LayerDrawable createLayerDrawable(int cornerRadius, int buttonColor, int shadowColor) {
        float[] shape = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape r = new RoundRectShape(shape, null, null);
        ShapeDrawable foreground = new ShapeDrawable(r);
        foreground.getPaint().setColor(buttonColor);
        RoundRectShape r2 = new RoundRectShape(shape, null, null);
        ShapeDrawable background = new ShapeDrawable(r2);
        background.getPaint().setColor(shadowColor);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = background;
        drawables[1] = foreground;
        LayerDrawable drawable = new LayerDrawable(drawables);
        // The bottom layer fills the full height only for a shadowed, non-transparent face;
        // otherwise it starts shadowHeight below the top, which is what lowers the pressed face.
        if (shadowEnabled && buttonColor != Color.TRANSPARENT) {
            drawable.setLayerInset(0, 0, 0, 0, 0);
        } else {
            drawable.setLayerInset(0, 0, shadowHeight, 0, 0);
        }
        // The top layer always stops shadowHeight above the bottom edge to expose the strip; with
        // shadowHeight 0 both layers fill the bounds.
        drawable.setLayerInset(1, 0, 0, 0, shadowHeight);
        return drawable;
    }
}
