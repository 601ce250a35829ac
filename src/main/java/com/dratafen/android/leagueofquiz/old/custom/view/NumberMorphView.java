/*
 * Draws one digit as a stroked outline of four cubic Bezier segments and animates a morph from one
 * digit to another. Each digit's shape comes from three tables indexed by digit: anchor points,
 * first control points and second control points. onDraw blends the current and target digit's
 * points by an eased fraction of progress, scales the path to the view and draws it. setNextNumber
 * sets the target and requests a frame, and onDraw keeps invalidating itself until the morph
 * finishes. currentNumber, targetNumber and progress are shared by both methods and index the
 * tables directly, so they must stay in 0–9.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dratafen.android.leagueofquiz.R;

import util.Interpolation;

public class NumberMorphView extends View {
    /**
     * Null until the first draw; scale is derived from it once, so a later change of view size
     * leaves the scale as it was.
     */
    public RectF bounds = null;
    /**
     * progress counts animation steps from 0 to 6, and the blend fraction is taken from progress /
     * 6.
     */
    public int currentNumber = 0, targetNumber = 0, progress = 0;
    public final Paint paint;
    public final Path path;
    public final AccelerateDecelerateInterpolator interpolator;
    /**
     * Time in milliseconds from SystemClock.elapsedRealtime of the last progress step.
     */
    public long lastFrameTime;
    public float scale;
    // Per digit: five end points of a path made of four cubic Bezier segments
    public final float[][][] anchorPoints = {
            {{44.5f, 100}, {100, 18}, {156, 100}, {100, 180}, {44.5f, 100}},
            {{77, 20.5f}, {104.5f, 20.5f}, {104.5f, 181}, {104.5f, 181}, {104.5f, 181}},
            {{56f, 60}, {144.5f, 61f}, {108, 122}, {57, 177}, {147, 177}},
            {{63.25f, 54}, {99.5f, 18}, {99.5f, 96}, {100, 180}, {56.5f, 143}},
            {{155, 146}, {43, 146}, {129, 25}, {129, 146}, {129, 179}},
            {{146, 20}, {91, 20}, {72, 78}, {145, 129}, {45, 154}},
            {{110, 20}, {110, 20}, {46, 126}, {153, 126}, {53.5f, 100}},
            {{47, 21f}, {158, 21f}, {120.67f, 73.34f}, {83.34f, 126.67f}, {46, 181}},
            {{101, 96}, {101, 19}, {101, 96}, {101, 179}, {101, 96}},
            {{146.5f, 100}, {47, 74}, {154, 74}, {90, 180}, {90, 180}}};
    // Per digit: first control point of each segment
    public final float[][][] controlPointsA = {
            {{44.5f, 60}, {133, 18}, {156, 140}, {67, 180}},
            {{77, 20.5f}, {104.5f, 20.5f}, {104.5f, 181}, {104.5f, 181}},
            {{59f, 2}, {144.5f, 78}, {94, 138}, {57, 177}},
            {{63f, 27}, {156, 18}, {158, 96}, {54, 180}},
            {{155, 146}, {43, 146}, {129, 25}, {129, 146}},
            {{91, 20}, {72, 78}, {97, 66}, {140, 183}},
            {{110, 20}, {71, 79}, {52, 208}, {146, 66}},
            {{47, 21f}, {158, 21f}, {120.67f, 73.34f}, {83.34f, 126.67f}},
            {{44, 95}, {154, 19}, {44, 96}, {154, 179}},
            {{124, 136}, {42, 8}, {152, 108}, {90, 180}}};
    // Per digit: second control point of each segment
    public final float[][][] controlPointsB = {
            {{67, 18}, {156, 60}, {133, 180}, {44.5f, 140}},
            {{104.5f, 20.5f}, {104.5f, 181}, {104.5f, 181}, {104.5f, 181}},
            {{143f, 4}, {130, 98}, {74, 155}, {147, 177}},
            {{86, 18}, {146, 96}, {150, 180}, {56, 150}},
            {{43, 146}, {129, 25}, {129, 146}, {129, 179}},
            {{91, 20}, {72, 78}, {145, 85}, {68, 198}},
            {{110, 20}, {48, 92}, {158, 192}, {76, 64}},
            {{158, 21f}, {120.67f, 73.34f}, {83.34f, 126.67f}, {46, 181}},
            {{44, 19}, {154, 96}, {36, 179}, {154, 96}},
            {{54, 134}, {148, -8}, {129, 121}, {90, 180}}};

    public NumberMorphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        interpolator = new AccelerateDecelerateInterpolator();
        // 7 dp converted to pixels, e.g. 21 px at a density of 3.
        float strokeDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeDp);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
        lastFrameTime = SystemClock.elapsedRealtime();
        setDrawingCacheEnabled(true);
        // In the layout editor the attributes are skipped, leaving digit 0 in white.
        if (attrs != null && !isInEditMode()) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumberMorphView);
            // Index 1 is the starting digit and index 0 the colour; setting targetNumber equal to
            // it means no morph starts.
            currentNumber = a.getInt(1, 0);
            paint.setColor(a.getColor(0, Color.WHITE));
            targetNumber = currentNumber;
            a.recycle();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes into an offscreen layer that is restored only outside edit mode.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The accelerate-decelerate curve eases the step count, e.g. progress 1 gives 1/6 ≈ 0.167
        // and t ≈ 0.067, while progress 3 gives t = 0.5.
        float t = interpolator.getInterpolation(progress / 6f);
        path.reset();
        float x, y;
        float[][] from = anchorPoints[currentNumber],
                to = anchorPoints[targetNumber],
                controlFrom1 = controlPointsA[currentNumber],
                controlFrom2 = controlPointsB[currentNumber],
                controlTo1 = controlPointsA[targetNumber],
                controlTo2 = controlPointsB[targetNumber];
        float[] point = from[0], target = to[0];
        // Each point moves from the current digit's shape towards the target digit's shape
        x = Interpolation.lerp(target[0], point[0], t, point[0]);
        // For example, the first y moving from digit 0 (100) to digit 1 (20.5) at t = 0.5 is (20.5
        // − 100) × 0.5 + 100 = 60.25.
        y = (target[1] - point[1]) * t + point[1];
        path.moveTo(x, y);
        // Four segments: step i uses control pair i − 1 and ends at anchor i.
        for (int i = 1; i < 5; i++) {
            float[] control1 = controlFrom1[i - 1], nextControl1 = controlTo1[i - 1], control, next;
            x = Interpolation.lerp(nextControl1[0], control1[0], t, control1[0]);
            y = Interpolation.lerp(nextControl1[1], control1[1], t, control1[1]);
            float[] control2 = controlFrom2[i - 1], nextControl2 = controlTo2[i - 1];
            control = new float[]{Interpolation.lerp(nextControl2[0], control2[0], t, control2[0]),
                    Interpolation.lerp(nextControl2[1], control2[1], t, control2[1])};
            point = from[i];
            target = to[i];
            next = new float[]{Interpolation.lerp(target[0], point[0], t, point[0]),
                    Interpolation.lerp(target[1], point[1], t, point[1])};
            path.cubicTo(x, y, control[0], control[1], next[0], next[1]);
        }
        // The scale is computed once, from the first drawn shape
        if (bounds == null) {
            bounds = new RectF();
            path.computeBounds(bounds, true);
            // The path is shrunk to 90% of the view over 110% of its bounds, e.g. width 300 and
            // bounds width 100 give 0.9 × 300 / 110 ≈ 2.45; the smaller of the two ratios is used
            // so that both dimensions fit.
            float sX = 0.9f * getWidth() / (bounds.width() * 1.1f);
            float sY = 0.9f * getHeight() / (bounds.height() * 1.1f);
            scale = sX > sY ? sY : sX;
        }
        Matrix matrix = new Matrix();
        // The scale is taken about the origin with no translation, so the shape's offset inside
        // the table box is scaled as well.
        matrix.setScale(scale, scale, 0, 0);
        path.transform(matrix);
        canvas.drawPath(path, paint);
        if (!isInEditMode()) {
            canvas.restoreToCount(sc);
        }
        // progress advances only when a frame comes more than 50 ms after the last step, so frames
        // in between redraw at the same t and a full morph takes at least about 300 ms.
        if (SystemClock.elapsedRealtime() - lastFrameTime > 50) {
            progress++;
            lastFrameTime = SystemClock.elapsedRealtime();
        }
        // After the sixth step the target becomes the current digit and one more frame draws it
        // in full. The view then stops redrawing until the next change.
        if (progress == 6) {
            progress = 0;
            currentNumber = targetNumber;
            invalidate();
        } else if (currentNumber != targetNumber)
            invalidate();
    }

    /**
     * number must be 0–9. progress is not reset here, so a call during a morph switches the blend
     * to the new target at the same step, and the drawn shape jumps.
     */
    public void setNextNumber(int number) {
        targetNumber = number;
        invalidate();
    }
}
