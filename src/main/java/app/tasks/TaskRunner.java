/*
 * Pairs an executor with a map of pending string tasks keyed by string.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.Executor;

public class TaskRunner {
    public final Executor executor;
    /**
     * ArrayMap is not thread-safe, so access from several threads needs outside locking.
     */
    public final Map<String, Task<String>> pending = new androidx.collection.ArrayMap<>();

    public TaskRunner(Executor executor) {
        this.executor = executor;
    }
}
