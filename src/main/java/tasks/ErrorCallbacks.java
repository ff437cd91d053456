package tasks;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

public final class ErrorCallbacks {
    /** Turns error reports on when the feature is enabled. */
    public static final FeatureManager.Callback ERROR_REPORT = enabled -> {
        if (enabled) {
            ErrorReportHandler.enable();
        }
    };
}
