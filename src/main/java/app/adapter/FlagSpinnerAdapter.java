/*
 * Shows each entry as a text label beside a flag image, using the same row for the spinner's
 * closed view and its drop-down list. The flag is not passed in with the entry but is looked up at
 * runtime as a drawable whose name is built from the entry's key.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

import app.model.StringPair;

import java.util.ArrayList;
import java.util.Locale;

public final class FlagSpinnerAdapter extends ArrayAdapter<StringPair> {
    public FlagSpinnerAdapter(SettingsActivity settingsActivity, ArrayList<StringPair> arrayList) {
        super(settingsActivity, R.layout.row_spinner_flag, arrayList);
    }

    public final View bindView(int i, View view, ViewGroup viewGroup) {
        StringPair item = getItem(i);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_spinner_flag, viewGroup, false);
        }

        TextView textNombre = view.findViewById(R.id.custom_flag_spinner_name_textview);
        ImageView imageIcono = view.findViewById(R.id.custom_flag_spinner_flag_imageview);
        textNombre.setText(item.value);
        // The name is "flag_" plus the key in lower case, so key "ES" looks up the drawable
        // "flag_es" in this app's package. Locale.ROOT keeps the lower-casing the same whatever
        // the device language is. getIdentifier returns 0 when no drawable has that name.
        imageIcono.setImageResource(getContext().getResources().getIdentifier("flag_" + item.key.toLowerCase(Locale.ROOT), "drawable", getContext().getPackageName()));
        return view;
    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }
}
