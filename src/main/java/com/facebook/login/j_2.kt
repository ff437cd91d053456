package com.facebook.login

/** A login handler. */
class j_2
