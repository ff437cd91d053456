package results

/** Told when work finished, with the error that stopped it or null. */
interface ResultCallback {
    fun onFinished(error: Exception?)
}
