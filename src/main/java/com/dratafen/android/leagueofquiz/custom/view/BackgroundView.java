/*
 * Shows one background picture in a RoundedImageView that fills this layout, chosen by an integer
 * id. An id of -2 paints a solid colour instead of loading an image, -1 selects the wood drawable,
 * and any other value indexes Avatars.images, with out-of-range values falling back to index 0.
 * Construction reads the id from the first BackgroundView styleable attribute, defaulting to 9,
 * and loads that image without sizing. The public load methods set crop and clamp tiling, then
 * either load through Picasso unsized or compute a target width and height from screen metrics or
 * dimension resources and pass them to loadImageSized.
 */
package com.dratafen.android.leagueofquiz.custom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.roundedimageview.RoundedImageView;

import androidx.core.content.ContextCompat;
import com.dratafen.android.leagueofquiz.Styleables;
import com.dratafen.android.leagueofquiz.data.Avatars;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Background view
 * Used for have background like avatar with rounded rectangle
 */

public class BackgroundView extends RelativeLayout {

    // Main image
    public RoundedImageView backgroundImage;


    /**
     * Every constructor ends in init; this one uses the four-argument RelativeLayout constructor,
     * which exists only from API 21.
     */
    @TargetApi(21)
    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BackgroundView(Context context) {
        super(context);
        // Without XML attributes the styled-attribute lookup yields only defaults, so the view
        // starts with id 9.
        init(context, null);
    }

    /**
     * The same attrs also go to the RoundedImageView, so attributes set on this view in XML reach
     * the inner image too.
     */
    public void init(Context context, AttributeSet attrs) {
        // Create images
        backgroundImage = new RoundedImageView(context, attrs);

        // Main layout
        RelativeLayout.LayoutParams paramsmain = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(paramsmain);

        // Add layout parts to main
        this.addView(backgroundImage);

        // Init with attributes
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleables.BackgroundView);

        // Flag
        int id = attributes.getInt(0, 9);

        // Start binding
        setImages(id);

        // Release attributes
        attributes.recycle();
    }

    /**
     * With five avatar images, id 3 returns images[3], while 7 or -5 return images[0]. The load
     * methods handle -2 before calling this, so that id never reaches here from them.
     */
    public final int getImageResource(int id) {
        int imageResourceId;
        if (id == -1) imageResourceId = R.drawable.background_wood;
        else {
            if (id < 0 || id >= Avatars.images.length) id = 0;
            imageResourceId = Avatars.images[id];
        }
        return imageResourceId;
    }

    /**
     * Each public load method applies this first. loadImageSized does not call it, so direct calls
     * keep whatever scale type and tiling were set before.
     */
    public final void configureImageView() {
        this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.backgroundImage.setTileModeX(Shader.TileMode.CLAMP);
        this.backgroundImage.setTileModeY(Shader.TileMode.CLAMP);
    }

    /**
     * width and height are pixel sizes handed to the request. An id of -2 fills the image view's
     * background with the facebook_blue colour and loads nothing.
     */
    public final void loadImageSized(int id, int width, int height) {
        if (id == -2) {
            this.backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        } else {
            int imageResourceId = getImageResource(id);
            RequestCreator requestCreator = Picasso.with(this.getContext()).load(imageResourceId);
            requestCreator.b.a(width, height);
            requestCreator.d();
            requestCreator.a();
            requestCreator.into(this.backgroundImage, null);
        }
    }

    public void loadImageFullWidth(int id, int heightRes) {
        configureImageView();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The width is the full screen width in pixels, and the height is the dimension resource
        // truncated to int.
        int height = (int) getResources().getDimension(heightRes);
        loadImageSized(id, displayMetrics.widthPixels, height);
    }

    public void loadImageWithPadding(int id, int widthRes, int heightRes, int paddingRes) {
        configureImageView();
        if (id == -2) {
            this.backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        } else {
            int imageResourceId = getImageResource(id);
            if (widthRes != 0 && heightRes != 0) {
                float padding = getResources().getDimension(paddingRes);
                // Padding is subtracted from both sides: a 360 px width resource with 16 px
                // padding gives 360 - 32 = 328 px. paddingRes is read only when both size
                // resources are non-zero.
                int width = (int) getResources().getDimension(widthRes) - ((int)(padding*2));
                int height = (int) getResources().getDimension(heightRes);
                loadImageSized(id, width, height);
            } else {
                // A zero widthRes or heightRes skips sizing and loads the image at its own size.
                RequestCreator requestCreator = Picasso.with(this.getContext()).load(imageResourceId);
                requestCreator.d_4 = true;
                requestCreator.d();
                requestCreator.a();
                requestCreator.into(this.backgroundImage, null);
            }
        }
    }

    public void setImagesHalfScreen(int id) {
        configureImageView();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // On a 1080 x 2340 screen this requests 1080 x 1170 px.
        int height = displayMetrics.heightPixels / 2;
        loadImageSized(id, width, height);
    }

    public void setImages(int id) {
        // Zero resource ids select the unsized branch of loadImage.
        loadImage(id, 0, 0);
    }

    public void loadImage(int id, int widthRes, int heightRes) {
        configureImageView();
        if (id == -2) {
            this.backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        } else {
            int imageResourceId = getImageResource(id);
            // Both resources must be non-zero for a sized load, and the pixel sizes are their
            // dimension values truncated to int.
            if (widthRes != 0 && heightRes != 0) {
                int width = (int) getResources().getDimension(widthRes);
                int height = (int) getResources().getDimension(heightRes);
                loadImageSized(id, width, height);
            } else {
                RequestCreator requestCreator = Picasso.with(this.getContext()).load(imageResourceId);
                requestCreator.d_4 = true;
                requestCreator.a();
                requestCreator.into(this.backgroundImage, null);
            }
        }
    }
}
