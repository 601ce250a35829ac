/*
 * Shows a single string in a row and makes the whole row clickable through
 * CreateLeaguePublicClickListener, which receives the code 1, this holder and the activity.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;

import base.BaseActivity;

import app.click.CreateLeaguePublicClickListener;

import holder.BaseViewHolder;

public class TextClickableViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.textviewholder_textview)
    TextView textView;

    public long lastClickTime;

    public TextClickableViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object entity, BaseActivity activity) {
        // A non-String entity makes this cast throw ClassCastException.
        final String dataEntity = (String) entity;
        textView.setText(dataEntity);
        itemView.setOnClickListener(new CreateLeaguePublicClickListener(1, this, activity));
    }
}
