/*
 * Reads a string preference by key, falling back to defValue when it is absent, and returns what
 * BooleanPrefs.resolve makes of it with matchValue and defaultResult.
 */
package app.listeners;

import android.content.SharedPreferences;

import checks.NullChecks;
import prefs.BooleanPrefs;

public final class PreferenceReader {

    public static boolean readBoolean(SharedPreferences sharedPreferences, String key, String defValue, String matchValue, boolean defaultResult) {
        NullChecks.checkNotNull(sharedPreferences);
        String value = sharedPreferences.getString(key, defValue);
        return BooleanPrefs.resolve(value, matchValue, defaultResult);
    }
}
