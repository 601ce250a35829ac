package listener

/** Told when a showcase closes, so a queue can show the next one. */
interface QueueListener {
    fun onNext()
}
