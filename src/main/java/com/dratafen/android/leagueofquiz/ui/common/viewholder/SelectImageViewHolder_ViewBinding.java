/*
 * Resolves the background image and selection-mark views of an image row by id into
 * SelectImageViewHolder's fields. Utils.findRequiredViewAsType throws an IllegalStateException if
 * either view is missing or of the wrong type, and unbind does nothing.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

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
