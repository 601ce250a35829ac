package util;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public final class IconUtils {

    private IconUtils() {
    }

    /** Shows the drawable resource, read through the owner view's context, in the image view. */
    public static void setIcon(View owner, int drawableRes, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(owner.getContext(), drawableRes));
    }
}
