package particle.modifier;

import particle.Particle;

public interface ParticleModifier {

    /** Updates the particle for the time elapsed since it was emitted. */
    void apply(Particle particle, long elapsedMillis, long timeToLive);
}
