/*
 * Sets a particle's alpha through Interpolation.lerp from a random fraction and the fixed bounds
 * 0.6 and 1.0.
 */
package particle.initializer;

import util.Interpolation;
import particle.Particle;

import java.util.Random;

/**
 * Initializes the particles with a random alpha.
 */
public final class AlphaInitializer implements ParticleInitializer {

  public final float minAlpha, maxAlpha;

  public AlphaInitializer() {
    this.minAlpha = 0.6f;
    this.maxAlpha = 1.0f;
  }

  @Override
  public void initialize(Particle particle, Random random) {
    // nextFloat supplies the fraction, from 0 inclusive up to 1 exclusive.
    particle.alpha = Interpolation.lerp(maxAlpha, minAlpha, random.nextFloat(), minAlpha);
  }
}
