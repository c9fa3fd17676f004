/*
 * Logs named analytics events through the Firebase Analytics instance of the given context, always
 * with an empty parameter bundle.
 */
package com.selvelin.controlplagas.data.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FBAnalyticsHelper {

    /**
     * Logs an analytics event with no parameters.
     */
    public static void addEvent(Context context, String eventName) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, new Bundle());
    }
}
