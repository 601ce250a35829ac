/*
 * Resolves a font file from a layout attribute and applies it as the view's typeface at
 * construction. The first attribute of the CustomFontTextView styleable is lowercased and matched
 * against weight words that map to Montserrat files; any other value is used unchanged as the file
 * name, and an absent value falls back to the regular file. The result is loaded from
 * "fonts/<name>" through FontCache.loadFont and set on the view.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import app.game.timer.FontCache;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratafen.android.leagueofquiz.R;

import java.util.Locale;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read below and recycled at the end of the constructor.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String fontName = "Montserrat-Regular.otf";
        // With no attributes at all, the regular default chosen above is kept.
        if (attrs != null) {
            // Index 0 is the styleable's first attribute; getString gives null when the layout
            // leaves it unset, which the else branch turns back into the regular file.
            fontName = a.getString(0);
            if (fontName != null) {
                // Map the weight given in the layout to a font file; unknown values are used as the file name
                switch (fontName.toLowerCase(Locale.getDefault())) {
                    case "light":
                        fontName = "Montserrat-Light.otf";
                        break;
                    case "ulight":
                        fontName = "Montserrat-UltraLight.otf";
                        break;
                    case "regular":
                        fontName = "Montserrat-Regular.otf";
                        break;
                    case "semibold":
                        fontName = "Montserrat-SemiBold.otf";
                        break;
                    case "bold":
                        fontName = "Montserrat-Bold.otf";
                        break;
                    case "extrabold":
                        fontName = "Montserrat-ExtraBold.otf";
                        break;
                    case "black":
                        fontName = "Montserrat-Black.otf";
                        break;
                }
            } else {
                fontName = "Montserrat-Regular.otf";
            }
        }
        // For example, a layout value of "SemiBold" lowercases to "semibold" and becomes
        // "fonts/Montserrat-SemiBold.otf".
        String path = "fonts/"+fontName;
        Typeface myTypeface = FontCache.loadFont(getContext(), path);
        setTypeface(myTypeface);
        a.recycle();
    }
}
