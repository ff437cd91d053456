/*
 * Stand-in for the Facebook login SDK (com.facebook.android:facebook-login, a sign-in service,
 * not rebuilt here): only the members DialogClickListener2 names, in their plainest form.
 */
package com.facebook.login

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A device-login dialog (compile-only plain form), for DialogClickListener2's retry: it puts the
 * content view back with [c] and starts the pending request [k] again.
 */
open class g_2 : DialogFragment() {
    /** The pending login request. */
    @JvmField
    var k: o_2.d_2? = null

    /** Builds the dialog's content view. */
    open fun c(isSmartLogin: Boolean): View = View(requireContext())

    /** Starts the login for [request]. */
    open fun k(request: o_2.d_2) {
        k = request
    }

    class a_2

    companion object {
        @JvmField
        val l = a_2()
    }
}
