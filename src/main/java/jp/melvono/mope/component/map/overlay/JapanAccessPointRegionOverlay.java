/*
 * Draws a polygon for each three-character geohash cell that has access points of a visible
 * carrier. The query has no area filter, so it covers the whole data set rather than the area in
 * view. start restarts a single loader, onCreateLoader builds a
 * GeohashCharacters3AccessPointRegionLoader query against the Geohashes content URI, and
 * onLoadFinished adds the resulting polygons to the map. stop clears the map, hides the
 * indeterminate progress indicator and destroys the loader, and geohash and zoom changes are
 * ignored.
 */
package jp.melvono.mope.component.map.overlay;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

import jp.melvono.mope.android.provider.AccessPointsProvider;
import jp.melvono.mope.component.map.overlay.access_point_region.AccessPointRegion;
import jp.melvono.mope.component.util.SQLiteUtil;

public class JapanAccessPointRegionOverlay extends AccessPointMapOverlay implements LoaderManager.LoaderCallbacks<ArrayList<AccessPointRegion>> {
	/**
	 * Loader IDs are unique only within one LoaderManager, so this one must not clash with other
	 * loaders in the same activity.
	 */
	private static final int GEOHASHES_LOADER = 200;

	public JapanAccessPointRegionOverlay(GoogleMap googleMap, FragmentActivity activity) {
		super(googleMap, activity);
	}

	@Override
	public void stop() {
		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			googleMap.clear();
		}

		FragmentActivity fragmentActivity = getFragmentActivity();
		if (fragmentActivity != null) {
			fragmentActivity.setProgressBarIndeterminateVisibility(false);
		}

		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager != null) {
			// Destroying the loader means a load still running cannot deliver polygons to a map
			// that has just been cleared.
			loaderManager.destroyLoader(GEOHASHES_LOADER);
		}
	}

	@Override
	public void start() {
		stop();

		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager != null) {
			// restartLoader creates a fresh loader, so the carrier preferences are read again on
			// each start.
			loaderManager.restartLoader(GEOHASHES_LOADER, null, this);
		}
	}

	@Override
	public Loader<ArrayList<AccessPointRegion>> onCreateLoader(int loaderID, Bundle bundle) {
		GeohashCharacters3AccessPointRegionLoader loader = null;
		FragmentActivity activity = getFragmentActivity();

		if (activity != null) {
			switch (loaderID) {
			case GEOHASHES_LOADER:
				// Carrier ID
				ArrayList<String> visibleCarrierIDList = getVisibleCarrierID();
				// If no carrier is visible, no loader is built and null is returned.
				if (!visibleCarrierIDList.isEmpty()) {
					// Projection
					String[] projection = { "geohash", };

					// SelectionArgs
					String[] selectionArgs = visibleCarrierIDList.toArray(new String[0]);

					// SQLite PlaceHolder
					String placeHolder = SQLiteUtil.createPlaceHolder(selectionArgs.length);

					// Selection
					String selection = "geohash_length = 3 and carrier_id in (" + placeHolder + ")";

					// Sort Order
					String sortOrder = null;

					loader = new GeohashCharacters3AccessPointRegionLoader(activity, AccessPointsProvider.Geohashes.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
					// forceLoad is needed because this loader class does not start itself when it
					// is started.
					loader.forceLoad();
				}
				break;
			}
		}
		return (loader);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<AccessPointRegion>> loader, ArrayList<AccessPointRegion> accessPointRegionList) {
		// A null list means the query gave no cursor, and an empty list draws nothing.
		if (accessPointRegionList != null) {
			updateAccessPointRegion(accessPointRegionList);
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<AccessPointRegion>> arg0) {
	}

	@Override
	public void onChangeGeohash(GeoHash geohash) {
	}

	/**
	 * Adds one polygon per region, and drops the list if the map has already been collected.
	 */
	public void updateAccessPointRegion(ArrayList<AccessPointRegion> accessPointRegionList) {
		// Google Map
		GoogleMap googleMap = getGoogleMap();

		if (googleMap != null) {
			for (AccessPointRegion accessPointRegion : accessPointRegionList) {
				// The returned polygons are not kept, so only GoogleMap.clear in stop removes
				// them.
				googleMap.addPolygon(accessPointRegion.getPolygonOptions().visible(true));
			}
		}
	}

	@Override
	public void onChangeZoom(float cameraZoom) {
	}
}
