/*
 * Edit text that sets a Montserrat typeface from its first CustomFontEditText styleable attribute
 * each time it is constructed. A recognised weight keyword maps to a Montserrat file name, any
 * other value is used as a file name itself, and the chosen file is loaded from the fonts folder
 * through TypefaceLoader.
 */
package com.dratafen.android.leagueofquiz.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dratafen.android.leagueofquiz.Styleables;
import com.dratafen.android.leagueofquiz.font.TypefaceLoader;

import java.util.Locale;

/**
 * Implements edit text with custom font settable by code or XML atributes
 */

public class CustomFontEditText extends AppCompatEditText {

    // Font types
    private final static String Black = "Black";
    private final static String Bold = "Bold";
    private final static String ExtraBold = "ExtraBold";
    private final static String Light = "Light";
    private final static String Regular = "Regular";
    private final static String SemiBold = "SemiBold";
    private final static String UltraLight = "UltraLight";

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public CustomFontEditText(Context context) {
        super(context);
        applyFont(null);
    }

    /**
     * With no attributes, or with the attribute unset, Montserrat-Regular.otf is used. Keywords
     * match case-insensitively, so "Bold" loads fonts/Montserrat-Bold.otf and "ulight" loads
     * fonts/Montserrat-UltraLight.otf, while "Custom.ttf" loads fonts/Custom.ttf.
     */
    public final void applyFont(AttributeSet attrs) {
        TypedArray attributes = null;
        try {
            String fontName = "Montserrat-" + Regular + ".otf";
            // Init with attributes
            attributes = getContext().obtainStyledAttributes(attrs, Styleables.CustomFontEditText);

            // The one-argument constructor passes null, so its view keeps the regular default.
            if (attrs != null) {
                String fontAttribute = attributes.getString(0);
                // Select font, any other value is taken as the font file name
                if (fontAttribute != null) {
                    switch (fontAttribute.toLowerCase(Locale.getDefault())) {
                        case "bold": fontName = "Montserrat-" + Bold + ".otf"; break;
                        case "light": fontName = "Montserrat-" + Light + ".otf"; break;
                        case "regular": fontName = "Montserrat-" + Regular + ".otf"; break;
                        case "extrabold": fontName = "Montserrat-" + ExtraBold + ".otf"; break;
                        case "semibold": fontName = "Montserrat-" + SemiBold + ".otf"; break;
                        case "ulight": fontName = "Montserrat-" + UltraLight + ".otf"; break;
                        case "black": fontName = "Montserrat-" + Black + ".otf"; break;
                        default: fontName = fontAttribute; break;
                    }
                }
            }
            Typeface tf = TypefaceLoader.load(getContext(), "fonts/" + fontName);
            setTypeface(tf);
        } catch (Exception e) {
            // A failed lookup or load is only printed, and the view keeps the typeface it already
            // had.
            e.printStackTrace();
        } finally {
            // The typed array is recycled on every path, including failures; it is null only if
            // obtaining it threw.
            if (attributes != null) attributes.recycle();
        }
    }
}
