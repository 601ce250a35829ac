package text;

import android.view.View;
import android.widget.TextView;

/**
 * Sets a string resource, read through the given view's context, on a label.
 */
public final class DialogTexts {

    public static void setText(View view, int resId, TextView label) {
        label.setText(view.getContext().getString(resId));
    }
}
