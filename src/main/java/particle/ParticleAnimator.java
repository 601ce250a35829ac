/*
 * Runs a single particle burst over a ViewGroup. prepare() must come first, because start() only
 * initializes and animates the particles prepare() built; without it the overlay draws nothing.
 * Each frame the animator sets a shared elapsed time, runs every modifier on every particle and
 * invalidates the overlay. The overlay's onDraw then draws the particles at that time, and the
 * overlay is removed when the animation ends.
 */
package particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Random;

import particle.initializer.ParticleInitializer;
import particle.modifier.ParticleModifier;

/**
 * One-shot particle burst drawn on a view laid over the parent: prepare() builds the particles
 * (alternating the two drawables), start(anchor) emits them all from the anchor's centre and
 * animates them for timeToLive milliseconds, then removes the overlay.
 */
public class ParticleAnimator {

    public final ArrayList<ParticleInitializer> initializers = new ArrayList<>();
    public final ArrayList<ParticleModifier> modifiers = new ArrayList<>();
    public final long timeToLive;

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable, secondDrawable;
    private final ArrayList<Particle> particles = new ArrayList<>();
    private final Random random = new Random();

    public ParticleAnimator(ViewGroup parent, int maxParticles, Drawable drawable, Drawable secondDrawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        // A null second drawable makes every particle use the first one.
        this.secondDrawable = secondDrawable != null ? secondDrawable : drawable;
        this.timeToLive = timeToLive;
    }

    public void prepare() {
        particles.clear();
        for (int i = 0; i < maxParticles; i++) {
            // Even indices use the first drawable and odd ones the second; with 5 particles that
            // is 3 and 2.
            Drawable d = i % 2 == 0 ? drawable : secondDrawable;
            // Each particle gets its own copy, so alpha and bounds stay per particle.
            particles.add(new Particle(d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d));
        }
    }

    public void start(View anchor) {
        int[] parentLocation = new int[2];
        int[] anchorLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        anchor.getLocationInWindow(anchorLocation);
        // Window coordinates are made relative to the parent so the emitter sits in the overlay's
        // frame; e.g. a parent at (0, 100) and an 80 by 40 anchor at (40, 300) give (80, 220).
        final float emitterX = anchorLocation[0] - parentLocation[0] + anchor.getWidth() / 2f;
        final float emitterY = anchorLocation[1] - parentLocation[1] + anchor.getHeight() / 2f;
        for (Particle particle : particles) {
            for (ParticleInitializer initializer : initializers) {
                initializer.initialize(particle, random);
            }
            // start runs after all initializers, so initialAlpha and initialScale capture their
            // final values, which the modifiers then work from.
            particle.start(emitterX, emitterY);
        }

        final float density = parent.getResources().getDisplayMetrics().density;
        // A one-element array lets the update listener and the overlay's onDraw share the elapsed
        // time across the anonymous classes.
        final long[] elapsed = {0};
        final View overlay = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Particle particle : particles) {
                    particle.draw(canvas, density, elapsed[0]);
                }
            }
        };
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs linearly from 0 to timeToLive over timeToLive ms, so it is the
                // elapsed time in milliseconds, truncated to whole ms.
                elapsed[0] = (long) (float) (Float) animation.getAnimatedValue();
                for (Particle particle : particles) {
                    for (ParticleModifier modifier : modifiers) {
                        modifier.apply(particle, elapsed[0], timeToLive);
                    }
                }
                overlay.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so the overlay is
                // removed in that case too.
                parent.removeView(overlay);
            }
        });
        animator.start();
    }
}
