/*
 * Returns a one-element iterator holding a new AndroidExceptionPreHandler. Any failure while
 * creating it is wrapped in ServiceConfigurationError, keeping the cause and its message.
 */
package app.services;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class ServiceLookup {

    public static Iterator iterateHandlers() {
        try {
            return Arrays.asList(new kotlinx.coroutines.CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
