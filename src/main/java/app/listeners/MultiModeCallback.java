package app.listeners;

import accurate.weather.forecast.radar.alerts.activity.HomeActivity;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;

import checks.NullChecks;
import encoders.JsonEncoder;
import encoding.Encoding;
import eventstore.EventStore;
import model.BinaryImage;
import model.ReportModel;
import reports.ReportJsonParser;
import results.SharedResult;
import sdk.Sdk;
import shield.CrashGuard;
import sync.SyncException;
import tracking.Tracker;
import versions.LibraryVersions;

import java.io.IOException;
import java.util.Objects;

/**
 * One class serving several callback interfaces. Methods that switch on mode change behaviour by
 * it, and the rest ignore it.
 */
public final class MultiModeCallback implements OnCompleteListener, com.facebook.internal.k_2.a_2, EventStore.Function,
        LibraryVersions.VersionExtractor, ReportJsonParser.ObjectParser, Continuation {

    public final int mode;

    public MultiModeCallback(int mode){
        this.mode = mode;
    }

    /**
     * Does nothing beyond rejecting a null task.
     */
    @Override public void onComplete(Task task) {
        int zeroIndex = HomeActivity.ZERO_INDEX;
        NullChecks.checkNotNullParameter(task, "task1");
    }

    public static final MultiModeCallback MODE_0 = new MultiModeCallback(0);
    /**
     * When disabled, both branches do nothing. Anything thrown while enabling is passed to
     * CrashGuard, not rethrown, and a class CrashGuard marks as crashing is skipped.
     */
    @Override public void d(boolean enabled) {
        switch (mode) {
            case 1: {
                Sdk helper = Sdk.INSTANCE;
                if (enabled) {
                    if (CrashGuard.isCrashing(com.facebook.appevents.n_2.class)) {
                        return;
                    }

                    try {
                        com.facebook.internal.n_2 manager = com.facebook.internal.n_2.a;
                        com.facebook.appevents.m_2 listener = new com.facebook.appevents.m_2();
                        com.facebook.internal.n_2.e.add(listener);
                        com.facebook.internal.n_2.c();
                    } catch (Throwable th) {
                        CrashGuard.handle(th, com.facebook.appevents.n_2.class);
                    }

                }
                return;
            }
            default:
                if (enabled) {
                    Tracker tracker = Tracker.INSTANCE;
                    if (!CrashGuard.isCrashing(Tracker.class))
                        try {
                            // The flag is set before start() runs.
                            Tracker.enabled = true;
                            tracker.start();
                        } catch (Throwable th) {
                            CrashGuard.handle(th, Tracker.class);
                        }
                }
                return;
        }
    }

    public static final MultiModeCallback MODE_1 = new MultiModeCallback(1);
    /**
     * The argument must be a Context, or the cast throws. When the installer package name is null,
     * an empty string is returned.
     */
    @Override public String extract(Object context){
        Context context1 = (Context) context;
        String assetPackName = context1.getPackageManager().getInstallerPackageName(context1.getPackageName());
        return assetPackName != null ? FirebaseCommonRegistrar.a(assetPackName) : "";
    }

    public static final MultiModeCallback MODE_2 = new MultiModeCallback(2);
    @Override public Object then(Task tr){
        Object result = SharedResult.value;
        // Returns the boxed Integer 403 for any task.
        return 403;
    }

    public static final MultiModeCallback MODE_5 = new MultiModeCallback(5);

    public static final MultiModeCallback MODE_6 = new MultiModeCallback(6);

    public static final MultiModeCallback MODE_7 = new MultiModeCallback(7);
    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Mode 7 reads a generic entry. Every other mode reads one binary image object.
        switch (mode) {
            case 7:
                return ReportJsonParser.readEntry(jsonReader);
            default: {
                // Reads a binary image entry
                JsonEncoder helper = ReportJsonParser.ENCODER;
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
                            // uuid is optional. It is decoded from Base64 without line wrapping,
                            // then read as text in ReportModel.CHARSET.
                            uuid = new String(
                                    Base64.decode(jsonReader.nextString(), Base64.NO_WRAP), ReportModel.CHARSET);
                            break;
                        case "baseAddress":
                            baseAddress = jsonReader.nextLong();
                            break;
                        default:
                            // Unknown keys are skipped so that extra fields do not stop parsing.
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // baseAddress, size and name are required. For example, an object with only a name
                // fails with "Missing required properties: baseAddress size".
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
        // Mode 4 always throws and wraps the input throwable as the cause. Other modes cast the
        // input to a Cursor and return whether it moved to a next row.
        switch (mode) {
            case 4: {
                Throwable cause = (Throwable) input;
                Encoding helper = EventStore.ENCODING;
                throw new SyncException("Timed out while trying to open db.", cause);
            }
            default:
                return ((Cursor) input).moveToNext();
        }
    }
}
