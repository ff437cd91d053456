package com.facebook.appevents;

/** The app events setup step handed to the SDK executor. */
public final class b_2 implements Runnable {
    public static final b_2 c = new b_2();

    @Override
    public void run() {
        AppEventsManager.start();
    }
}
