/*
 * Sets a particle's x and y velocity separately, each from its own pair of bounds, unlike
 * PolarVelocityInitializer, which derives both from one speed and angle.
 */
package particle.initializer;

import util.Interpolation;
import particle.Particle;

import java.util.Random;

public final class VelocityInitializer implements ParticleInitializer {

  public final float minVelocityX, maxVelocityX;
  public final float minVelocityY, maxVelocityY;

  public VelocityInitializer(final float minVelocityX, final float maxVelocityX,
      final float minVelocityY, final float maxVelocityY) {
    this.minVelocityX = minVelocityX;
    this.maxVelocityX = maxVelocityX;
    this.minVelocityY = minVelocityY;
    this.maxVelocityY = maxVelocityY;
  }

  @Override
  public void initialize(Particle particle, Random random) {
    // Two separate nextFloat calls mean the x and y values are drawn independently of each other.
    particle.velocityX = Interpolation.lerp(maxVelocityX, minVelocityX, random.nextFloat(), minVelocityX);
    particle.velocityY = Interpolation.lerp(maxVelocityY, minVelocityY, random.nextFloat(), minVelocityY);
  }
}
