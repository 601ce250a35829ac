/*
 * Displays a single string with no click handling, using the same textviewholder_textview id as
 * the clickable variant.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;

import base.BaseActivity;

import holder.BaseViewHolder;

public class TextViewHolder extends BaseViewHolder {

    @BindView(R.id.textviewholder_textview)
    TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object entity, BaseActivity activity) {
        // A non-String entity throws ClassCastException here.
        final String dataEntity =  (String) entity;
        textView.setText(dataEntity);
    }
}
