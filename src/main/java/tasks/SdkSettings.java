package tasks;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.concurrent.Executor;

/**
 * The Facebook SDK's settings under the names the callers use; each call hands on to FacebookSdk.
 */
public final class SdkSettings {
    /** Told when the SDK's settings are known. */
    public interface Listener {
    }

    public static boolean isEnabled() {
        return FacebookSdk.getAutoLogAppEventsEnabled();
    }

    public static Executor getExecutor() {
        return FacebookSdk.getExecutor();
    }

    public static String getAppId() {
        return FacebookSdk.getApplicationId();
    }

    public static boolean isLoggingEnabled(LoggingBehavior behavior) {
        return FacebookSdk.isLoggingBehaviorEnabled(behavior);
    }
}
