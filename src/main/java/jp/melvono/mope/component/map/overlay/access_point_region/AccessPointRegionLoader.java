/*
 * Runs a content-provider query off the main thread and turns each row's geohash column into an
 * AccessPointRegion, grouped by parent cell. The result is null when there is no context or the
 * query returns no cursor, and an empty map when the cursor has no rows. The caller must put
 * "geohash" in the projection, since only that column is read.
 */
package jp.melvono.mope.component.map.overlay.access_point_region;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import ch.hsr.geohash.GeoHash;

import java.util.ArrayList;
import java.util.HashMap;

class AccessPointRegionLoader extends AsyncTaskLoader<HashMap<String, ArrayList<AccessPointRegion>>> {
	Uri mUri;
	String[] mProjection;
	String mSelection;
	String[] mSelectionArgs;
	String mSortOrder;
	
	public AccessPointRegionLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		super(context);
		mUri = uri;
		mProjection = projection;
		mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
	}

	@Override
	public HashMap<String, ArrayList<AccessPointRegion>> loadInBackground() {
		HashMap<String, ArrayList<AccessPointRegion>> accessPointRegionHashMap = null;
		final Context context = getContext();
		if (context != null) {
			Cursor cursor = context.getContentResolver().query(mUri, mProjection,
					mSelection, mSelectionArgs, mSortOrder);
			if (cursor != null) {
				accessPointRegionHashMap = new HashMap<String, ArrayList<AccessPointRegion>>();
				if (cursor.moveToFirst()) {
					// Looked up once before the loop; it is -1 if the projection lacks "geohash".
					final int geohashIndex = cursor.getColumnIndex("geohash");
					do {
						GeoHash geohash = GeoHash.fromGeohashString(cursor.getString(geohashIndex));
						AccessPointRegion accessPointRegion = AccessPointRegion.create(geohash);
						putAccessPointRegion(accessPointRegionHashMap, accessPointRegion);
					} while(cursor.moveToNext());
				}
				// Closed only after every row has been turned into a region; the regions keep none
				// of the cursor's data.
				cursor.close();
			}
		}
		return accessPointRegionHashMap;
	}
	
	// Groups regions by their parent geohash (the geohash without its last character).
	private static void putAccessPointRegion(
			HashMap<String, ArrayList<AccessPointRegion>> accessPointRegionHashMap,
			AccessPointRegion accessPointRegion) {
		String geohashString = accessPointRegion.getGeohashString();
		// For example "xn76u" is filed under "xn76".
		String regionalGeohashString = geohashString.substring(0, geohashString.length() - 1);
		// The list for a parent cell is created the first time one of its children appears.
		if(!accessPointRegionHashMap.containsKey(regionalGeohashString)){
			accessPointRegionHashMap.put(regionalGeohashString, new ArrayList<AccessPointRegion>());
		}
		accessPointRegionHashMap.get(regionalGeohashString).add(accessPointRegion);
		
	}

}
