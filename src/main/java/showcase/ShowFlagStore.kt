package showcase

/**
 * Abstraction for persisting per-target "has this been shown" flags.
 */
interface ShowFlagStore {
    /**
     * The key may be null, and each implementation chooses how a null key maps to storage.
     */
    fun isShown(key: String?): Boolean
    fun markShown(key: String?)
}
