/*
 * Binds the textviewholder_textview view into TextViewHolder.textView, the same id
 * TextClickableViewHolder uses. A missing view, or one that is not a TextView, throws an
 * IllegalStateException.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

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
