/*
 * A holder whose bind is empty, so the row keeps its inflated layout whatever object is passed in.
 */
package app.click;

import android.view.View;

import base.BaseActivity;
import holder.BaseViewHolder;

public final class PlaceholderViewHolder extends BaseViewHolder {

    public PlaceholderViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object obj, BaseActivity act) {

    }
}
