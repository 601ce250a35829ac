/*
 * Assigns the holder's two Button fields from the row view through ButterKnife's required lookup,
 * which fails with an error naming the field when an id is missing or its view is not a Button.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class CreateLeagueViewHolder_ViewBinding implements Unbinder {

    public CreateLeagueViewHolder_ViewBinding(CreateLeagueViewHolder target, View view) {

        target.joinPublicButton =      Utils.findRequiredViewAsType(view, R.id.row_createleague_public_button,      "field 'joinPublicButton'", Button.class);
        target.createPrivateButton =   Utils.findRequiredViewAsType(view, R.id.row_createleague_private_button,     "field 'createPrivateButton'", Button.class);
    }

    @Override
    public void unbind() {

    }

}
