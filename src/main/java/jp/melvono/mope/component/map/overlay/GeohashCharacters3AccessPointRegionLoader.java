/*
 * Runs a content provider query on a background thread and turns each row's geohash column into an
 * AccessPointRegion, returning the regions as a list. The class defines no onStartLoading, so a
 * load runs only when the caller calls forceLoad.
 */
package jp.melvono.mope.component.map.overlay;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import ch.hsr.geohash.GeoHash;

import java.util.ArrayList;

import jp.melvono.mope.component.map.overlay.access_point_region.AccessPointRegion;

class GeohashCharacters3AccessPointRegionLoader extends AsyncTaskLoader<ArrayList<AccessPointRegion>> {

	Uri mUri;
	String[] mProjection;
	String mSelection;
	String[] mSelectionArgs;
	String mSortOrder;

	public GeohashCharacters3AccessPointRegionLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		super(context);

		mUri = uri;
		mProjection = projection;
		mSelection = selection;
		mSelectionArgs = selectionArgs;
		mSortOrder = sortOrder;
	}

	@Override
	public ArrayList<AccessPointRegion> loadInBackground() {
		ArrayList<AccessPointRegion> accessPointRegionList = null;

		Context context = getContext();
		if (context != null) {
			// The query runs on the loader's background thread, so the caller's thread is not
			// blocked.
			Cursor cursor = context.getContentResolver().query(mUri, mProjection, mSelection, mSelectionArgs, mSortOrder);
			// A null cursor gives a null result rather than an empty list, and
			// JapanAccessPointRegionOverlay skips null results.
			if (cursor != null) {
				accessPointRegionList = new ArrayList<AccessPointRegion>();
				// An empty cursor still produces an empty, non-null list.
				if (cursor.moveToFirst()) {
					// The index is looked up once, so the projection passed in must include a
					// geohash column.
					int geohashColumnIndex = cursor.getColumnIndex("geohash");

					do {
						GeoHash geohash = GeoHash.fromGeohashString(cursor.getString(geohashColumnIndex));
						AccessPointRegion accessPointRegion = AccessPointRegion.create(geohash);
						accessPointRegionList.add(accessPointRegion);
					} while (cursor.moveToNext());
				}
				// The cursor is closed here because only the built list leaves this method.
				cursor.close();
			}
		}
		return (accessPointRegionList);
	}
}
