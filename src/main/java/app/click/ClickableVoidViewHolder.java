/*
 * A row holder that binds no data of its own: binding only attaches a GameClickListener built with
 * code 2 and this holder, and the bound object is ignored.
 */
package app.click;

import android.view.View;

import base.BaseActivity;
import holder.BaseViewHolder;
import app.ui.dialog.GameClickListener;

public final class ClickableVoidViewHolder extends BaseViewHolder {

    public ClickableVoidViewHolder(View view) {
        super(view);
    }

    public long lastClickTime;
    public static final int defaultType;

    static {
        defaultType = 0;
    }

    @Override
    public void bind(Object obj, BaseActivity act) {
        GameClickListener rMatchClick = new GameClickListener(2, this, act);
        itemView.setOnClickListener(rMatchClick);
    }
}
