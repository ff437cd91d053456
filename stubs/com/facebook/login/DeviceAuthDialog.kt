/*
 * Stand-in for the Facebook login SDK (com.facebook.android:facebook-login, a sign-in service,
 * not rebuilt here): only the members DialogClickListener2 names, in their plainest form.
 */
package com.facebook.login

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A device-login dialog (compile-only plain form), for DialogClickListener2's retry: it puts the
 * content view back with [initializeContentView] and starts the pending [request] again.
 */
open class DeviceAuthDialog : DialogFragment() {
    /** The pending login request. */
    @JvmField
    var request: LoginClient.Request? = null

    /** Builds the dialog's content view. */
    open fun initializeContentView(isSmartLogin: Boolean): View = View(requireContext())

    /** Starts the login for [request]. */
    open fun startLogin(request: LoginClient.Request) {
        this.request = request
    }
}
