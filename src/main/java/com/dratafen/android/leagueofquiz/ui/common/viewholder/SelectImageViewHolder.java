/*
 * Shows one selectable profile image in a grid and marks the chosen one. The constructor sizes
 * images once from the screen width, and bind loads the image resource using that size. bind shows
 * the mark when this row's adapter position equals the activity's selected id and the activity
 * reports a null avatar URL. A tap passes the position to SelectImageProfileActivity.selectImage.
 * The context must be that activity, because both bind and the tap handler cast it.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.ui.settings.SelectImageProfileActivity;

import com.quizgame.android.core.net.navigation.NavigationHost;
import com.quizgame.android.core.ui.common.adapter.ThumbnailCallback;
import com.quizgame.android.core.ui.common.adapter.holder.RecyclerItemViewHolder;
import d.i.b.u;
import d.i.b.y;

public class SelectImageViewHolder extends RecyclerItemViewHolder {

    public ImageView backgroundImageView;
    public ImageView selectImageView;

    public long lastClickTime;
    public int imageSize;

    public SelectImageViewHolder(View itemView) {
        super(itemView);
        // Tamaño de la imagen
        int sw = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
        int mrg = (int) (getContext().getResources().getDimension(R.dimen.row_selectimage_padding) * 4);
        imageSize = sw - mrg;
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        Integer image = (Integer) item;

        SelectImageProfileActivity activity = (SelectImageProfileActivity) getContext();
        if (getAdapterPosition() == activity.getSelectedImageId() && activity.isAvatarUrlNull()) {
            selectImageView.setVisibility(View.VISIBLE);
        } else {
            selectImageView.setVisibility(View.GONE);
        }

        y imageRequest = u.a(activity).a(image);
        imageRequest.a(activity);
        imageRequest.b.a(imageSize, imageSize);
        imageRequest.a();
        imageRequest.a(backgroundImageView, new ThumbnailCallback(this));

        itemView.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Seleccionar imagen
            SelectImageProfileActivity selectImageActivity = (SelectImageProfileActivity) getContext();
            selectImageActivity.selectImage(getAdapterPosition());
            // Only this row's mark is shown here; the tap leaves the views of other rows as they
            // are.
            selectImageView.setVisibility(View.VISIBLE);
        });
    }

}
