/*
 * A spinner adapter in which the first entry acts as a hint. That entry is drawn in the text
 * view's hint colour and cannot be selected, while every other entry uses a fixed grey. The closed
 * view is inflated here from layoutResId, while drop-down rows come from ArrayAdapter's default
 * building and are then recoloured.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

import androidx.core.content.ContextCompat;
import app.model.NamedValue;
import app.ui.base.LoadingDialogActivity;

import java.util.ArrayList;

public final class HintSpinnerAdapter extends ArrayAdapter<NamedValue> {
    /**
     * Resolved once in the constructor so that binding a row does not look the colour up each
     * time.
     */
    public final int itemTextColor;
    public final int layoutResId;
    /**
     * The constructor always sets this to true, so both view methods always recolour.
     */
    public final boolean tintFirstItem;

    public HintSpinnerAdapter(LoadingDialogActivity loadingDialogActivity, ArrayList<NamedValue> arrayList) {
        super(loadingDialogActivity, R.layout.row_spinner_text, arrayList);
        this.layoutResId = R.layout.row_spinner_text;
        this.tintFirstItem = true;
        this.itemTextColor = ContextCompat.getColor(loadingDialogActivity, R.color.medium2_grey);
    }

    public final boolean isEnabled(int i) {
        // Position 0 is the hint and cannot be chosen. All later positions can.
        return i > 0;
    }

    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The superclass builds the row from the layout given to the constructor. The cast needs
        // that row's root to be a TextView.
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        TextView textView = (TextView) dropDownView;
        if (this.tintFirstItem) {
            if (i == 0) {
                // The colour is set in both branches because drop-down rows are recycled. A row
                // first used for the hint would otherwise keep the hint colour at another
                // position.
                textView.setTextColor(textView.getCurrentHintTextColor());
            } else {
                textView.setTextColor(this.itemTextColor);
            }
        }
        return dropDownView;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        if (view == null) {
            inflate = LayoutInflater.from(getContext()).inflate(this.layoutResId, viewGroup, false);
        } else {
            inflate = view;
        }
        NamedValue item = getItem(i);
        // Unlike the drop-down, the closed view finds its text by id inside the inflated layout.
        TextView textView = (TextView) inflate.findViewById(R.id.row_spinner_textview);
        if (this.tintFirstItem) {
            if (i == 0) {
                textView.setTextColor(textView.getCurrentHintTextColor());
            } else {
                textView.setTextColor(this.itemTextColor);
            }
        }
        textView.setText(item.text);
        return inflate;
    }
}
