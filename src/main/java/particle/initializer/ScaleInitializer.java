/*
 * Sets a particle's scale through Interpolation.lerp from a random fraction and the bounds given
 * by the caller.
 */
package particle.initializer;

import util.Interpolation;
import particle.Particle;

import java.util.Random;

public final class ScaleInitializer implements ParticleInitializer {

  public final float minScale, maxScale;

  public ScaleInitializer(float minScale, float maxScale) {
    // No check orders the bounds; they reach lerp as given.
    this.minScale = minScale;
    this.maxScale = maxScale;
  }

  @Override
  public void initialize(Particle particle, Random random) {
    particle.scale = Interpolation.lerp(maxScale, minScale, random.nextFloat(), minScale);
  }
}
