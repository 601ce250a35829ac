/*
 * Draws a random speed and a whole-degree direction for a particle, then splits them into x and y
 * velocity with cosine and sine.
 */
package particle.initializer;

import util.Interpolation;
import particle.Particle;

import java.util.Random;

public final class PolarVelocityInitializer implements ParticleInitializer {

  public final float minSpeed, maxSpeed;
  public int minAngle, maxAngle;

  /**
   * The wrapping loops and the swap keep both angles non-negative with minAngle not above
   * maxAngle, so the nextInt bound stays positive. With the fixed 0 and 360 they change nothing.
   */
  public PolarVelocityInitializer(final float minSpeed, final float maxSpeed) {
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    this.minAngle = 0;
    this.maxAngle = 360;

    while (minAngle < 0) {
      minAngle += 360;
    }
    while (maxAngle < 0) {
      maxAngle += 360;
    }
    if (minAngle > maxAngle) {
      int temp = minAngle;
      minAngle = maxAngle;
      maxAngle = temp;
    }
  }

  @Override
  public void initialize(Particle particle, Random random) {

    float speed = Interpolation.lerp(maxSpeed, minSpeed, random.nextFloat(), minSpeed);
    int direction;
    if (maxAngle != minAngle) {
      // With 0 and 360 the direction ranges from 0 to 359 degrees.
      direction = minAngle + random.nextInt(maxAngle - minAngle);
    } else {
      direction = minAngle;
    }
    float angleInRadians = (float) (direction * Math.PI / 180);
    particle.velocityX = (float) (speed * Math.cos(angleInRadians));
    particle.velocityY = (float) (speed * Math.sin(angleInRadians));
  }
}
