/*
 * Assigns the two buttons of the create-league row to CreateLeagueViewHolder's fields by id,
 * throwing if either is absent or not a Button; bind sets listeners on both, so this must run
 * first.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class CreateLeagueViewHolder_ViewBinding implements Unbinder {

    public CreateLeagueViewHolder_ViewBinding(CreateLeagueViewHolder target, View source) {
        target.joinPublicButton = Utils.findRequiredViewAsType(source, R.id.row_createleague_public_button, "field 'joinPublicButton'", Button.class);
        target.createPrivateButton = Utils.findRequiredViewAsType(source, R.id.row_createleague_private_button, "field 'createPrivateButton'", Button.class);
    }

    @Override
    public void unbind() {

    }
}
