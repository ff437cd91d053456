/*
 * Callback interface that delivers one string message to its implementer.
 */
package app.callback

interface SingleStringListener {
    fun onMessage(message: String)
}
