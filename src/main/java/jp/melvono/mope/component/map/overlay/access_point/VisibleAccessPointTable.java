/*
 * Keeps the access points loaded so far, keyed by region geohash, and keeps their map markers in
 * step with the visible area. getNewRegionGeohashListFrom reports which parts of a position's
 * region and its neighbours are missing. removeNotCurrentRegion drops regions outside that block
 * along with their markers, and setNewRegion adds loaded lists without replacing any region
 * already held. showAccessPointMarkers then adds markers for held points inside the camera bounds
 * and removes markers for points outside them.
 */
package jp.melvono.mope.component.map.overlay.access_point;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class VisibleAccessPointTable {

	/**
	 * Maps each region key produced by the loader to the list of points loaded for that region.
	 */
	private HashMap<String, ArrayList<AccessPoint>> mVisibleAccessPointHashMap;

	public VisibleAccessPointTable() {
		mVisibleAccessPointHashMap = new HashMap<String, ArrayList<AccessPoint>>();
	}

	public void clear() {
		mVisibleAccessPointHashMap.clear();
	}

	public void showAccessPointMarkers(GoogleMap googleMap, long invisibleAccessPointId) {
		// Bounds of the camera's current visible region; each point is tested against them.
		LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

		Set<String> keySet = mVisibleAccessPointHashMap.keySet();
		for (String regionalGeohash : keySet) {
			ArrayList<AccessPoint> accessPointList = mVisibleAccessPointHashMap.get(regionalGeohash);
			for (AccessPoint accessPoint : accessPointList) {
				// The point with the excluded ID is passed over entirely: it gets no marker here,
				// and any marker it already has is left alone.
				if (accessPoint.getId() != invisibleAccessPointId) {
					// Markers are added only to unmarked points now inside the bounds and removed
					// only from marked points now outside. A repeated call with an unmoved camera
					// therefore changes nothing.
					if (accessPoint.getMarker() == null) {
						if (bounds.contains(accessPoint.getLatLng())) {
							MarkerOptions markerOptions = accessPoint.getMarkerOptions();
							markerOptions.visible(true);
							Marker marker = googleMap.addMarker(markerOptions);
							accessPoint.setMarker(marker);
						}
					} else {
						if (!bounds.contains(accessPoint.getLatLng())) {
							accessPoint.getMarker().remove();
							accessPoint.setMarker(null);
						}
					}
				}
			}
		}
	}

	/**
	 * Removes every held marker but keeps the regions, so showAccessPointMarkers can draw them
	 * again later.
	 */
	public void clearAccessPointMarkers() {
		Set<String> keySet = mVisibleAccessPointHashMap.keySet();
		for (String regionalGeohash : keySet) {
			ArrayList<AccessPoint> accessPointList = mVisibleAccessPointHashMap.get(regionalGeohash);
			if (accessPointList != null) {
				for (AccessPoint accessPoint : accessPointList) {
					accessPoint.removeFromGoogleMap();
					accessPoint.setMarker(null);
				}
			}
		}
	}

	/**
	 * Keeps the region of the given geohash plus its adjacent regions; every other region has its
	 * markers removed and its entry dropped. Keys are collected first and removed after the loop,
	 * because removing entries from a HashMap while iterating its key set throws
	 * ConcurrentModificationException.
	 */
	public void removeNotCurrentRegion(GeoHash geohash) {
		GeoHash hash = GeoHash.fromGeohashString(geohash.toBase32().substring(0, AccessPointManager.GEOHASH_LENGTH));

		GeoHash[] adjacent = hash.getAdjacent();
		HashSet<String> currentRegionSet = new HashSet<String>();
		currentRegionSet.add(hash.toBase32());
		for (GeoHash g : adjacent) {
			currentRegionSet.add(g.toBase32());
		}

		Set<String> keySet = mVisibleAccessPointHashMap.keySet();
		HashSet<String> removeKeySet = new HashSet<String>();
		for (String regionalGeohash : keySet) {
			if (!currentRegionSet.contains(regionalGeohash)) {
				ArrayList<AccessPoint> accessPointList = mVisibleAccessPointHashMap.get(regionalGeohash);
				if (accessPointList != null) {
					for (AccessPoint accessPoint : accessPointList) {
						accessPoint.removeFromGoogleMap();
						accessPoint.setMarker(null);
					}
				}
				removeKeySet.add(regionalGeohash);
			}
		}

		for (String regionalGeohash : removeKeySet) {
			mVisibleAccessPointHashMap.remove(regionalGeohash);
		}
	}

	public boolean contains(String regionalGeohash) {
		return mVisibleAccessPointHashMap.containsKey(regionalGeohash);
	}

	/**
	 * An existing region is never overwritten, so a second result for the same region is ignored.
	 */
	public void setNewRegion(String regionalGeohash, ArrayList<AccessPoint> accessPointList) {
		if (!mVisibleAccessPointHashMap.containsKey(regionalGeohash)) {
			mVisibleAccessPointHashMap.put(regionalGeohash, accessPointList);
		}
	}

	/**
	 * Lists the region of the geohash, then each adjacent region, keeping only those not yet held.
	 * An empty list means the whole block is already loaded.
	 */
	public ArrayList<String> getNewRegionGeohashListFrom(GeoHash geohash) {
		GeoHash hash = GeoHash.fromGeohashString(geohash.toBase32().substring(0, AccessPointManager.GEOHASH_LENGTH));

		GeoHash[] adjacent = hash.getAdjacent();

		ArrayList<String> geohashList = new ArrayList<String>();

		if (!mVisibleAccessPointHashMap.containsKey(hash.toBase32())) {
			geohashList.add(hash.toBase32());
		}

		for (GeoHash adjacentGeohash : adjacent) {
			if (!mVisibleAccessPointHashMap.containsKey(adjacentGeohash.toBase32())) {
				geohashList.add(adjacentGeohash.toBase32());
			}
		}

		return geohashList;
	}

}
