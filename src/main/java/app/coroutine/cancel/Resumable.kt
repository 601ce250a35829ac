/*
 * Declares a context getter and a tryResume that reports whether a result was accepted.
 */
package app.coroutine.cancel

import kotlin.coroutines.CoroutineContext

interface Resumable<R> {
    fun getContext(): CoroutineContext?

    fun tryResume(result: Any?, onCancellation: Any?): Boolean
}
