/*
 * Binds a row that holds two buttons, giving each a new click listener that receives this holder
 * and the activity; the bound item itself is ignored.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;

import base.BaseActivity;
import app.click.CreateLeaguePrivateClickListener;
import app.click.CreateLeaguePublicClickListener;
import holder.BaseViewHolder;

public class CreateLeagueViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    @BindView(R.id.row_createleague_public_button)     Button joinPublicButton;
    @BindView(R.id.row_createleague_private_button)    Button createPrivateButton;

    public long lastClickTime;


    public CreateLeagueViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public final void bind(Object object, BaseActivity baseActivity) {

        // Listeners are replaced on every bind, so a recycled row never keeps one that refers to
        // an earlier activity.
        createPrivateButton.setOnClickListener(new CreateLeaguePrivateClickListener(this, baseActivity));
        joinPublicButton.setOnClickListener(new CreateLeaguePublicClickListener(0, this, baseActivity));
    }

}
