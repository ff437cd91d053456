package com.facebook.login

class o_2 {
    /** A login request. */
    class d_2
}
