package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import com.dratafen.android.leagueofquiz.R
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.store.core.api.Store
import particle.ParticleAnimator
import particle.initializer.PolarPositionInitializer
import particle.initializer.RotationInitializer
import particle.initializer.ScaleInitializer
import particle.modifier.ParticleAlphaModifier
import particle.modifier.ParticleScaleModifier

/**
 * methodIndex picks the action, which fixes the types runnableHolder and methodArgument must have.
 * A mismatch throws ClassCastException.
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

    /**
     * This constructor always selects case 1, pairing the view with a z4.d_2 holder.
     */
    constructor(auxHolder: View, runnableHolder: z4.d_2) {
        this.methodIndex = 1
        this.runnableHolder = runnableHolder
        this.methodArgument = auxHolder
    }


    override fun run() {
        when (methodIndex) {
            0 -> {
                val dialog = runnableHolder as CongratsDialog
                val v = methodArgument as View
                // The frame must be a ViewGroup, because the particle animator takes it as its
                // parent.
                val frame = dialog.findViewById<View>(R.id.dialog_board_win_anim_framelayout)
                //PARTICLES!
                val strokeScaleParticleAnimator = ParticleAnimator(
                        frame as ViewGroup, 12,
                        h0.b_2.getDrawable(dialog.activity, R.drawable.ic_star_congrats),
                        h0.b_2.getDrawable(dialog.activity, R.drawable.ic_star_congrats), 4000L)
                strokeScaleParticleAnimator.setupParticles()
                strokeScaleParticleAnimator.initializers.add(PolarPositionInitializer())
                strokeScaleParticleAnimator.initializers.add(RotationInitializer())
                strokeScaleParticleAnimator.initializers.add(ScaleInitializer(120f, 120f))
                val interpolator: Interpolator = LinearInterpolator()
                // The fade spans the last 1500 ms of the particle lifetime. For example, with
                // timeToLive 4000 the alpha changes from 2500 to 4000.
                strokeScaleParticleAnimator.modifiers.add(ParticleAlphaModifier(strokeScaleParticleAnimator.timeToLive -
                        1500, strokeScaleParticleAnimator.timeToLive, interpolator))
                strokeScaleParticleAnimator.modifiers.add(ParticleScaleModifier())
                strokeScaleParticleAnimator.emit(v)
            }
            1 -> {
                val view = methodArgument as View
                val observer = runnableHolder as z4.d_2
                if (!r5.a_2.b(z4.d_2::class.java)) {
                    try {
                        // Views other than EditText are ignored.
                        if (view is EditText) {
                            observer.b(view)
                        }
                    } catch (e: Throwable) {
                        r5.a_2.a(z4.d_2::class.java, e)
                    }
                }
            }
            2 -> {
                val loginLogger = runnableHolder as w5.n_2
                val bundle = methodArgument as Bundle
                // Any throwable goes to r5.a_2.a instead of escaping run.
                if (!r5.a_2.b(w5.n_2::class.java)) {
                    try {
                        loginLogger.b.b(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        r5.a_2.a(w5.n_2::class.java, e)
                    }
                }
            }
            // The completion state may be null and is passed on unchanged.
            3 -> ShowOperationState.a(runnableHolder as ShowOperationState, methodArgument as UnityAds.UnityAdsShowCompletionState?)
            else -> Store.a(runnableHolder as Int?, methodArgument as String?)
        }
    }
}
