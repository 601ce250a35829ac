/*
 * Sets an edit text's typeface from the first CustomFontEditText attribute. Short weight names map
 * to bundled font files under the fonts/ assets folder, loaded through FontCache. A missing
 * attribute or attribute set falls back to the regular weight. Any exception during lookup or
 * loading is printed and the default typeface stays.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.game.timer.FontCache;

import androidx.appcompat.widget.AppCompatEditText;

import com.dratafen.android.leagueofquiz.R;

import java.util.Locale;

public class CustomFontEditText extends AppCompatEditText {

    public CustomFontEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Declared outside the try so the finally block can recycle it even when a later step
        // throws.
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomFontEditText);

            String assetPath;
            if (attributeSet != null) {
                String fontName = typedArray.getString(0);
                if (fontName != null) {
                    // Matching ignores case using the default locale, so "Bold" and "bold" select
                    // the same file.
                    switch (fontName.toLowerCase(Locale.getDefault())) {
                        case "light":
                            assetPath = "Montserrat-Light.otf";
                            break;
                        case "bold":
                            assetPath = "Montserrat-Bold.otf";
                            break;
                        case "extrabold":
                            assetPath = "Montserrat-ExtraBold.otf";
                            break;
                        case "semibold":
                            assetPath = "Montserrat-SemiBold.otf";
                            break;
                        case "regular":
                            assetPath = "Montserrat-Regular.otf";
                            break;
                        case "black":
                            assetPath = "Montserrat-Black.otf";
                            break;
                        case "ulight":
                            assetPath = "Montserrat-UltraLight.otf";
                            break;
                        default:
                            // Unknown names are used as the asset file name
                            assetPath = fontName;
                            break;
                    }
                } else {
                    assetPath = "Montserrat-Regular.otf";
                }
            } else {
                assetPath = "Montserrat-Regular.otf";
            }

            // The path is relative to assets; an unknown name such as "x.ttf" loads "fonts/x.ttf".
            final Typeface typeface = FontCache.loadFont(getContext(), "fonts/" + assetPath);
            setTypeface(typeface);
        } catch (Exception e) {
            // Errors are only logged, and the constructor still completes with the default
            // typeface.
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}
