/*
 * Holds one access point's position, regional geohash, name, address and carrier, and lazily
 * builds and caches the MarkerOptions used to draw it. create keeps the application context and
 * builds those options at once. Because the loader calls create inside loadInBackground, that work
 * happens on the loader's worker thread. VisibleAccessPointTable later hands in the Marker it adds
 * through setMarker, and calls removeFromGoogleMap when the point leaves the view or its region is
 * dropped.
 */
package jp.melvono.mope.component.map.overlay.access_point;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.melvono.mope.component.definition.CarrierDefinition;
import jp.melvono.mope.component.map.marker_wrapper.MarkerWrapper;

public class AccessPoint {

	private Context mContext;
	private int mID;
	private LatLng mLatLng;
	private int mPrefectureID;
	/**
	 * Region key: the point's geohash cut by the loader to AccessPointManager.GEOHASH_LENGTH
	 * characters, used to group points in VisibleAccessPointTable.
	 */
	private String mRegionalGeohashString;
	private String mName;
	private String mAddress;
	private int mCarrierID;

	private MarkerOptions mMarkerOptions;
	/**
	 * Null while the point is not drawn; a non-null value means a marker for this point has been
	 * added to the map.
	 */
	private Marker mMarker;

	private AccessPoint(Context context, int id, LatLng latlng, String regionalGeohashString, String name, String address, int carrierID, int prefectureID) {
		mContext = context;

		mID = id;
		mLatLng = latlng;
		mName = name;
		mAddress = address;
		mCarrierID = carrierID;
		mPrefectureID = prefectureID;
		mRegionalGeohashString = regionalGeohashString;
		mMarkerOptions = null;
		mMarker = null;
	}

	public int getId() {
		return mID;
	}

	public int getPrefectureId() {
		return mPrefectureID;
	}

	public String getGeohashString() {
		return mRegionalGeohashString;
	}

	public LatLng getLatLng() {
		return mLatLng;
	}

	/**
	 * Built once and then reused. The title is the carrier name in brackets, a newline, then the
	 * point's name, wrapped by MarkerWrapper.createWrapperTitle with the access point type; the
	 * snippet is the address.
	 */
	public MarkerOptions getMarkerOptions() {
		if (mMarkerOptions == null) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(mLatLng);
			String title = String.format("[%s]\n%s", CarrierDefinition.getName(mContext, mCarrierID), mName);
			title = MarkerWrapper.createWrapperTitle(title, MarkerWrapper.TYPE_ACCESS_POINT);
			markerOptions.title(title);
			String snippet = mAddress;
			markerOptions.snippet(snippet);
			markerOptions.icon(CarrierDefinition.getIcon(mContext, mCarrierID));
			mMarkerOptions = markerOptions;
		}

		return mMarkerOptions;
	}

	public Marker getMarker() {
		return mMarker;
	}

	public void setMarker(Marker marker) {
		mMarker = marker;
	}

	/**
	 * Clearing the reference after removing the marker lets showAccessPointMarkers add a new
	 * marker for this point later.
	 */
	public void removeFromGoogleMap() {
		if (mMarker != null) {
			mMarker.remove();
			mMarker = null;
		}
	}

	public static AccessPoint create(Context context, int id, LatLng latlng, String regionalGeohashString, String name, String address, int carrierID, int prefectureID) {
		// Stores the application context, so a cached point does not keep a reference to the
		// calling activity.
		AccessPoint accessPoint = new AccessPoint(context.getApplicationContext(), id, latlng, regionalGeohashString, name, address, carrierID, prefectureID);
		accessPoint.getMarkerOptions();

		return accessPoint;
	}

}
