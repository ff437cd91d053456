/*
 * Packs several unrelated callbacks into one class whose mode number, fixed at construction, picks
 * the behaviour in the methods that switch on it; shared instances are kept as static constants.
 * The completion callback starts either the app events manager or the Tracker behind crash-shield
 * guards. The version extractor reports the installer package, and the JSON parser reads either a
 * report entry or a binary image record. The function either advances a cursor or turns a timeout
 * failure into a SynchronizationException.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import checks.NullChecks;
import store.EventStore;
import model.BinaryImage;
import model.ReportModel;
import report.ReportJsonParser;
import tracking.Tracker;

import java.io.IOException;
import java.util.Objects;

public final class MultiModeCallback implements OnCompleteListener, FeatureManager.Callback, EventStore.Function,
        LibraryVersionComponent.VersionExtractor, ReportJsonParser.ObjectParser, Continuation {

    /**
     * Read only by onCompleted, parse and apply; onComplete, extract and then behave the same in
     * every mode.
     */
    public final int mode;

    public MultiModeCallback(int mode){
        this.mode = mode;
    }

    /**
     * Does nothing beyond the parameter check on the finished task.
     */
    @Override public void onComplete(Task task) {
        NullChecks.checkNotNullParameter(task, "task1");
    }

    public static final MultiModeCallback MODE_0 = new MultiModeCallback(0);
    /**
     * Mode 1 starts AppEventsManager, and every other mode enables and starts the Tracker; nothing
     * happens when enabled is false.
     */
    @Override public void onCompleted(boolean enabled) {
        switch (mode) {
            case 1: {
                FacebookSdk helper = FacebookSdk.INSTANCE;
                if (enabled) {
                    // Skipped once the crash shield has flagged the class, and any throwable from
                    // start is handed to the shield instead of propagating.
                    if (CrashShieldHandler.isObjectCrashing(AppEventsManager.class)) {
                        return;
                    }

                    try {
                        AppEventsManager.start();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, AppEventsManager.class);
                    }

                }
                return;
            }
            default:
                if (enabled) {
                    Tracker tracker = Tracker.INSTANCE;
                    if (!CrashShieldHandler.isObjectCrashing(Tracker.class))
                        try {
                            Tracker.enabled = true;
                            tracker.start();
                        } catch (Throwable th) {
                            CrashShieldHandler.handleThrowable(th, Tracker.class);
                        }
                }
                return;
        }
    }

    public static final MultiModeCallback MODE_1 = new MultiModeCallback(1);
    /**
     * The argument must be a Context. Spaces and slashes in the installer name become underscores,
     * so "a b/c" gives "a_b_c", and an unknown installer (null) gives an empty string.
     */
    @Override public String extract(Object context){
        Context context1 = (Context) context;
        String assetPackName = context1.getPackageManager().getInstallerPackageName(context1.getPackageName());
        return assetPackName != null ? assetPackName.replace(' ', '_').replace('/', '_') : "";
    }

    public static final MultiModeCallback MODE_2 = new MultiModeCallback(2);
    /**
     * Ignores the task and always yields the boxed integer 403.
     */
    @Override public Object then(Task tr){
        return 403;
    }

    public static final MultiModeCallback MODE_5 = new MultiModeCallback(5);

    public static final MultiModeCallback MODE_6 = new MultiModeCallback(6);

    public static final MultiModeCallback MODE_7 = new MultiModeCallback(7);
    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Mode 7 delegates to the report entry reader; every other mode reads a binary image
        // object.
        switch (mode) {
            case 7:
                return ReportJsonParser.readEntry(jsonReader);
            default: {
                // Reads a binary image entry
                jsonReader.beginObject();
                Long baseAddress = null;
                Long size = null;
                String name = null;
                String uuid = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "name":
                            name = jsonReader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            break;
                        case "size":
                            size = jsonReader.nextLong();
                            break;
                        case "uuid":
                            // The uuid arrives Base64-encoded, and the decoded bytes become a
                            // string in the report charset.
                            uuid = new String(
                                    Base64.decode(jsonReader.nextString(), Base64.NO_WRAP), ReportModel.CHARSET);
                            break;
                        case "baseAddress":
                            baseAddress = jsonReader.nextLong();
                            break;
                        default:
                            // Unknown keys are skipped, so extra properties in the input are
                            // tolerated.
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // Collects the names of missing required fields: with size and name absent, the
                // message is "Missing required properties: size name". uuid is optional and may
                // stay null.
                String str =
                        ((baseAddress == null) ? " baseAddress" : "")
                                + ((size == null) ? " size" : "")
                                + ((name == null) ? " name" : "");
                if (!str.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" + str);
                }
                return new BinaryImage(baseAddress, size, name, uuid, null);
            }
        }
    }

    public static final MultiModeCallback MODE_8 = new MultiModeCallback(8);

    public static final MultiModeCallback MODE_9 = new MultiModeCallback(9);
    @Override
    public Object apply(Object input) {
        switch (mode) {
            case 4: {
                // Mode 4 always throws, keeping the given throwable as the cause.
                Throwable cause = (Throwable) input;
                throw new SynchronizationException("Timed out while trying to open db.", cause);
            }
            default:
                // Other modes treat the input as a Cursor and advance it one row, returning true
                // while a row exists.
                return ((Cursor) input).moveToNext();
        }
    }
}
