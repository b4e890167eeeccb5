/*
 * Keeps the map showing access-point region polygons for the parent cell around the current
 * position and the cells adjacent to it. reload reduces a geohash to its parent cell and acts only
 * when that cell changes; forceReload asks the table which cells still lack polygons, drops cells
 * outside the neighbourhood and requests a load for the missing ones. Only one loader runs at a
 * time: a request made while loading is parked and started from update once the previous result is
 * drawn. After stop, mIsRunning stays false and every entry point returns early.
 */
package jp.melvono.mope.component.map.overlay.access_point_region;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import jp.melvono.mope.component.map.overlay.AccessPointMapOverlay;

public class AccessPointRegionManager {
	

	/**
	 * Held weakly; each getter below returns null once the overlay is gone, and every caller
	 * checks for that.
	 */
	private WeakReference<AccessPointMapOverlay> mAccessMapOverlayWeakReference;
	
	private VisibleAccessPointRegionTable mVisibleAccessPointRegionTable;
	private boolean mIsRunning;
	/**
	 * True from the moment a loader is started until update finds nothing queued.
	 */
	private boolean mIsLoading;
	/**
	 * Parent cell of the last position passed to reload, used to skip repeat reloads inside the
	 * same cell.
	 */
	private GeoHash mCurrentGeohash;
	private AccessPointRegionLoaderCallbacks mNextCallbacks;
	private int mChildGeohashLength;
	private int mParentGeohashLength;
	private ArrayList<String> mVisibleCarrierIDList;

	public AccessPointRegionManager(AccessPointMapOverlay accessMapOverlay, ArrayList<String> visibleCarrierIDList, int childGeohashLength, int parentGeohashLength) {
		mAccessMapOverlayWeakReference = new WeakReference<AccessPointMapOverlay>(accessMapOverlay);
		mChildGeohashLength = childGeohashLength;
		mParentGeohashLength = parentGeohashLength;
		mVisibleCarrierIDList = visibleCarrierIDList;
		mVisibleAccessPointRegionTable = new VisibleAccessPointRegionTable(mParentGeohashLength);
		mIsRunning = true;
	}

	public void setVisibleCarrierIDList(ArrayList<String> visibleCarrierIDList) {
		mVisibleCarrierIDList = visibleCarrierIDList;
	}

	public void stop(){
		mIsRunning = false;
		final FragmentActivity fragmentActivity = getFragmentActivity();
		if(fragmentActivity != null) {
			fragmentActivity.setProgressBarIndeterminateVisibility(false);
		}
		final GoogleMap map = getGoogleMap();
		if(map != null){
			// Clears every shape on the map, not only this manager's polygons.
			map.clear();
		}
		final LoaderManager loaderManager = getLoaderManager();
		if(loaderManager != null){
			loaderManager.destroyLoader(AccessPointRegionLoaderCallbacks.LOADER_ID);
		}
	}

	public void forceReload(GeoHash geohash) {
		if(!mIsRunning) {
			return;
		}
		final ArrayList<String> newRegionList = 
				mVisibleAccessPointRegionTable.getNewRegionGeohashListFrom(geohash);

		// Nothing missing around this cell, so no load is started.
		if(newRegionList == null || newRegionList.isEmpty()){
			return;
		}

		// Polygons outside the new neighbourhood are removed before the load, so the map never
		// holds cells far from the position.
		mVisibleAccessPointRegionTable.removeNotCurrentRegion(geohash);

		AccessPointRegionLoaderCallbacks callbacks = new AccessPointRegionLoaderCallbacks(
				this,
				mChildGeohashLength,
				mVisibleCarrierIDList
				);
		callbacks.setGeohashPrefixList(newRegionList);

		restartLoader(callbacks);
	}
	public void reload(GeoHash geohash) {
		if(!mIsRunning) {
			return;
		}
		// With a parent length of 4, "xn76urx" becomes "xn76"; the input must be at least that
		// long or substring throws.
		GeoHash parentGeohash = GeoHash.fromGeohashString(geohash.toBase32().substring(0, mParentGeohashLength));
		// The first call always loads because no cell is stored yet.
		if(mCurrentGeohash == null || !mCurrentGeohash.equals(parentGeohash)) {
			mCurrentGeohash = parentGeohash;
			forceReload(mCurrentGeohash);
		}
	}

	// While a load is running, only the latest request is kept and started afterwards.
	private void restartLoader(AccessPointRegionLoaderCallbacks callbacks) {
		if(!mIsRunning) {
			return;
		}
		LoaderManager lm = getLoaderManager();
		if (lm != null) {
			if(!mIsLoading){
				mIsLoading = true;
				lm.restartLoader(
						AccessPointRegionLoaderCallbacks.LOADER_ID,
						null, callbacks);
			} else {

				mNextCallbacks = callbacks;
			}
		}
	}

	private void restartLoaderIfNextCallbacks() {
		if(!mIsRunning) {
			return;
		}
		if(mNextCallbacks != null) {
			LoaderManager lm = getLoaderManager();
			if (lm != null) {
				// The flag stays set because the queued request starts a new load at once.
				mIsLoading = true;
				lm.restartLoader(
						AccessPointRegionLoaderCallbacks.LOADER_ID,
						null, mNextCallbacks);
				// Cleared only when a loader manager was available, so the request remains queued
				// otherwise.
				mNextCallbacks = null;
			}
		} else {
			final FragmentActivity fragmentActivity = getFragmentActivity();
			if(fragmentActivity != null) {
				fragmentActivity.setProgressBarIndeterminateVisibility(false);
			}
			// Nothing queued: loading ends and the next request can start immediately.
			mIsLoading = false;
		}
	}
	
	public LoaderManager getLoaderManager(){
		final AccessPointMapOverlay overlay = getAccessMapOverlay();
		return (overlay != null)? overlay.getLoaderManager() : null;
	}
	public FragmentActivity getFragmentActivity() {
		final AccessPointMapOverlay overlay = getAccessMapOverlay();
		return (overlay != null)? overlay.getFragmentActivity() : null;
	}

	public GoogleMap getGoogleMap() {
		final AccessPointMapOverlay overlay = getAccessMapOverlay();
		return (overlay != null)? overlay.getGoogleMap() : null;
	}

	public AccessPointMapOverlay getAccessMapOverlay(){
		return mAccessMapOverlayWeakReference.get();
	}

	public void update(HashMap<String, ArrayList<AccessPointRegion>> accessPointRegionHashMap) {
		if(!mIsRunning) {
			return;
		}
		final GoogleMap map = getGoogleMap();
		PolygonOptions options;
		if(map == null){
			return;
		}

		Set<String> keys = accessPointRegionHashMap.keySet();
		for(String regionalGeohash : keys){
			// Cells already on the map are skipped, so a cell returned by two requests is not
			// drawn twice.
			if(!mVisibleAccessPointRegionTable.contains(regionalGeohash)){
				for(AccessPointRegion region : accessPointRegionHashMap.get(regionalGeohash)) {
					options = region.getPolygonOptions();
					// This changes the cached options object held by the region.
					options.visible(true);
					region.setPolygon(map.addPolygon(options));
				}
				mVisibleAccessPointRegionTable.setNewRegion(regionalGeohash, accessPointRegionHashMap.get(regionalGeohash));
			}
		}
		// Runs after drawing, so a queued request sees the table with this batch registered.
		restartLoaderIfNextCallbacks();
	}
}
