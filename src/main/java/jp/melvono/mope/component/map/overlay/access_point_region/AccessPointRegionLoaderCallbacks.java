/*
 * Builds and starts the loader for one batch of parent-cell prefixes and passes the grouped result
 * to the manager. The query keeps rows whose geohash_length equals the child length, whose
 * carrier_id is in the visible list and whose geohash starts with any requested prefix;
 * createSelection and createSelectionArgs produce placeholders and values in that same order.
 * setGeohashPrefixList must be called before the loader is created, or isPossible is false and no
 * loader is made.
 */
package jp.melvono.mope.component.map.overlay.access_point_region;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jp.melvono.mope.android.provider.AccessPointsProvider;
import jp.melvono.mope.component.util.SQLiteUtil;

class AccessPointRegionLoaderCallbacks implements LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<AccessPointRegion>>>{

	public static final int LOADER_ID = 300;

	private int mChildGeohashLength;
	private ArrayList<String> mVisibleCarrierIDList;
	private ArrayList<String> mGeohashPrefixList;
	private AccessPointRegionManager mAccessPointRegionManager;

	public AccessPointRegionLoaderCallbacks(AccessPointRegionManager manager,
			int childGeohashLength, ArrayList<String> visibleCarrierIDList) {
		mAccessPointRegionManager = manager;
		mChildGeohashLength = childGeohashLength;
		mVisibleCarrierIDList = visibleCarrierIDList;
	}

	@Override
	public Loader<HashMap<String, ArrayList<AccessPointRegion>>> onCreateLoader(int id,
			Bundle bundle) {
		AccessPointRegionLoader loader = null;
		switch (id) {
		case LOADER_ID:
			FragmentActivity fragmentActivity = mAccessPointRegionManager.getFragmentActivity();
			// The progress spinner is switched on here; the manager switches it off once no
			// further request is queued.
			if (fragmentActivity != null && this.isPossible()) {
				final String len = Integer.toString(mChildGeohashLength);
				fragmentActivity.setProgressBarIndeterminateVisibility(true);
				loader = new AccessPointRegionLoader(
						fragmentActivity, AccessPointsProvider.Geohashes.CONTENT_URI, 
						createProjection(),
						createSelection(len, mVisibleCarrierIDList, mGeohashPrefixList),
						createSelectionArgs(len, mVisibleCarrierIDList, mGeohashPrefixList), 
						null
				);
				// The loader does not override onStartLoading, so without this call no load would
				// begin.
				loader.forceLoad();
			}
			break;
		default:
			break;

		}
		// Null for any other id or when the query cannot be built.
		return loader;
	}

	@Override
	public void onLoadFinished(
			Loader<HashMap<String, ArrayList<AccessPointRegion>>> loader,
			HashMap<String, ArrayList<AccessPointRegion>> regionHashMap) {
		// A null result means the loader had no context or no cursor; the manager is then not
		// updated.
		if(loader != null && regionHashMap != null) {
			
			mAccessPointRegionManager.update(regionHashMap);
		}
	}

	@Override
	public void onLoaderReset(
			Loader<HashMap<String, ArrayList<AccessPointRegion>>> loader) {
	}

	public void setGeohashPrefixList(ArrayList<String> geohashPrefixList) {
		mGeohashPrefixList = geohashPrefixList;
	}
	
	public boolean isPossible(){
		// Zero child length or an empty carrier or prefix list would give a query that matches
		// nothing or has no placeholders to fill.
		return mChildGeohashLength != 0 && 
				mVisibleCarrierIDList != null &&
				mGeohashPrefixList != null &&
				!mVisibleCarrierIDList.isEmpty() &&
				!mGeohashPrefixList.isEmpty();
	}


	private static String[] createProjection(){
		String[] projection = {"geohash"};
		return projection;
	}



	private static String createSelection( String length, ArrayList<String> carrierIDList, ArrayList<String> geohashPrefixList) {
		final String template = "%s and %s and %s";
		
		String selection =
				String.format(
						template,
						createGeohashLengthWhere(length),
						createCarrierIDWhere(carrierIDList),
						createGeohashWhere(geohashPrefixList)
				);
		return selection;
	}

	private static String[] createSelectionArgs( String length, ArrayList<String> carrierIDList, ArrayList<String> geohashPrefixList) {
		// One value for the length, one per carrier, one per prefix: 2 carriers and 3 prefixes
		// give 6 values.
		String[] selectionArgs = new String[1 + carrierIDList.size() + geohashPrefixList.size()];
		int i = 0;
		selectionArgs[i] = length; i++;
		for(String carrierID: carrierIDList){
			selectionArgs[i] = carrierID; i++;
		}
		for(String prefix: geohashPrefixList){
			// The trailing "%" makes LIKE a prefix match, so "xn76" becomes "xn76%".
			selectionArgs[i] = prefix + "%"; i++;
		}
		return selectionArgs;
	}


	private static String createGeohashLengthWhere(String length){
		final String template = "%s = ?";
		// The template has a single %s, so the length argument is ignored by format; the value
		// itself is bound through the first selection arg.
		return String.format( template, "geohash_length", length);
	}
	
	private static String createCarrierIDWhere(ArrayList<String> carrierIDList){
		final String template = "%s in (%s)";
		
		return String.format(
				template,
				"carrier_id",
				SQLiteUtil.createPlaceHolder(carrierIDList.size())
				);
	}
	private static String createGeohashWhere(ArrayList<String> geohashPrefixList){
		final String template = "%s like ?";
		final String operator = " or ";
		
		ArrayList<String> list = new ArrayList<String>();

		for(int i = 0; i < geohashPrefixList.size(); i++){
			// Each entry is "geohash like ?", one per prefix.
			list.add(String.format(template, "geohash"));
		}

		// The parentheses keep the ORs from binding with the surrounding ANDs.
		return "(" + TextUtils.join(operator, list) + ")";
	}
}
