/*
 * Fades a row's images in once Picasso reports a successful image load, using one 200 ms alpha
 * animation from fully transparent to opaque with an accelerating curve; a failed load changes
 * nothing.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.squareup.picasso.Callback;

public final class SelectImageFadeCallback implements Callback {

    public final SelectImageViewHolder holder;

    public SelectImageFadeCallback(SelectImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        fadeInAnimation.setDuration(200);

        holder.backgroundImageView.startAnimation(fadeInAnimation);
        // The select overlay is animated only when it is already visible, so a hidden overlay
        // stays hidden and does not flash during the fade.
        if (holder.selectImageView.getVisibility() == View.VISIBLE) {
            holder.selectImageView.startAnimation(fadeInAnimation);
        }
    }

    @Override
    public void onError() {
        // NOP
    }

}
