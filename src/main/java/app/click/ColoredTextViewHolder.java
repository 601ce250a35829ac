/*
 * Shows a ColorLabel in a row whose root view is a TextView, setting its text, text color and
 * background color.
 */
package app.click;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import base.BaseActivity;
import holder.BaseViewHolder;
import state.ColorLabel;

public final class ColoredTextViewHolder extends BaseViewHolder {

    public final int kind;

    public ColoredTextViewHolder(View view, int kind) {
        super(view);
        this.kind = kind;
    }

    @Override
    public void bind(Object obj, BaseActivity act) {
        int flag = kind;
        Context mContext;
        // Only kind 0 binds anything, and it requires the object to be a ColorLabel and itemView
        // to be a TextView. Any other kind leaves the view as it was.
        switch(flag) {
            case 0:
                ColorLabel label = (ColorLabel) obj;
                mContext = getContext();
                final TextView tv = (TextView) itemView;
                tv.setText(label.text);
                // The label's colors are resource ids, not ARGB values, so each is resolved
                // through ContextCompat.getColor against the holder's context before it is
                // applied.
                tv.setTextColor(ContextCompat.getColor(mContext, label.textColor));
                tv.setBackgroundColor(ContextCompat.getColor(mContext, label.backgroundColor));
                break;
        }
    }
}
