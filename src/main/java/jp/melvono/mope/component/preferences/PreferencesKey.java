/*
 * Holds the string keys under which the previous camera latitude, longitude and zoom, five carrier
 * visibility flags, a my-place visibility flag and a searched access point id are stored in
 * SharedPreferences. PreferencesReader and PreferencesWriter both use these constants, so changing
 * a value orphans data already saved under the old key.
 */
package jp.melvono.mope.component.preferences;

public class PreferencesKey {

    public static final String PREVIOUS_CAMERA_LATITUDE = "PreviousCamera.Latitude";
    public static final String PREVIOUS_CAMERA_LONGITUDE = "PreviousCamera.Longitude";
    public static final String PREVIOUS_CAMERA_ZOOM = "PreviousCamera.Zoom";
    public static final String MYPLACE_VISIBLE = "MyPlace.Visible";

    public static final String CARRIER_VISIBLE_DOCOMO_WIFI = "CarrierVisible.DocomoWifi";
    public static final String CARRIER_VISIBLE_FLETS_SPOT = "CarrierVisible.FletsSpot";
    public static final String CARRIER_VISIBLE_FREE_SPOT = "CarrierVisible.FreeSpot";
    public static final String CARRIER_VISIBLE_SOFTBANK = "CarrierVisible.Softbank";
    public static final String CARRIER_VISIBLE_YAHOO = "CarrierVisible.Yahoo";

    public static final String ACCESS_POINT_ID_BY_SEARCH = "AccessPointIdBySearch";
}
