package unnamed

/** The client of the live call, or null when no call screen holds one. */
object WebRTCClientHolder {
    /**
     * Volatile, so that a clear made by end() on any thread is seen at once by the others.
     */
    @Volatile
    var webRTCClient: WebRTCClient? = null
}
