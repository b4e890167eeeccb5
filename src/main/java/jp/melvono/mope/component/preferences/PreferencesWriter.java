/*
 * Writes one value per call into a SharedPreferences that the caller supplies, under the same keys
 * PreferencesReader reads. Each method opens its own Editor and commits it synchronously,
 * returning the success flag from commit.
 */
package jp.melvono.mope.component.preferences;

import android.content.SharedPreferences;

/**
 * このクラスは PreferenceActivity のためのクラスではない。
 * あくまで SharedPreferences に書き込むためのクラスである。
 */
public class PreferencesWriter {

    /**
     * Because each setter commits on its own, saving latitude, longitude and zoom costs three
     * separate disk writes, and one failed write can leave the three values out of step. The float
     * type must match the getFloat used by PreferencesReader.
     */
    public static boolean setPreviousLatitude(SharedPreferences preferences, final float latitude) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(PreferencesKey.PREVIOUS_CAMERA_LATITUDE, latitude);
        return edit.commit(); // true : 書き込めた
                              // false : 書き込めなかった
    }

    public static boolean setPreviousLongitude(SharedPreferences preferences, final float longitude) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(PreferencesKey.PREVIOUS_CAMERA_LONGITUDE, longitude);
        return edit.commit(); // true : 書き込めた
                              // false : 書き込めなかった
    }

    public static boolean setPreviousZoom(SharedPreferences preferences, final float zoom) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(PreferencesKey.PREVIOUS_CAMERA_ZOOM, zoom);
        return edit.commit(); // true : 書き込めた
                              // false : 書き込めなかった
    }

    /**
     * PreferencesReader uses -1 as its default for this key, so storing -1 reads back the same as
     * never storing an id.
     */
    public static boolean setAccessPointIdBySearch(SharedPreferences preferences, final long ap_id) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(PreferencesKey.ACCESS_POINT_ID_BY_SEARCH, ap_id);
        return edit.commit(); // true : 書き込めた
                              // false : 書き込めなかった
    }
}
