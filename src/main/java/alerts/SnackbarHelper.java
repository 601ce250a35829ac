/*
 * Builds a long Snackbar with an empty message on the given parent and paints its view in the
 * given color. It inflates the snackbar_wedge layout, puts the icon at the left of its text view,
 * and places that layout first inside the bar. The bar is returned without being shown.
 */
package alerts;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

// Snackbar con icono y color propios; el texto va en snackbar_wedge_textview.
public final class SnackbarHelper {

    public static BaseTransientBottomBar make(ViewGroup parent, Drawable icon, int color) {
        Snackbar bar = Snackbar.make(parent, "", Snackbar.LENGTH_LONG);
        ViewGroup view = (ViewGroup) bar.getView();
        view.setBackgroundColor(color);
        // Inflated with attachToRoot false, so the addView call below decides where it goes.
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.snackbar_wedge, view, false);
        ((TextView) content.findViewById(R.id.snackbar_wedge_textview)).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // Index 0 places the wedge layout before every child the bar's view already holds.
        view.addView(content, 0);
        return bar;
    }
}
