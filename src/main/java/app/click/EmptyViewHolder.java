/*
 * A row holder whose bind does nothing, leaving the inflated layout exactly as it was and ignoring
 * the object passed.
 */
package app.click;

import android.view.View;

import base.BaseActivity;
import holder.BaseViewHolder;

public final class EmptyViewHolder extends BaseViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object obj, BaseActivity act) {

    }
}
