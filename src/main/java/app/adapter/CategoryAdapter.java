package app.adapter;

import app.model.LabeledItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratafen.android.leagueofquiz.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Shows each LabeledItem as a name and an icon. The same row is used for the closed spinner and
 * for its drop-down list.
 */
public final class CategoryAdapter extends ArrayAdapter<LabeledItem> {

    public CategoryAdapter(Context context, ArrayList<LabeledItem> YearDatas) {
        // Resource 0 is passed because bindView inflates row_category itself.
        super(context, 0, YearDatas);
    }

    // Función para mostrar cada elemento interno del Spinner
    public final View bindView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        LabeledItem yearData = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // A row is inflated only when none is recycled. A recycled row has its text and icon
            // overwritten below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
        }
        // Lookup view for data population
        TextView textNombre = (TextView) convertView.findViewById(R.id.row_category_name_textview);
        ImageView imageIcono = (ImageView) convertView.findViewById(R.id.row_category_icon_imageview);
        // Populate the data into the template view using the data object
        textNombre.setText(yearData.label);
        // state is used as a drawable resource id.
        imageIcono.setImageDrawable(ContextCompat.getDrawable(getContext(), yearData.state));
        // Return the completed view to render on screen
        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Both views share bindView, so the selected item looks like its list row.
        return bindView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
