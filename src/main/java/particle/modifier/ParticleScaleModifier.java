package particle.modifier;

import particle.Particle;

/** Grows the particle from nothing to its initial scale over its whole life. */
public final class ParticleScaleModifier implements ParticleModifier {

    @Override
    public void apply(Particle particle, long elapsedMillis, long timeToLive) {
        particle.scale = particle.initialScale * Math.min(1f, (float) elapsedMillis / timeToLive);
    }
}
