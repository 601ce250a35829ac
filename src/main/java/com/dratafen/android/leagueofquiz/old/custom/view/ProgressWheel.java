/*
 * A circular progress view driven by setProgress and setText. Each of those stores its value and
 * requests a redraw. onDraw derives every size from the view's shorter side, so the stroke, arc
 * and text scale together.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular countdown: a bar of progress degrees (0 to 360) drawn clockwise from the top over a
 * light rim, with a short text in the centre.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xAADDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xFFFF8F00);
        textPaint.setColor(0xFF212121);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Degrees go straight to drawArc as the sweep, with no clamping. 180 fills half the wheel, and
     * 360 or more draws the full circle.
     */
    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    public void setText(String text) {
        // A null text becomes empty, so drawText always receives a string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        // The square of side size is centred in the view, then inset by half the stroke so the
        // thick line stays inside it. On a 200 by 100 view, size is 100 and stroke is 10, so the
        // arc rectangle runs from 55,5 to 145,95.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // drawArc measures angles from three o'clock, so -90 starts the bar at twelve o'clock, and
        // a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        textPaint.setTextSize(size / 3f);
        // Ascent is negative and descent is positive. Subtracting their half-sum from the centre
        // moves the baseline down enough to centre the text's height vertically.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }
}
