/*
 * Shows one selectable profile image in SelectImageProfileActivity's grid and tracks which image
 * is chosen. The selection lives in the activity's imageSelectedId and avatarUrl fields.
 * refreshSelection writes them and moves the check mark; bind reads them and shows the mark only
 * on the selected position, and only while no avatar URL is set. Images load through Picasso as
 * squares sized from the screen width.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import base.BaseActivity;

import app.settings.listeners.ShareClickListener;

import holder.BaseViewHolder;

public class SelectImageViewHolder extends BaseViewHolder {

    /**
     * Debounced to 300 ms per holder. With the selection at 2 and a tap on 5, imageSelectedId
     * becomes 5, row 2's mark is hidden if that row is on screen, and row 5's mark is shown. An
     * off-screen row 2 drops its mark on its next bind, because its position no longer matches.
     */
    public static void refreshSelection(SelectImageViewHolder holder) {
        if (SystemClock.elapsedRealtime() - holder.lastClickTime < 300) {
            return;
        }
        holder.lastClickTime = SystemClock.elapsedRealtime();
        SelectImageProfileActivity activity = (SelectImageProfileActivity) holder.getContext();
        // If the holder has no position, getAdapterPosition returns RecyclerView.NO_POSITION,
        // which is -1, and that value is stored as the selection.
        int pos = holder.getAdapterPosition();

        final int currentSelection = activity.imageSelectedId;
        activity.imageSelectedId = pos;
        // Clearing avatarUrl is required for bind to show the check on the chosen position.
        activity.avatarUrl = null;

        RecyclerView recycler = activity.findViewById(R.id.selectimage_recycleview);
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (layoutManager != null) {
            View previous = layoutManager.findViewByPosition(currentSelection);
            if (previous != null) {
                previous.findViewById(R.id.row_selectimage_select_circularimageview).setVisibility(View.GONE);
            }
        }
        holder.selectImageView.setVisibility(View.VISIBLE);
    }


    @BindView(R.id.row_selectimage_background_imageview)
    ImageView backgroundImageView;
    @BindView(R.id.row_selectimage_select_circularimageview)
    ImageView selectImageView;

    public long lastClickTime;

    public final int imageSize;


    public SelectImageViewHolder(final View itemView) {
        super(itemView);
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        // Based on the system display metrics: a screen 1080 px wide with 8 px padding gives 540 -
        // 32 = 508 px.
        imageSize = display.widthPixels / 2
                - (int) (getContext().getResources().getDimension(R.dimen.row_selectimage_padding) * 4.0F);
    }

    @Override
    public final void bind(Object entity, BaseActivity activity) {
        Integer adapterValue = (Integer) entity;
        SelectImageProfileActivity selectImageActivity = (SelectImageProfileActivity) getContext();
        if (getAdapterPosition() == selectImageActivity.imageSelectedId
                && selectImageActivity.avatarUrl == null) {
            selectImageView.setVisibility(View.VISIBLE);
        } else {
            selectImageView.setVisibility(View.GONE);
        }

        // Set image to background
        RequestCreator requestCreator = Picasso.with(selectImageActivity).load(adapterValue);
        // Tagging with the activity lets Picasso pause or cancel these requests as a group by that
        // tag.
        requestCreator.tag(selectImageActivity);
        // centerCrop needs the resize target set first.
        requestCreator.resize(imageSize, imageSize);
        requestCreator.centerCrop();
        requestCreator.into(backgroundImageView, new SelectImageFadeCallback(this));
        itemView.setOnClickListener(new ShareClickListener(this, 4));
    }




}
