package showcase

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * One step of the guided tour, laid over the whole activity: the dimmed screen with the focus
 * circle and, on top, the step's own layout (customViewRes). A touch closes it when closeOnTouch
 * is set, and the queue listener then shows the next step.
 */
@SuppressLint("ViewConstructor")
class FancyShowCaseView(private val activity: Activity, val properties: ShowcaseProperties) : FrameLayout(activity) {

    fun show() {
        addView(FancyImageHolder(activity, properties), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (properties.customViewRes != 0) {
            val content = LayoutInflater.from(activity).inflate(properties.customViewRes, this, false)
            addView(content)
            properties.viewInflateListener?.onViewInflated(content)
        }
        (activity.window.decorView as ViewGroup).addView(this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && properties.closeOnTouch) {
            hide()
        }
        // The showcase takes every touch, so the screen below waits until it closes.
        return true
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
        properties.queueListener?.onNext()
    }
}
