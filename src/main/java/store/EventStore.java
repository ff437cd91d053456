package store;

import android.database.Cursor;

/** Helpers of the event store's database code. */
public final class EventStore {
    public interface Function<T, U> {
        U apply(T input);
    }

    /** Applies the function to the cursor and closes the cursor afterwards, whatever happens. */
    public static <T> T tryWithCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
