package tasks;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashreport.CrashHandler;

public final class ReportCallbacks {
    /** Turns crash reports on when the feature is enabled. */
    public static final FeatureManager.Callback CRASH_REPORT = enabled -> {
        if (enabled) {
            CrashHandler.enable();
        }
    };
}
