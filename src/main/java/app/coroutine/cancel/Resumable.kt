package app.coroutine.cancel

import runtime.ExecutionContext

/**
 * A receiver of a result; getContext may return null when no context applies.
 */
interface Resumable<R> {
    fun getContext(): ExecutionContext?

    fun tryResume(result: Any?, onCancellation: Any?): Boolean
}
