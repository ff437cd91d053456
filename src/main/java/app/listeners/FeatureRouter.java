/*
 * Gathers several unrelated callbacks into one class, so each shared instance can be handed to a
 * different library hook. The hooks cover device-type detection, report feature checks, app-events
 * start-up, a cloud settings fetch, a transport-context query, a cursor row test, payload encoding
 * and thread-entry JSON parsing. Only apply and onCompleted look at mode; extract, parse and
 * onErrorResponse behave the same for every instance. A mode that a switch does not match falls to
 * that switch's default branch. For example, modes 4, 7 and 9 all encode payloads in apply, and
 * modes 0 and 2 both fetch cloud settings in onCompleted.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.JsonReader;

import app.tasks.ComponentRegistry;
import bridge.SettingsHandler;
import checks.NullChecks;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsManager;
import com.facebook.internal.FeatureManager;
import convert.Converter;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import errors.ErrorUtils;
import events.AppEventsTask;
import model.ReadOnlyList;
import model.ThreadEntry;
import payload.Payload;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import report.ReportJsonParser;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import store.EventStore;
import com.facebook.GraphRequest;
import tasks.ErrorCallbacks;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import tasks.ReportCallbacks;
import tasks.SdkSettings;
import tasks.SharedCallbacks;
import com.google.android.datatransport.Transformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public final class FeatureRouter implements LibraryVersionComponent.VersionExtractor, FeatureManager.Callback, SdkSettings.Listener, EventStore.Function, Converter.Mapping, ReportJsonParser.ObjectParser, Transformer, Response.ErrorListener {
    public static final FeatureRouter DEVICE_TYPE = new FeatureRouter(0);
    public static final FeatureRouter CRASH_REPORTS = new FeatureRouter(1);
    public static final FeatureRouter CLOUD_BRIDGE = new FeatureRouter(2);
    public static final FeatureRouter APP_EVENTS_SETUP = new FeatureRouter(3);
    public static final FeatureRouter SQL_QUERY = new FeatureRouter(4);
    public static final FeatureRouter ENCODE_BYTES = new FeatureRouter(7);
    public static final FeatureRouter TRANSPORT_QUERY = new FeatureRouter(5);
    public static final FeatureRouter CURSOR_COUNT = new FeatureRouter(6);
    public static final FeatureRouter UNUSED_SLOT = new FeatureRouter(9);
    public final int mode;

    public FeatureRouter(int mode) {
        this.mode = mode;
    }

    @Override
    public String extract(Object object) {
        Context context = (Context) object;
        int i = Build.VERSION.SDK_INT;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (i >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        if (i >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            return "embedded";
        }
        return "";
    }

    @Override
    public Object apply(Object object) {
        switch (mode) {
            case 5: {
                SQLiteDatabase database = (SQLiteDatabase) object;
                // The join keeps only transport contexts that have at least one event, and
                // distinct lists each such context once however many events it has. The cursor and
                // the reader go to EventStore.tryWithCursor, and its result is returned.
                return EventStore.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), SharedCallbacks.CONTEXT_READER);
            }
            case 6: {
                Cursor cursor = (Cursor) object;
                // Returns a Boolean: true when the cursor has one or more rows, false when it has
                // none.
                if (cursor.getCount() <= 0) {
                    return false;
                }
                return true;
            }
            default: {
                Payload payload = (Payload) object;
                Objects.requireNonNull(payload);
                ProtobufEncoder encoder = ComponentRegistry.registry;
                Objects.requireNonNull(encoder);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encode(payload, byteArrayOutputStream);
                } catch (IOException unused) {
                }
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        List list;
        jsonReader.beginObject();
        Integer importance = null;
        String name = null;
        ReadOnlyList frames = null;

        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            switch (nextName) {
                case "importance":
                    importance = jsonReader.nextInt();
                    break;
                case "name":
                    name = jsonReader.nextString();
                    Objects.requireNonNull(name, "Null name");
                    break;
                case "frames":
                    // Each array element is read by ReportJsonParser.parseFrame. An empty array
                    // still yields a non-null list, so frames then counts as present.
                    ArrayList arrayList = new ArrayList();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        arrayList.add(ReportJsonParser.parseFrame(jsonReader));
                    }
                    jsonReader.endArray();
                    list = arrayList;
                    frames = new ReadOnlyList(list);
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Each absent required key adds its name to this text, so an object holding only
        // importance fails with name and frames listed. The entry is built only when nothing was
        // added, with null as its last argument.
        String string = "";
        if (name == null) {
            string = string + " name";
        }
        if (importance == null) {
            string = TextUtil.append(string, " importance");
        }
        if (frames == null) {
            string = TextUtil.append(string, " frames");
        }
        if (string.isEmpty()) {
            return new ThreadEntry(name, importance.intValue(), frames, null);
        }
        throw new IllegalStateException(TextUtil.append("Missing required properties:", string));
    }

    /**
     * The feedback request's error listener (DEVICE_TYPE): a failed send leaves the feedback sheet
     * open as it is.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onCompleted(boolean enabled) {
        switch (mode) {
            case 1: {
                // Crash, error and ANR reporting are each checked only when the SDK setting is
                // also enabled, and each check uses its own callback.
                if (enabled && SdkSettings.isEnabled()) {
                    FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, ReportCallbacks.CRASH_REPORT);
                    FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, ErrorCallbacks.ERROR_REPORT);
                    FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, SharedCallbacks.ANR_REPORT);
                    return;
                }
                return;
            }
            case 3:
                if (enabled) {
                    // Skipped entirely once CrashShieldHandler has flagged AppEventsTask.
                    // Otherwise AppEventsManager.start runs on the SDK executor, not on the
                    // calling thread.
                    if (!CrashShieldHandler.isObjectCrashing(AppEventsTask.class)) {
                        try {
                            SdkSettings.getExecutor().execute(AppEventsManager::start);
                            return;
                        } catch (Exception unused) {
                            return;
                        } catch (Throwable error) {
                            CrashShieldHandler.handleThrowable(error, AppEventsTask.class);
                        }
                    }
                }
                return;
            default:
                if (enabled) {
                    LoggingBehavior logBehavior = LoggingBehavior.APP_EVENTS;
                    try {
                        // the calls below may throw JSONException without declaring it
                        if (false) {
                            throw (JSONException) null;
                        }
                        SettingsHandler settingsHandler = SettingsHandler.INSTANCE;
                        final String settingsPath = NullChecks.concat(SdkSettings.getAppId(), "/cloudbridge_settings");
                        HttpMethod httpMethod = HttpMethod.GET;
                        // Sends a GET on the path built from the app id and /cloudbridge_settings,
                        // with no access token and no parameters. SettingsHandler.INSTANCE is the
                        // callback for the response to executeAsync.
                        GraphRequest request = new GraphRequest(null, settingsPath, null, httpMethod, settingsHandler);
                        SdkSettings.isLoggingEnabled(logBehavior);
                        request.executeAsync();
                    } catch (JSONException e) {
                        ErrorUtils.describe(e);
                        SdkSettings.isLoggingEnabled(logBehavior);
                    }
                }
                return;
        }
    }
}
