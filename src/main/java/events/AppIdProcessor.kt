package events

/** Takes the app ids whose processing is switched on; the last one stays in [appId]. */
object AppIdProcessor {
    @Volatile
    var appId: String? = null

    @JvmStatic
    fun process(appId: String?) {
        this.appId = appId
    }
}
