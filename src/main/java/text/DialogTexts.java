package text;

import android.view.View;
import android.widget.TextView;

public final class DialogTexts {

    private DialogTexts() {
    }

    /** Sets the string resource, read through the owner view's context, on the text view. */
    public static void setText(View owner, int stringRes, TextView textView) {
        textView.setText(owner.getContext().getString(stringRes));
    }
}
