package app.anim.interpolation;

import android.view.animation.Interpolator;

import util.Interpolation;

public abstract class PiecewiseInterpolator implements Interpolator {

    /**
     * The lookup values. At least two are needed.
     */
    public final float[] values;
    /**
     * The width of the input range covered by each value.
     */
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;

        // One less than the number of values, so the last value sits at input 1
        step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {

        // Inputs outside the 0-1 range map to the end points.
        if (input >= 1.0f) return 1.0f;
        // The end points return 0 and 1 themselves, not the first and last values.
        if (input <= 0.0f) return 0.0f;

        // Index of the value below the input, leaving room for the one above it.
        int index = Math.min((int) ((values.length - 1) * input), values.length - 2);

        // Position of the input within that segment.
        float distance = input - index * step;

        // Blend the two neighbouring values.
        return Interpolation.lerp(values[index + 1], values[index], distance / step, values[index]);
    }
}
