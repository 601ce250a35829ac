/*
 * Fades alpha out inside a time window, from the initialAlpha that Particle.start recorded down to
 * 0.
 */
package particle.modifier;

import android.view.animation.Interpolator;

import particle.Particle;

/** Fades the particle from its initial alpha to 0 between startMillis and endMillis. */
public final class ParticleAlphaModifier implements ParticleModifier {

    public final long startMillis, endMillis;
    public final Interpolator interpolator;

    public ParticleAlphaModifier(long startMillis, long endMillis, Interpolator interpolator) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long elapsedMillis, long timeToLive) {
        if (elapsedMillis < startMillis) {
            particle.alpha = particle.initialAlpha;
        } else if (elapsedMillis >= endMillis) {
            particle.alpha = 0f;
        } else {
            // E.g. a 200 to 1000 window at 600 ms gives 0.5, which a linear interpolator keeps, so
            // an initial alpha of 0.8 becomes 0.4. When endMillis is not above startMillis this
            // branch is never reached, so it never divides by zero.
            float t = interpolator.getInterpolation((float) (elapsedMillis - startMillis) / (endMillis - startMillis));
            particle.alpha = particle.initialAlpha * (1f - t);
        }
    }
}
