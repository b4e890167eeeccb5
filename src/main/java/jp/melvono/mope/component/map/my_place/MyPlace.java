package jp.melvono.mope.component.map.my_place;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.melvono.mope.R;
import jp.melvono.mope.component.map.marker_wrapper.MarkerWrapper;

/**
 * A stored place shown as a map marker. create keeps the application context, so an instance does
 * not hold on to an Activity.
 */
public class MyPlace {

	/** ID */
	private int mID;

	/** Regional Geohash */
	private String mRegionalGeohashString;

	/** {@link Context} */
	private Context mContext;

	/** 緯度 */
	private double mLatitude;

	/** 経度 */
	private double mLongitude;

	/** 名称 */
	private String mName;

	/** 住所 */
	private String mAddress;

	/** {@link MarkerOptions} */
	private MarkerOptions mMarkerOptions;

	/** {@link Marker} */
	private Marker mMarker;

	private MyPlace(Context context, int ID, double latitude, double longitude, String regionalGeohashString, String name, String address) {
		mContext = context;
		mID = ID;
		mLatitude = latitude;
		mLongitude = longitude;
		mName = name;
		mAddress = address;
		mRegionalGeohashString = regionalGeohashString;

		mMarkerOptions = null;
		mMarker = null;
	}

	public int getId() {
		return mID;
	}

	public String getGeohashString() {
		return mRegionalGeohashString;
	}

	public MarkerOptions getMarkerOptions() {

		if (mMarkerOptions == null) {
			// MarkerOptions
			MarkerOptions markerOptions = new MarkerOptions();

			// 座標
			LatLng latlng = new LatLng(mLatitude, mLongitude);
			markerOptions.position(latlng);

			// マーカータイトル
			String markerTitle = MarkerWrapper.createWrapperTitle(mName, MarkerWrapper.TYPE_MY_PLACE);
			markerOptions.title(markerTitle);

			// マーカーの内容
			String markerSnippet = mAddress;
			markerOptions.snippet(markerSnippet);

			// マーカー・アイコン
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_place));

			// Cached; the fields never change after construction, so every call returns the same
			// options.
			mMarkerOptions = markerOptions;
		}

		return mMarkerOptions;
	}

	public Marker getMarker() {
		return mMarker;
	}

	/**
	 * {@link Marker} を設定する。
	 * 
	 * @param marker {@link Marker}
	 */
	public void setMarker(Marker marker) {
		mMarker = marker;
	}

	/**
	 * Google Map から {@link Marker} を削除する。
	 */
	public void removeFromGoogleMap() {
		if (mMarker != null) {
			mMarker.remove();
			// Cleared so a second call does nothing and getMarker returns null.
			mMarker = null;
		}
	}

	/*************************************************************************
	 * static factory methods
	 ************************************************************************/
	/**
	 * {@link MyPlace} を作成する。
	 * 
	 * @param context {@link Context}
	 * @param id ID
	 * @param latitude 緯度
	 * @param longitude 経度
	 * @param regionalGeohashString Regional Geohash
	 * @param name 名称
	 * @param address 住所
	 * @return {@link MyPlace}
	 */
	public static MyPlace create(Context context, int id, double latitude, double longitude, String regionalGeohashString, String name, String address) {
		// MyPlace
		MyPlace myPlace = new MyPlace(context.getApplicationContext(), id, latitude, longitude, regionalGeohashString, name, address);

		// MarkerOptions を生成しておく
		myPlace.getMarkerOptions();

		return (myPlace);
	}
}
