/*
 * Stand-in for the Flurry analytics SDK and its service. The SDK versions Maven Central serves lack
 * setLogEnabled, init and onStartSession with a key. It keeps the calls the app makes
 * (setLogEnabled, init, logEvent, onStartSession, onEndSession) and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void logEvent(String eventId) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
