/*
 * Stand-in for the Facebook login SDK (com.facebook.android:facebook-login, a sign-in service,
 * not rebuilt here): only the type CallbackDispatcher names, in its plainest form.
 */
package com.facebook.login

/** A login handler. */
abstract class LoginMethodHandler
