package app.defaults

interface IntDefaults {
    companion object {
        /**
         * Java callers read IntDefaults.start as a plain static field.
         */
        @JvmField
        val start = beginStart()

        // Computes the initial value of start at class initialisation
        @JvmStatic
        fun beginStart(): Int {
            return 0
        }
    }
}
