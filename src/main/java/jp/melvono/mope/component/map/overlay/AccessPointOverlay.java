/*
 * Runs the access point layer of the map through an AccessPointManager that start builds from the
 * visible carrier IDs and the hidden access point ID. Geohash and zoom changes are forwarded to
 * it, and stop halts it and clears the map.
 */
package jp.melvono.mope.component.map.overlay;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.component.map.overlay.access_point.AccessPointManager;

/**
 * アクセスポイントオーバーレイ
 * 
 */
public class AccessPointOverlay extends AccessPointMapOverlay {

	private AccessPointManager mAccessPointManager;
	private GeoHash mCurrentGeohash;

	/**
	 * コンストラクタ
	 * 
	 * @param googleMap {@link GoogleMap}
	 * @param activity {@link AccessPointMapActivity}
	 */
	public AccessPointOverlay(GoogleMap googleMap, AccessPointMapActivity activity) {
		super(googleMap, activity);
	}

	@Override
	public void stop() {
		// The manager is null until the first start, and start itself calls stop first, so stop
		// must cope with no manager.
		if (mAccessPointManager != null) {
			mAccessPointManager.stop();
		}
		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			// GoogleMap.clear removes every marker, polygon and overlay on the map, not only the
			// ones this overlay added.
			googleMap.clear();
		}
	}

	@Override
	public void start() {

		// 停止する。
		stop();

		// The carrier list and hidden ID are read only here, so changes to them take effect on the
		// next start.
		mAccessPointManager = new AccessPointManager(this, getVisibleCarrierID(), getInvisibleAccessPointId());
	}

	@Override
	public void onChangeGeohash(GeoHash geohash) {

		mCurrentGeohash = geohash;
		// Before the first start there is no manager, so the geohash is only stored.
		if (mAccessPointManager != null) {
			mAccessPointManager.reload(mCurrentGeohash);
		}
	}

	@Override
	public void onChangeZoom(float cameraZoom) {
		if (mAccessPointManager != null) {
			mAccessPointManager.updateAccessPointMarkers();
		}
	}
}
