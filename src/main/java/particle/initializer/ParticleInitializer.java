/*
 * Contract for a step that sets some fields of a particle using a supplied Random.
 */
package particle.initializer;

import particle.Particle;

import java.util.Random;

public interface ParticleInitializer {

  void initialize(Particle particle, Random random);
}
