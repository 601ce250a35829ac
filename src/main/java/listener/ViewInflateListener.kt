package listener

import android.view.View

/** Told when a showcase has inflated its custom layout. */
interface ViewInflateListener {
    fun onViewInflated(view: View)
}
