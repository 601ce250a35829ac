package showcase

import java.util.LinkedList
import listener.QueueListener

/** Shows the added showcases one after another, each when the previous one closes. */
class FancyShowCaseQueue {

    private val queue = LinkedList<FancyShowCaseView>()

    fun add(showcase: FancyShowCaseView): FancyShowCaseQueue {
        queue.add(showcase)
        return this
    }

    fun show() {
        val next = queue.poll() ?: return
        next.properties.queueListener = object : QueueListener {
            override fun onNext() = show()
        }
        next.show()
    }
}
