/*
 * Records which parent cells currently have polygons on the map, keyed by parent geohash string.
 * The manager asks it which of the current cell and its adjacent cells are missing, prunes cells
 * outside that set, removing their polygons from the map, and registers newly drawn cells. Its
 * keys line up with the loader's group keys only when the child length is one more than the parent
 * length.
 */
package jp.melvono.mope.component.map.overlay.access_point_region;

import ch.hsr.geohash.GeoHash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class VisibleAccessPointRegionTable {

	
	private int mParentGeohashLength;
	private HashMap<String, ArrayList<AccessPointRegion>> mVisibleAccessPointRegionHashMap;

	public VisibleAccessPointRegionTable(int parentGeohashLength) {
		mParentGeohashLength = parentGeohashLength;
		mVisibleAccessPointRegionHashMap = new HashMap<String, ArrayList<AccessPointRegion>>();
	}

	/**
	 * Empties the table only; polygons already on the map stay there.
	 */
	public void clear() {
		mVisibleAccessPointRegionHashMap.clear();
	}
	// Removes every region that is neither the given parent region nor one of its neighbours.
	public void removeNotCurrentRegion(GeoHash geohash) {
		GeoHash parentGeohash = GeoHash.fromGeohashString(geohash.toBase32().substring(0, mParentGeohashLength));
		GeoHash[] adjacentRegions = parentGeohash.getAdjacent();
		
		
		HashSet<String> geohashStringSet = new HashSet<String>();
		geohashStringSet.add(parentGeohash.toBase32());
		for(GeoHash adjacent : adjacentRegions){
			geohashStringSet.add(adjacent.toBase32());
		}
		
		Set<String> keySet = mVisibleAccessPointRegionHashMap.keySet();
		
		// Keys are collected first and removed afterwards, because removing from the map while
		// iterating its key set would throw ConcurrentModificationException.
		HashSet<String> removeKeySet = new HashSet<String>();
		for(String key : keySet){
			if(!geohashStringSet.contains(key)){
				ArrayList<AccessPointRegion> regionList = mVisibleAccessPointRegionHashMap.get(key);
				if(regionList != null){
					for(AccessPointRegion region : regionList){
						region.removeFromGoogleMap();
					}
				}
				removeKeySet.add(key);
			}
		}
		
		for(String key : removeKeySet){
			mVisibleAccessPointRegionHashMap.remove(key);
		}
		
	}



	public boolean contains(String regionalGeohash) {
		return mVisibleAccessPointRegionHashMap.containsKey(regionalGeohash);
	}

	public void setNewRegion(String regionalGeohash, ArrayList<AccessPointRegion> accessPointRegionList) {
		// The first list stored for a cell is kept; later ones for the same key are ignored.
		if(!mVisibleAccessPointRegionHashMap.containsKey(regionalGeohash)){
			mVisibleAccessPointRegionHashMap.put(regionalGeohash, accessPointRegionList);
		}
	}
	
	/**
	 * Returns the parent cell and its adjacent cells that are not yet in the table, or an empty
	 * list when all are shown; if the parent and three neighbours are shown, only the remaining
	 * neighbours come back.
	 */
	public ArrayList<String> getNewRegionGeohashListFrom(GeoHash geohash) {
		GeoHash parentGeohash = GeoHash.fromGeohashString(geohash.toBase32().substring(0, mParentGeohashLength));
		GeoHash[] adjacentRegions = parentGeohash.getAdjacent();
		ArrayList<String> list = new ArrayList<String>();
		if (!mVisibleAccessPointRegionHashMap.containsKey(parentGeohash.toBase32())) {
			list.add(parentGeohash.toBase32());
		}
		for (GeoHash adjacent : adjacentRegions) {
			if (!mVisibleAccessPointRegionHashMap.containsKey(adjacent.toBase32())) {
				list.add(adjacent.toBase32());
			}
		}
		return list;
	}

}
