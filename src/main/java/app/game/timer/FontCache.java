/*
 * Loads typefaces from the app assets once per path and keeps them in a shared, synchronized
 * Hashtable, so later calls with the same path return the same Typeface object.
 */
package app.game.timer;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Caches typefaces loaded from the assets.
 */
public final class FontCache {

    public static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface loadFont(final Context context, final String assetPath) {
        Typeface cachedFont = cache.get(assetPath);
        if (cachedFont != null) {
            return cachedFont;
        } else {
            Typeface font;
            try {
                font = Typeface.createFromAsset(context.getAssets(), assetPath);
                if (font != null) {
                    cache.put(assetPath, font);
                }
                return font;
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call tries the load
                // again.
                return null;
            }
        }
    }

}
