/*
 * Shows a background inside a relative layout through one full-size RoundedImageView, chosen by an
 * integer id. getBackgroundResource maps ids to drawables; -1 gives a wood drawable and -2 paints
 * a fixed color instead of an image. Each setImages variant first sets center-crop. It then picks
 * a target size from dimension resources, dialog dimensions, screen width or half screen, or fits
 * the image to the view, and loads it through Picasso. The constructor takes the initial id from
 * the BackgroundView styleable, defaulting to 9.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import avatar.AvatarResources;

import com.dratafen.android.leagueofquiz.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BackgroundView extends RelativeLayout {

    /**
     * Created in the constructor as the only child; every load method writes into it.
     */
    public RoundedImageView backgroundImage;

    public BackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Initialize the background ImageView
        this.backgroundImage = new RoundedImageView(context, attributeSet);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.backgroundImage.setLayoutParams(layoutParams);

        this.addView(backgroundImage);

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BackgroundView);
        // Index 0 is the styleable's first attribute; when it is absent, id 9 is used.
        setImages(typedArray.getInt(0, 9));
        typedArray.recycle();
    }

    public static int getBackgroundResource(int backgroundId) {
        // -1 is checked before the range test, so it is not turned into 0.
        if (backgroundId == -1) {
            return R.drawable.background_wood;
        }
        // Any other id outside 0 to 47 falls back to 0, so 48 or -5 both show the first drawable.
        // DRAWABLES must hold at least 48 entries.
        if (backgroundId < 0 || backgroundId >= 48) {
            backgroundId = 0;
        }

        return AvatarResources.DRAWABLES[backgroundId];
    }

    /**
     * CLAMP keeps the shader from repeating the bitmap past its edges.
     */
    public final void configureImageView() {
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setTileModeX(Shader.TileMode.CLAMP);
        backgroundImage.setTileModeY(Shader.TileMode.CLAMP);
    }

    public final void loadImage(int backgroundId, int width, int height) {
        // Only the background color changes; an image already loaded into the view stays.
        if (backgroundId == -2) {
            backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        } else {
            final int resourceId = getBackgroundResource(backgroundId);
            RequestCreator request = Picasso.with(getContext()).load(resourceId);
            // The image is decoded to exactly width × height and the overflow is cropped. Picasso
            // rejects negative sizes and a 0 × 0 resize.
            request.resize(width, height);
            request.centerCrop();
            // With a null callback, load success or failure is not reported.
            request.into(backgroundImage, null);
        }
    }

    public final void setImagesWithSize(int backgroundId, int widthId, int heightId) {
        configureImageView();

        if (backgroundId == -2) {
            backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        } else {

            final int backgroundResource = getBackgroundResource(backgroundId);
            // Explicit sizing needs both ids to be non-zero. Otherwise fit() waits for the view to
            // be measured and sizes the image to it.
            if (widthId != 0 && heightId != 0) {
                int width = (int) getResources().getDimension(widthId);
                int height = (int) getResources().getDimension(heightId);
                loadImage(backgroundId, width, height);
            } else {
                RequestCreator request = Picasso.with(getContext()).load(backgroundResource);
                request.fit();
                request.centerCrop();
                request.into(backgroundImage, null);
            }
        }
    }

    /**
     * Used by the constructor, so views inflated from XML take the fit-to-view path.
     */
    public void setImages(int backgroundId) {
        setImagesWithSize(backgroundId, 0, 0);
    }

    public final void setImagesForDialog(int backgroundId) {
        configureImageView();

        if (backgroundId == -2) {
            backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        } else {
            getBackgroundResource(backgroundId);
            // Dialog width minus padding on both sides, each truncated to int; 300 − 2 × 16 gives
            // 268.
            int width = (int) getResources().getDimension(R.dimen.dialog_bluzz_width) - (int) (getResources().getDimension(R.dimen.dialog_bluzz_padding) * 2);
            int height = (int) getResources().getDimension(R.dimen.dialog_bluzz_backgroundview_height);
            loadImage(backgroundId, width, height);
        }
    }

    public final void setImagesWithHeight(int backgroundId, int heightId) {
        configureImageView();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Uses the full screen width in pixels, whatever this view's own width is.
        int width = displayMetrics.widthPixels;
        int height = (int) getResources().getDimension(heightId);
        loadImage(backgroundId, width, height);
    }

    public void setImagesHalfScreen(int backgroundId) {
        configureImageView();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Integer halving, so a height of 1921 gives 960.
        int height = displayMetrics.heightPixels / 2;
        loadImage(backgroundId, width, height);
    }
}
