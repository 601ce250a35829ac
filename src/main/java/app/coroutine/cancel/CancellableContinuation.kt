/*
 * Keeps a lock-free state in a volatile field that is updated through the STATE field updater.
 * Resumes collect their values into a list. Cancel replaces the state with the CANCELLED marker
 * unless it is already COMPLETED. tryResume reports success only when resumeState returns 1, and
 * invoke lets this object act as a cancellation callback by forwarding to cancel.
 */
package app.coroutine.cancel

import concurrent.CancellationHandler
import concurrent.PendingOperation
import concurrent.SegmentWaiter
import app.click2.GameRepository
import markers.StateMarkers
import runtime.ExecutionContext
import segments.Segment
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class CancellableContinuationImpl<T> : CancellationHandler(),
    Resumable<T>,
    SegmentWaiter {

    @Volatile
    private var state: Any? = null

    override fun getContext(): ExecutionContext? {
        return null
    }

    override fun tryResume(value: Any?, idempotent: Any?): Boolean {
        return resumeState(value) == 1
    }

    override fun cancel(cause: Throwable?) {
        while (true) { // lock-free loop on state
            val state = this.state
            if (state === StateMarkers.COMPLETED) { // already complete -- do nothing
                return
            }
            // Any other state, including a list of resumed values, is overwritten; a failed
            // compare-and-set means the state changed, so the loop reads it again.
            if (STATE.compareAndSet(this, state, StateMarkers.CANCELLED)) {
                return
            }
        }
    }

    override fun registerSegment(segment: Segment<*>, index: Int) {}

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    /**
     * Returns 1 when value was recorded, 2 when the state is CANCELLED, and 3 when it is COMPLETED
     * or a Cancelled instance; each failed compare-and-set retries from a fresh read.
     */
    fun resumeState(value: Any?): Int {
        while (true) {
            val state = this.state
            if (state is PendingOperation) {
                // A PendingOperation state makes this loop spin until another thread replaces it.
                continue
            }
            if (state == StateMarkers.COMPLETED || state is CancellableContinuationImpl<*>.Cancelled) {
                return 3
            }
            if (state == StateMarkers.CANCELLED) {
                return 2
            }
            if (state == StateMarkers.INITIAL) { // first resume
                val update = GameRepository.listOf(value)
                if (STATE.compareAndSet(this, state, update)) return 1
                continue
            }
            if (state !is List<*>) throw IllegalStateException("Unexpected state: $state")
            // Builds a new list instead of changing the current one, so the compare-and-set
            // succeeds only if no other resume appended in between; for example, a state of [a]
            // plus b gives [a, b].
            val update = state + value
            if (STATE.compareAndSet(this, state, update)) return 1
        }
    }

    companion object {
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<CancellableContinuationImpl<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                CancellableContinuationImpl::class.java,
                Any::class.java,
                "state"
            )
    }

    inner class Cancelled
}
