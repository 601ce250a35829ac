/*
 * Binds SelectImageViewHolder's background and check-mark image views by id from the row view,
 * throwing with the field name if either is missing or is not an ImageView; unbind does nothing.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratafen.android.leagueofquiz.R;

public class SelectImageViewHolder_ViewBinding implements Unbinder {

    public SelectImageViewHolder_ViewBinding(SelectImageViewHolder target, View source) {
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.row_selectimage_background_imageview, "field 'backgroundImageView'", ImageView.class);
        target.selectImageView = Utils.findRequiredViewAsType(source, R.id.row_selectimage_select_circularimageview, "field 'selectImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
