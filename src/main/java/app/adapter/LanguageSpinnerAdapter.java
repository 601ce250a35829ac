/*
 * Shows each entry as an icon and a text label, using the same row for the spinner's closed view
 * and its drop-down list. Each entry's code field serves as the icon's drawable resource id, so
 * the adapter does no lookup by name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

import androidx.core.content.ContextCompat;
import app.model.NamedValue;

import java.util.ArrayList;

public final class LanguageSpinnerAdapter extends ArrayAdapter<NamedValue> {
    public LanguageSpinnerAdapter(Context context, int i, ArrayList<NamedValue> arrayList) {
        // The layout id given here goes only to the superclass. bindView always inflates
        // row_spinner_language itself.
        super(context, i, arrayList);
    }

    public final View bindView(int i, View view, ViewGroup viewGroup) {
        NamedValue item = getItem(i);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_spinner_language, viewGroup, false);
        }

        ImageView imageIcono = view.findViewById(R.id.row_spinner_language_imageview);
        TextView textNombre = view.findViewById(R.id.row_spinner_language_textview);
        // item.code is passed straight to getDrawable as a resource id, so it must hold a valid
        // drawable id and not some other kind of code.
        imageIcono.setImageDrawable(ContextCompat.getDrawable(getContext(), item.code));
        textNombre.setText(item.text);
        return view;
    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }
}
