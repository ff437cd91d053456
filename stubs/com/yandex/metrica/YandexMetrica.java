/*
 * Stand-in for the AppMetrica (YandexMetrica) analytics SDK, which no registry here serves.
 * Nothing is sent anywhere: it keeps the config, the auto-tracked application and the events it
 * is given in memory, where a run or a test can read them.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {
    private static YandexMetricaConfig config;
    private static Application trackedApplication;
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig newConfig) {
        config = newConfig;
    }

    public static void enableActivityAutoTracking(Application application) {
        trackedApplication = application;
    }

    /** Records an event as "name {attributes}". */
    public static void reportEvent(String name, Map<String, Object> attributes) {
        events.add(attributes == null || attributes.isEmpty() ? name : name + " " + attributes);
    }

    public static YandexMetricaConfig getConfig() {
        return config;
    }

    public static Application getTrackedApplication() {
        return trackedApplication;
    }

    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
