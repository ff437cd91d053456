package callbacks

/** An action without arguments, such as HomeActivity.callback. */
fun interface Callback {
    fun run()
}
