/*
 * Button that applies a font and a rounded background colour from XML attributes at construction.
 * The constructor reads allCaps, a background colour and a font name from the CustomFontButton
 * styleable. It maps the font name to a file under fonts/ and passes that path to
 * FontCache.loadFont. setCustomBackground builds the rounded background and can also be called
 * later with another colour.
 */
package com.dratafen.android.leagueofquiz.old.custom.view.button;

import app.game.timer.FontCache;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;

import java.util.Locale;

public class CustomFontButton extends Button {

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = null;

        // Default file used when attrs is null or no font name attribute is set.
        String font = "Montserrat-Regular.otf";

        try {

            // With no attributes only the default font is applied and the button keeps its theme
            // background.
            if (attrs != null) {

                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontButton);
                // Indexes 0, 1 and 2 must follow the attribute order in
                // R.styleable.CustomFontButton.
                String fontName = typedArray.getString(2);

                int background = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.transparent));
                setAllCaps(typedArray.getBoolean(0, false));

                // Called even without a background attribute, so the fallback is a rounded
                // transparent shape.
                setCustomBackground(background);

                // Names match case-insensitively: "Bold" becomes Montserrat-Bold.otf and is loaded
                // as fonts/Montserrat-Bold.otf, while an unknown value such as "Custom.ttf" is
                // loaded as fonts/Custom.ttf.
                if(fontName != null) {

                    // known weights map to bundled Montserrat files, anything else is used as a file name
                    switch (fontName.toLowerCase(Locale.getDefault())) {
                        case "black":
                            font = "Montserrat-Black.otf";
                            break;
                        case "bold":
                            font = "Montserrat-Bold.otf";
                            break;
                        case "extrabold":
                            font = "Montserrat-ExtraBold.otf";
                            break;
                        case "light":
                            font = "Montserrat-Light.otf";
                            break;
                        case "regular":
                            font = "Montserrat-Regular.otf";
                            break;
                        case "semibold":
                            font = "Montserrat-SemiBold.otf";
                            break;
                        case "ulight":
                            font = "Montserrat-UltraLight.otf";
                            break;
                        default:
                            font = fontName;
                    }
                }
            }

            Typeface tf = FontCache.loadFont(getContext(), "fonts/" + font);
            setTypeface(tf);
        } catch (Exception e) {
            // Any failure, including a font that cannot be loaded, is only logged; the button then
            // keeps the typeface it already had.
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when reading the attributes throws.
            if (typedArray != null)
                typedArray.recycle();
        }
    }

    public void setCustomBackground(int background) {
        GradientDrawable backgroundNormal = new GradientDrawable();
        backgroundNormal.setShape(GradientDrawable.RECTANGLE);
        // Dividing densityDpi by 160 converts 7 dp to pixels, e.g. 7 * 480 / 160 = 21 px on a 480
        // dpi screen.
        backgroundNormal.setCornerRadius(7 * (getResources().getDisplayMetrics().densityDpi / 160f));
        backgroundNormal.setColor(background);

        StateListDrawable states = new StateListDrawable();
        // Pressed and default states share one drawable, so the colour stays the same while
        // pressed.
        states.addState(new int[]{android.R.attr.state_pressed}, backgroundNormal);
        states.addState(new int[]{}, backgroundNormal);

        setBackground(states);
    }
}
