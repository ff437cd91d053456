/*
 * Holds two shared lambdas. One is a feature callback that enables ANR reporting. The other is a
 * cursor reader typed as EventStore.Function, the type tryWithCursor takes, which builds one
 * transport context per row.
 */
package tasks;

import android.database.Cursor;
import android.util.Base64;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.List;

import store.EventStore;

public final class SharedCallbacks {
    /** Turns ANR reports on when the feature is enabled. */
    public static final FeatureManager.Callback ANR_REPORT = enabled -> {
        if (enabled) {
            ANRHandler.enable();
        }
    };

    /** Reads rows of (_id, backend_name, priority, extras) into transport contexts. */
    public static final EventStore.Function<Cursor, List<TransportContext>> CONTEXT_READER = cursor -> {
        List<TransportContext> contexts = new ArrayList<>();
        // moveToNext starts before the first row and returns false after the last, so an empty
        // cursor gives an empty list.
        while (cursor.moveToNext()) {
            // A null extras column gives a context without extras; other text is Base64-decoded
            // with default flags.
            String extras = cursor.getString(3);
            // Columns are read by position, so the query must select them in the listed order;
            // column 0 is not read.
            contexts.add(TransportContext.builder()
                    .setBackendName(cursor.getString(1))
                    .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT))
                    .build());
        }
        return contexts;
    };
}
