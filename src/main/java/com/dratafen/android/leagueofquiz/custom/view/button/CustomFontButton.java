/*
 * Button that sets a Montserrat typeface from the fonts/ folder and, when XML attributes are
 * present, sets all-caps and a rounded solid background. Every constructor runs applyAttributes,
 * and without attributes only the Regular font is applied.
 */
package com.dratafen.android.leagueofquiz.custom.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import b.h.f.ContextCompat;

import com.dratafen.android.leagueofquiz.R;

import d.b.a.a.Styleables;
import d.b.a.a.e.FontLoader;

import java.util.Locale;

/**
 * Boton con fuente personalizada
 */
public class CustomFontButton extends Button {
    public CustomFontButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Cargar fuente personalizada en el boton
     */
    public final void applyAttributes(AttributeSet attrs) {
        // font
        String fontName = "Montserrat-Regular.otf";

        // Declared outside the try so the finally block can recycle it even when loading the font
        // throws.
        TypedArray a = null;
        try {
            if (attrs != null) {
                a = getContext().obtainStyledAttributes(attrs, Styleables.CustomFontButton);
                // Indexes into Styleables.CustomFontButton: 2 is the font name, 1 the background
                // color (transparent if absent), and 0 the all-caps flag (false if absent).
                String tFontName = a.getString(2);
                int idColorBackButton = a.getColor(1, ContextCompat.getColor(getContext(), R.color.transparent));
                boolean allCaps = a.getBoolean(0, false);

                // Applied whenever attributes exist, so an XML-declared button always gets
                // all-caps set to the read value and the rounded background, which is transparent
                // unless a color is given.
                setAllCaps(allCaps);
                setCustomBackground(idColorBackButton);
                if (tFontName != null) {
                    // Known keywords match case-insensitively: for example, "Bold" becomes
                    // Montserrat-Bold.otf, loaded as fonts/Montserrat-Bold.otf. Any other value is
                    // used as written as a file name under fonts/.
                    switch (tFontName.toLowerCase(Locale.getDefault())) {
                        case "extrabold":
                            fontName = "Montserrat-ExtraBold.otf";
                            break;
                        case "bold":
                            fontName = "Montserrat-Bold.otf";
                            break;
                        case "semibold":
                            fontName = "Montserrat-SemiBold.otf";
                            break;
                        case "regular":
                            fontName = "Montserrat-Regular.otf";
                            break;
                        case "black":
                            fontName = "Montserrat-Black.otf";
                            break;
                        case "light":
                            fontName = "Montserrat-Light.otf";
                            break;
                        case "ulight":
                            fontName = "Montserrat-UltraLight.otf";
                            break;
                        default:
                            fontName = tFontName;
                    }
                }
            }
            Typeface tf = FontLoader.load(getContext(), "fonts/" + fontName);
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();

            }
        }
    }


    /**
     * Fondo redondo con color
     */
    @SuppressWarnings("deprecation")
    public void setCustomBackground(int panelColor) {
        GradientDrawable gCenter = new GradientDrawable();
        gCenter.setShape(GradientDrawable.RECTANGLE);
        // Converts seven dp to pixels: densityDpi/160 is the density scale, so at 480 dpi the
        // radius is 7 × 3 = 21 px.
        gCenter.setCornerRadius(7 * (getResources().getDisplayMetrics().densityDpi / 160f));
        gCenter.setColor(panelColor);

        StateListDrawable mDrawables = new StateListDrawable();

        // Pressed and default states share one shape, so pressing shows no change. The pressed
        // entry must come first because a StateListDrawable uses the first match, and the empty
        // state set matches everything.
        mDrawables.addState(new int[]{android.R.attr.state_pressed}, gCenter);
        mDrawables.addState(new int[]{}, gCenter);
        // New version set backg
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(mDrawables);
        } else {
            this.setBackgroundDrawable(mDrawables);
        }
    }
}
