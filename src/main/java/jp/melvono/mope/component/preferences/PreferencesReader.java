/*
 * Reads stored values from a SharedPreferences that the caller supplies, through static getters.
 * Each getter returns a fixed default when its key has never been written, so callers need no
 * presence check.
 */
package jp.melvono.mope.component.preferences;

import android.content.SharedPreferences;

public class PreferencesReader {

    public static final String GEOHASH_TOKYO = "xn774c0";

    /**
     * Every visibility flag, including the my-place one, defaults to true, so each carrier counts
     * as visible until a false is stored; no setter for these flags appears in PreferencesWriter.
     */
    public static boolean getDocomoWifiVisible(final SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.CARRIER_VISIBLE_DOCOMO_WIFI, true);
    }

    public static boolean getYahooVisible(final SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.CARRIER_VISIBLE_YAHOO, true);
    }

    public static boolean getFreeSpotVisible(final SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.CARRIER_VISIBLE_FREE_SPOT, true);
    }

    public static boolean getFletsSpotVisible(final SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.CARRIER_VISIBLE_FLETS_SPOT, true);
    }

    public static boolean getSoftbankVisible(final SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.CARRIER_VISIBLE_SOFTBANK, true);
    }

    /**
     * Zoom defaults to 0 while latitude and longitude default to fixed non-zero coordinates, so an
     * empty store yields those coordinates at zoom 0. getFloat throws ClassCastException if a
     * non-float value was ever put under the same key.
     */
    public static float getPreviousZoom(final SharedPreferences preferences) {
        return preferences.getFloat(PreferencesKey.PREVIOUS_CAMERA_ZOOM, 0);
    }

    public static float getPreviousLatitude(final SharedPreferences preferences) {
        return preferences.getFloat(PreferencesKey.PREVIOUS_CAMERA_LATITUDE, 35.690205f);
    }

    public static float getPreviousLongitude(final SharedPreferences preferences) {
        return preferences.getFloat(PreferencesKey.PREVIOUS_CAMERA_LONGITUDE, 139.69379f);
    }

    /**
     * -1 is the value returned when setAccessPointIdBySearch has never stored an id.
     */
    public static long getAccessPointIdBySearch(final SharedPreferences preferences) {
        return preferences.getLong(PreferencesKey.ACCESS_POINT_ID_BY_SEARCH, -1);
    }

    public static boolean getMyPlaceVisible(final SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.MYPLACE_VISIBLE, true);
    }
}
