/*
 * Draws the background circle first, then clips the canvas to the same circle and lets the image
 * view draw its image inside it. The canvas is restored afterwards.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image cut to the largest circle that fits the view, drawn over a circle of the background colour
 * (transparent until setCircleBackgroundColor is called).
 */
public class CircularImageView extends AppCompatImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.TRANSPARENT);
    }

    public void setCircleBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. A 200 by 120 view gets a circle centred at 100,60
        // with radius 60, and the left and right of the image are cut off.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // The path is reused between draws, so it is reset before the circle is added; otherwise
        // circles would pile up in it.
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip to the image alone, so later drawing
        // on the same canvas is not clipped.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
