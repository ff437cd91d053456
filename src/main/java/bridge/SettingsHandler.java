package bridge;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Receives the app's cloudbridge settings; the last answer's JSON is kept in settings.
 */
public final class SettingsHandler implements GraphRequest.Callback {
    public static final SettingsHandler INSTANCE = new SettingsHandler();

    public static volatile JSONObject settings;

    @Override
    public void onCompleted(GraphResponse response) {
        settings = response.getJSONObject();
    }
}
