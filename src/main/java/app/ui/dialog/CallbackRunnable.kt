/*
 * Runs a deferred action chosen by an integer index, with its target and argument held as untyped
 * fields that are cast only inside run. Index 0 plays a star particle animation in a frame of a
 * CongratsDialog and starts it with a given view. Any other index does nothing.
 */
package app.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.dratafen.android.leagueofquiz.R
import particle.ParticleAnimator
import particle.initializer.PolarPositionInitializer
import particle.initializer.RotationInitializer
import particle.initializer.ScaleInitializer
import particle.modifier.ParticleAlphaModifier
import particle.modifier.ParticleScaleModifier

/**
 * The constructor stores its arguments unchecked, so a holder or argument of the wrong type fails
 * only when run executes.
 */
class CallbackRunnable : Runnable {

    val methodIndex: Int
    val runnableHolder: Any?
    val methodArgument: Any?

    constructor(methodName: Int, runnableHolder: Any?, auxHolder: Any?) {
        this.methodIndex = methodName
        this.runnableHolder = runnableHolder
        this.methodArgument = auxHolder
    }

    override fun run() {
        when (methodIndex) {
            0 -> {
                // Both casts throw unless the holder is a CongratsDialog and the argument is a
                // non-null View.
                val dialog = runnableHolder as CongratsDialog
                val v = methodArgument as View
                // This view is cast to ViewGroup below, and that cast throws if the id finds
                // nothing or finds a view that is not a group.
                val frame = dialog.findViewById<View>(R.id.dialog_board_win_anim_framelayout)
                //PARTICLES!
                val strokeScaleParticleAnimator = ParticleAnimator(
                        frame as ViewGroup, 12,
                        ContextCompat.getDrawable(dialog.activity, R.drawable.ic_star_congrats),
                        ContextCompat.getDrawable(dialog.activity, R.drawable.ic_star_congrats), 4000L)
                strokeScaleParticleAnimator.prepare()
                // Initializers and modifiers are added after prepare() and before start(v).
                strokeScaleParticleAnimator.initializers.add(PolarPositionInitializer())
                strokeScaleParticleAnimator.initializers.add(RotationInitializer())
                strokeScaleParticleAnimator.initializers.add(ScaleInitializer(120f, 120f))
                val interpolator: Interpolator = LinearInterpolator()
                // The alpha change is timed linearly from 1500 before timeToLive up to timeToLive;
                // with a timeToLive of 4000, that is 2500 to 4000.
                strokeScaleParticleAnimator.modifiers.add(ParticleAlphaModifier(strokeScaleParticleAnimator.timeToLive -
                        1500, strokeScaleParticleAnimator.timeToLive, interpolator))
                strokeScaleParticleAnimator.modifiers.add(ParticleScaleModifier())
                strokeScaleParticleAnimator.start(v)
            }
        }
    }
}
