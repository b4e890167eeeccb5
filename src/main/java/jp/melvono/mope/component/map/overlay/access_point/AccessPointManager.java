/*
 * Coordinates loading and drawing of access point markers for an AccessPointMapOverlay. reload
 * compares the incoming geohash with the previous one. A new six-character region triggers
 * forceReload, which asks the table for the missing parts of that region and its neighbours, drops
 * regions outside that block and requests a load. A change only in the finer geohash just
 * refreshes the markers. mIsLoading and mNextCallbacks allow at most one running and one waiting
 * load; update merges results, redraws, then starts the waiting load, and stop turns every step
 * off.
 */
package jp.melvono.mope.component.map.overlay.access_point;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.melvono.mope.component.map.overlay.AccessPointMapOverlay;

/**
 * アクセスポイント表示用のMapOverlayオブジェクトとその周辺のオブジェクトをつなぐオブジェクト。
 *
 */
public class AccessPointManager {

	/**
	 * Number of geohash characters that form a region key; shared by the loader and the table.
	 */
	public static final int GEOHASH_LENGTH = 6;

	/**
	 * True from the moment restartLoader starts a load until update finds no queued callbacks.
	 */
	private boolean mIsLoading;
	private boolean mIsRunning;
	private VisibleAccessPointTable mVisibleAccessPointTable;
	/**
	 * The overlay is held weakly, so the getters below may return null and callers then skip their
	 * work.
	 */
	private WeakReference<AccessPointMapOverlay> mAccessMapOverlayWeakReference;
	/**
	 * Latest request waiting for the running load to finish; each newer request overwrites it.
	 */
	private AccessPointLoaderCallbacks mNextCallbacks;
	private ArrayList<String> mVisibleCarrierIDList;
	private GeoHash mCurrentGeohash;
	/**
	 * Full geohash from the last reload call, used to detect moves within a region.
	 */
	private GeoHash mCurrentNarrowGeohash;
	/**
	 * Access point ID that showAccessPointMarkers never draws.
	 */
	private long mInvisibleAccessPointId;

	public AccessPointManager(AccessPointMapOverlay accessMapOverlay, ArrayList<String> visibleCarrierIDList, long invisibleAccessPointId) {
		mAccessMapOverlayWeakReference = new WeakReference<AccessPointMapOverlay>(accessMapOverlay);
		mVisibleCarrierIDList = visibleCarrierIDList;
		mVisibleAccessPointTable = new VisibleAccessPointTable();
		mIsRunning = true;
		mInvisibleAccessPointId = invisibleAccessPointId;
	}

	/**
	 * geohashが変わった場合はマーカーを更新し、範囲のgeohashが変わった場合は再ロードする。
	 */
	public void reload(GeoHash geohash) {
		if (mIsRunning) {
			boolean markerUpdateRequired = false;
			if (!geohash.equals(mCurrentNarrowGeohash)) {
				mCurrentNarrowGeohash = geohash;
				markerUpdateRequired = true;
			}

			// Cutting to GEOHASH_LENGTH means small moves inside one region skip the reload;
			// forceReload runs only when the six-character prefix changes.
			GeoHash rangeGeohash = GeoHash.fromGeohashString(geohash.toBase32().substring(0, GEOHASH_LENGTH));
			if (!rangeGeohash.equals(mCurrentGeohash)) {
				mCurrentGeohash = rangeGeohash;
				forceReload(mCurrentGeohash);
			} else if (markerUpdateRequired) {
				updateAccessPointMarkers();
			}
		}
	}

	/**
	 * 実行中の処理を即時中断し、マーカを全て消す。
	 */
	public void stop() {
		// Set first so that later update, reload and restartLoaderIfNextCallbacks calls do
		// nothing.
		mIsRunning = false;

		FragmentActivity fragmentActivity = getFragmentActivity();
		if (fragmentActivity != null) {
			fragmentActivity.setProgressBarIndeterminateVisibility(false);
		}

		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			// GoogleMap.clear removes everything drawn on the map, not only the access point
			// markers.
			googleMap.clear();
		}

		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager != null) {
			loaderManager.destroyLoader(AccessPointLoaderCallbacks.LOADER_ID);
		}
	}

	/**
	 * 現在の範囲外の領域を破棄し、未取得の領域をロードする。
	 */
	public void forceReload(GeoHash geohash) {
		if (mIsRunning) {
			// The list is empty when the region and its neighbours are all held already; in that
			// case nothing is removed and nothing is loaded.
			ArrayList<String> geohashPrefixList = mVisibleAccessPointTable.getNewRegionGeohashListFrom(geohash);
			if (geohashPrefixList != null && !geohashPrefixList.isEmpty()) {
				// Runs before the load, so regions outside the new block lose their markers
				// immediately.
				mVisibleAccessPointTable.removeNotCurrentRegion(geohash);

				AccessPointLoaderCallbacks callbacks = new AccessPointLoaderCallbacks(this, mVisibleCarrierIDList);
				callbacks.setGeohashPrefixList(geohashPrefixList);
				restartLoader(callbacks);
			}
		}
	}

	/**
	 * Loader呼び出しのフロント。
	 * 他のLoaderがすでに動いている場合、多重に動かすよりは命令順に従いたいので、次のキューとして保持しておく。
	 */
	private void restartLoader(AccessPointLoaderCallbacks callbacks) {
		if (mIsRunning) {
			LoaderManager loaderManager = getLoaderManager();
			if (loaderManager != null) {
				// Only one load runs at a time. While one is in progress, the newest request waits
				// in mNextCallbacks and any earlier waiting request is discarded.
				if (!mIsLoading) {
					mIsLoading = true;
					loaderManager.restartLoader(AccessPointLoaderCallbacks.LOADER_ID, null, callbacks);
				} else {
					mNextCallbacks = callbacks;
				}
			}
		}
	}

	/**
	 * キューになっているコールバックがあればLoaderに渡す。
	 */
	private void restartLoaderIfNextCallbacks() {
		if (mIsRunning) {
			// If a request is queued, mIsLoading stays true and that request starts. If none is
			// queued, the progress indicator is hidden and loading ends.
			if (mNextCallbacks != null) {
				LoaderManager loaderManager = getLoaderManager();
				if (loaderManager != null) {
					mIsLoading = true;
					loaderManager.restartLoader(AccessPointLoaderCallbacks.LOADER_ID, null, mNextCallbacks);
					mNextCallbacks = null;
				}
			} else {
				FragmentActivity fragmentActivity = getFragmentActivity();
				if (fragmentActivity != null) {
					fragmentActivity.setProgressBarIndeterminateVisibility(false);
				}
				mIsLoading = false;
			}
		}
	}

	public LoaderManager getLoaderManager() {
		AccessPointMapOverlay accessMapOverlay = getAccessMapOverlay();
		return accessMapOverlay != null ? accessMapOverlay.getLoaderManager() : null;
	}

	public FragmentActivity getFragmentActivity() {
		AccessPointMapOverlay accessMapOverlay = getAccessMapOverlay();
		return accessMapOverlay != null ? accessMapOverlay.getFragmentActivity() : null;
	}

	public GoogleMap getGoogleMap() {
		AccessPointMapOverlay accessMapOverlay = getAccessMapOverlay();
		return accessMapOverlay != null ? accessMapOverlay.getGoogleMap() : null;
	}

	public AccessPointMapOverlay getAccessMapOverlay() {
		return mAccessMapOverlayWeakReference.get();
	}

	public void update(HashMap<String, ArrayList<AccessPoint>> accessPointHashMap) {
		if (mIsRunning) {
			// Regions already held keep their existing lists, so repeated results never replace
			// points that may already have markers.
			for (String regionalGeohash : accessPointHashMap.keySet()) {
				if (!mVisibleAccessPointTable.contains(regionalGeohash)) {
					mVisibleAccessPointTable.setNewRegion(regionalGeohash, accessPointHashMap.get(regionalGeohash));
				}
			}

			// Redraws before starting the queued load, so the newly merged regions appear without
			// waiting for it.
			updateAccessPointMarkers();
			restartLoaderIfNextCallbacks();
		}
	}

	public void updateAccessPointMarkers() {
		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			System.gc();
			mVisibleAccessPointTable.showAccessPointMarkers(googleMap, mInvisibleAccessPointId);
		}
	}

}
