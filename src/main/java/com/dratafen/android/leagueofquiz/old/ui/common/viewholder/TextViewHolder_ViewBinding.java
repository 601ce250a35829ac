/*
 * Assigns the holder's one text view by id from the row view; findRequiredViewAsType throws if it
 * is missing or is not a TextView, and unbind does nothing.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class TextViewHolder_ViewBinding implements Unbinder {

    public TextViewHolder_ViewBinding(TextViewHolder target, View source) {
        target.textView = Utils.findRequiredViewAsType(source, R.id.textviewholder_textview, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
