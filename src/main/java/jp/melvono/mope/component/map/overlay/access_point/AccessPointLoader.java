/*
 * Runs a content provider query in the background and turns each row into an AccessPoint, grouped
 * by the first AccessPointManager.GEOHASH_LENGTH characters of its geohash.
 * AccessPointLoaderCallbacks builds the query arguments and receives the resulting map, which
 * AccessPointManager merges into its table. A null result means there was no context or no cursor.
 * An empty map means the query matched no rows.
 */
package jp.melvono.mope.component.map.overlay.access_point;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.AsyncTaskLoader;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

class AccessPointLoader extends AsyncTaskLoader<HashMap<String, ArrayList<AccessPoint>>> {
	/**
	 * Query arguments are kept as given and passed unchanged to ContentResolver.query; a null
	 * projection asks for all columns.
	 */
	Uri mUri;
	String[] mProjection;
	String mSelection;
	String[] mSelectionArgs;
	String mSortOrder;


	public AccessPointLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		super(context);
		mUri = uri;
		mProjection = projection;
		mSelection = selection;
		mSelectionArgs = selectionArgs;
		mSortOrder = sortOrder;
	}

	@Override
	public HashMap<String, ArrayList<AccessPoint>> loadInBackground() {
		Context context = getContext();
		if (context == null) {
			return null;
		}

		// APスポットリストの取得
		Cursor cursor = context.getContentResolver().query(mUri, mProjection, mSelection, mSelectionArgs, mSortOrder);
		if (cursor == null) {
			return null;
		}

		// AP一覧のCSRをHashMapに格納
		HashMap<String, ArrayList<AccessPoint>> accessPointHashMap = new HashMap<String, ArrayList<AccessPoint>>();
		if (cursor.moveToFirst()) {
			// Column indices are looked up once per load and reused for every row.
			int idIndex = cursor.getColumnIndex(BaseColumns._ID);
			int latitudeIndex = cursor.getColumnIndex("latitude");
			int longitudeIndex = cursor.getColumnIndex("longitude");
			int geohashIndex = cursor.getColumnIndex("geohash");
			int nameIndex = cursor.getColumnIndex("name");
			int addressIndex = cursor.getColumnIndex("address");
			int carrierIDIndex = cursor.getColumnIndex("carrier_id");
			int prefectureIDIndex = cursor.getColumnIndex("prefecture_id");

			do {
				int id = cursor.getInt(idIndex);
				LatLng latlng = new LatLng(cursor.getDouble(latitudeIndex), cursor.getDouble(longitudeIndex));
				// Trims the stored geohash to the region key; for example, a nine-character
				// geohash becomes its first six characters. These keys match the region strings
				// VisibleAccessPointTable compares against.
				String regionalGeohashString = cursor.getString(geohashIndex).substring(0, AccessPointManager.GEOHASH_LENGTH);
				String name = cursor.getString(nameIndex);
				String address = cursor.getString(addressIndex);
				int carrierID = cursor.getInt(carrierIDIndex);
				int prefectureID = cursor.getInt(prefectureIDIndex);

				// create also builds the marker options here, on the loader's worker thread.
				AccessPoint accessPoint = AccessPoint.create(context, id, latlng, regionalGeohashString, name, address, carrierID, prefectureID);
				putAccessPoint(accessPointHashMap, accessPoint);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return accessPointHashMap;
	}

	/**
	 * Appends the point to the list for its region and creates that list on the region's first
	 * point. As a result, the map's keys are exactly the regions that returned rows.
	 */
	private static void putAccessPoint(HashMap<String, ArrayList<AccessPoint>> accessPointHashMap, AccessPoint accessPoint) {
		String regionalGeohashString = accessPoint.getGeohashString();
		if (!accessPointHashMap.containsKey(regionalGeohashString)) {
			accessPointHashMap.put(regionalGeohashString, new ArrayList<AccessPoint>());
		}
		accessPointHashMap.get(regionalGeohashString).add(accessPoint);
	}

}
