/*
 * Opens the app's private "ads_location" preferences file once per instance and reads from it the
 * network chosen for the fourth ad location, which decides the ads this screen shows.
 */
package com.garrotra.top.sports.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad network chosen for each ad location of the app: "admob", "startadd" or "noad". */
public class AdsLocationPreferences {

    /**
     * These are public so that the tests write the same file and key that the screen reads.
     */
    public static final String NAME = "ads_location";
    public static final String FOURTH_LOCATION = "fourth_location";

    private final SharedPreferences preferences;

    public AdsLocationPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The network for this screen's location; empty when none is stored. */
    public String getFourthLocation() {
        return preferences.getString(FOURTH_LOCATION, "");
    }
}
