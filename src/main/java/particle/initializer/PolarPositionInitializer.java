/*
 * Places a particle at a random point given in polar form, as a whole-degree angle and a radius,
 * which is then turned into x and y offsets.
 */
package particle.initializer;

import util.Interpolation;
import particle.Particle;

import java.util.Random;

public final class PolarPositionInitializer implements ParticleInitializer {

  public final float minRadius, maxRadius;
  public final int minAngle, maxAngle;

  public PolarPositionInitializer() {

    this.minRadius = 0.0000001f;
    this.maxRadius = 0.0000001f;
    this.minAngle = 90;
    this.maxAngle = 90;
  }

  @Override
  public void initialize(Particle particle, Random random) {

    int angle = minAngle;
    // nextInt throws on a zero bound, hence this check. With different bounds the angle spans
    // minAngle up to maxAngle minus 1.
    if (maxAngle != minAngle) {
      angle += random.nextInt(maxAngle - minAngle);
    }
    float angleInRadians = (float) (angle * Math.PI / 180);
    float radius =
      Interpolation.lerp(maxRadius, minRadius, random.nextFloat(), minRadius);
    // At the fixed 90 degrees cos is near 0 and sin is 1, so the offset lies almost entirely along
    // y.
    particle.offsetX = (float) (radius * Math.cos(angleInRadians));
    particle.offsetY = (float) (radius * Math.sin(angleInRadians));
  }
}
