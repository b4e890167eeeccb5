/*
 * Shows access point regions through an AccessPointRegionManager that start builds from the
 * visible carrier IDs and the child and parent geohash lengths given at construction. Geohash
 * changes are forwarded to that manager, zoom changes are ignored, and stop halts the manager and
 * clears the map.
 */
package jp.melvono.mope.component.map.overlay;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.component.map.overlay.access_point_region.AccessPointRegionManager;

public class AccessPointRegionOverlay extends AccessPointMapOverlay {

	private AccessPointRegionManager mAccessPointRegionManager;

	/**
	 * The child and parent lengths stay fixed for this overlay's lifetime and are handed to each
	 * manager it creates.
	 */
	private int mChildGeohashLength;

	private int mParentGeohashLength;

	private GeoHash mCurrentGeohash;

	/**
	 * コンストラクタ
	 * 
	 * @param googleMap {@link GoogleMap}
	 * @param activity {@link AccessPointMapActivity}
	 * @param childGeohashLength 子 Geohash の桁数
	 * @param parentGeohashLength 親 Geohash の桁数
	 */
	public AccessPointRegionOverlay(GoogleMap googleMap, AccessPointMapActivity activity, int childGeohashLength, int parentGeohashLength) {
		super(googleMap, activity);

		mChildGeohashLength = childGeohashLength;
		mParentGeohashLength = parentGeohashLength;
	}

	@Override
	public void stop() {
		if (mAccessPointRegionManager != null) {
			mAccessPointRegionManager.stop();
		}

		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			// This clears everything drawn on the map, including markers or polygons that other
			// code added.
			googleMap.clear();
		}
	}

	@Override
	public void start() {
		// The previous manager is stopped and the map cleared before the field is overwritten with
		// a new manager.
		stop();
		mAccessPointRegionManager = new AccessPointRegionManager(this, getVisibleCarrierID(), mChildGeohashLength, mParentGeohashLength);
	}

	@Override
	public void onChangeGeohash(GeoHash geohash) {
		mCurrentGeohash = geohash;

		// No manager exists before the first start, so the geohash is only kept in the field.
		if (mAccessPointRegionManager != null) {
			mAccessPointRegionManager.reload(mCurrentGeohash);
		}
	}

	@Override
	public void onChangeZoom(float cameraZoom) {
	}
}
