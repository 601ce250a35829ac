/*
 * Cursor adapter base class that keeps one layout resource for both normal and dropdown rows, plus
 * a LayoutInflater for inflating them.
 */
package app.cursor;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    public final int mDropDownLayout;
    public final LayoutInflater mInflater;
    public final int mLayout;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layout) {
        // Starts with no cursor; rows appear once one is supplied.
        super(context, null);
        this.mLayout = layout;
        this.mDropDownLayout = layout;
        this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
