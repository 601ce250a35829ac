/*
 * Sets a particle's rotation to a random whole number of degrees, from 0 to 359 with the fixed
 * bounds.
 */
package particle.initializer;

import particle.Particle;

import java.util.Random;

public final class RotationInitializer implements ParticleInitializer {

  public final int minRotation, maxRotation;

  public RotationInitializer() {
    this.minRotation = 0;
    this.maxRotation = 360;
  }

  @Override
  public void initialize(Particle particle, Random random) {

    int rotation;
    // The equality check avoids calling nextInt with a zero bound, which throws.
    if (minRotation != maxRotation) {
      rotation = minRotation + random.nextInt(maxRotation - minRotation);
    } else {
      rotation = minRotation;
    }
    particle.rotation = rotation;
  }
}
