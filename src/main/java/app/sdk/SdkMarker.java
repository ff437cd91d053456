/*
 * Declares an empty interface with no members, marked with the KeepForSdk annotation.
 */
package app.sdk;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkMarker {
}
