package util;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Sets a drawable resource, read through the given view's context, on an icon.
 */
public final class IconUtils {

    public static void setIcon(View view, int resId, ImageView icon) {
        icon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), resId));
    }
}
