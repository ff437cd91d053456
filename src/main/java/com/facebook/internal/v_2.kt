package com.facebook.internal

class v_2 {
    /** Marks a callback. */
    interface b_2
}
