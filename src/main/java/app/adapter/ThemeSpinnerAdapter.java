/*
 * A spinner adapter for theme labels in which position 0 is drawn in a lighter grey and cannot be
 * selected, while the other entries use a darker grey. The same row is used for the closed view
 * and the drop-down.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

import androidx.core.content.ContextCompat;
import app.model.LabeledItem;

import java.util.ArrayList;

public final class ThemeSpinnerAdapter extends ArrayAdapter<LabeledItem> {

    public ThemeSpinnerAdapter(Context context, ArrayList<LabeledItem> arrayList) {
        // Layout id 0 is never used, because both view methods go through bindView, which inflates
        // row_spinner_theme.
        super(context, 0, arrayList);
    }

    public final View bindView(int i, View view, ViewGroup viewGroup) {
        LabeledItem item = getItem(i);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_spinner_theme, viewGroup, false);
        }

        TextView textNombre = view.findViewById(R.id.row_spinner_textview);
        // The colour is set in both branches because rows are recycled. A row first used for
        // position 0 would otherwise keep its colour at another position.
        if (i == 0) {
            textNombre.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        } else {
            textNombre.setTextColor(ContextCompat.getColor(getContext(), R.color.medium2_grey));
        }

        textNombre.setText(item.label);
        return view;
    }

    public boolean isEnabled(int i) {
        // Position 0 cannot be chosen, which is why it is drawn in a different colour above.
        return i != 0;
    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }
}
