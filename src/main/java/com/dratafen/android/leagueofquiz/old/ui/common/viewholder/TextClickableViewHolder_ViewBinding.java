/*
 * Binds the holder's single text view from the textviewholder_textview id, throwing with the field
 * name if the row lacks it or it is not a TextView.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class TextClickableViewHolder_ViewBinding implements Unbinder {

    public TextClickableViewHolder_ViewBinding(TextClickableViewHolder target, View source) {
        target.textView = Utils.findRequiredViewAsType(source, R.id.textviewholder_textview, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
