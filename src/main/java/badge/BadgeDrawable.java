/*
 * Draws a filled red circle with the count text in the top-right corner of its bounds, and draws
 * nothing while visible is false. The caller sets count and visible directly on the public fields.
 * Neither field has a setter, so changing them does not request a redraw by itself.
 */
package badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;

/**
 * Círculo con el número de mensajes sin leer, en la esquina superior derecha del icono del chat.
 */
public class BadgeDrawable extends android.graphics.drawable.Drawable {
    public String count = "";
    public boolean visible;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textRect = new Rect();

    public BadgeDrawable(Context context) {
        badgePaint.setColor(ContextCompat.getColor(context, R.color.button_red));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 10 scaled by the display density, so about 10dp. On a density of 3 it
        // is 30 pixels.
        textPaint.setTextSize(context.getResources().getDisplayMetrics().density * 10);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a quarter of the shorter side, so the circle spans half of it. Bounds of
        // 48 by 48 give a radius of 12, centred 12 pixels in from the right and top edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        // getTextBounds measures the glyphs of count. Adding half their height to the circle's
        // centre sets the baseline so the digits sit roughly centred vertically, and the CENTER
        // alignment centres them horizontally.
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
