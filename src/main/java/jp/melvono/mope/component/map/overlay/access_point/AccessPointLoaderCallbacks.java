/*
 * Turns one set of region prefixes and visible carrier IDs into an AccessPointLoader query, then
 * hands the finished result to AccessPointManager.update. The manager creates a new instance for
 * each request and calls setGeohashPrefixList before passing it to restartLoader. This order
 * matters because onCreateLoader builds a loader only when both lists are non-empty. The selection
 * matches rows whose carrier_id is in the carrier list and whose geohash starts with any of the
 * prefixes.
 */
package jp.melvono.mope.component.map.overlay.access_point;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jp.melvono.mope.android.provider.AccessPointsProvider;
import jp.melvono.mope.component.util.SQLiteUtil;

class AccessPointLoaderCallbacks implements LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<AccessPoint>>> {

	/**
	 * One loader ID is shared by all instances, so restarting with a new instance replaces the
	 * previous loader.
	 */
	public final static int LOADER_ID = 400;

	private AccessPointManager mAccessPointManager;
	private ArrayList<String> mVisibleCarrierIDList;
	/**
	 * Region geohash prefixes to fetch; null until setGeohashPrefixList is called.
	 */
	private ArrayList<String> mGeohashPrefixList;


	public AccessPointLoaderCallbacks(AccessPointManager accessPointManager, ArrayList<String> visibleCarrierIDList) {
		mAccessPointManager = accessPointManager;
		mVisibleCarrierIDList = visibleCarrierIDList;
	}

    @Override
    public Loader<HashMap<String, ArrayList<AccessPoint>>> onCreateLoader(int id, Bundle bundle) {
        AccessPointLoader loader = null;
        switch (id) {
        case LOADER_ID:
        	FragmentActivity fragmentActivity = mAccessPointManager.getFragmentActivity();
        	if (fragmentActivity != null && isPossible()) {
        		fragmentActivity.setProgressBarIndeterminateVisibility(true);

        		loader = new AccessPointLoader(
        				fragmentActivity, 
        				AccessPointsProvider.AccessPoints.CONTENT_URI,
        				createProjection(),
        				createSelection(mVisibleCarrierIDList, mGeohashPrefixList),
        				createSelectionArgs(mVisibleCarrierIDList, mGeohashPrefixList),
        				null);
            	loader.forceLoad();
        	}
            break;
        }
        return loader;
    }

	@Override
	public void onLoadFinished(Loader<HashMap<String, ArrayList<AccessPoint>>> loader, HashMap<String, ArrayList<AccessPoint>> accessPointHashMap) {
		if (loader != null && accessPointHashMap != null) {
			mAccessPointManager.update(accessPointHashMap);
		}
	}

	@Override
	public void onLoaderReset(Loader<HashMap<String, ArrayList<AccessPoint>>> loader) {
	}


    public void setGeohashPrefixList(ArrayList<String> geohashPrefixList) {
    	mGeohashPrefixList = geohashPrefixList;
    }

	public boolean isPossible() {
		return mVisibleCarrierIDList != null && mGeohashPrefixList != null && !mVisibleCarrierIDList.isEmpty() && !mGeohashPrefixList.isEmpty();
	}


	private static  String[] createProjection() {
		return null;
	}

    private static String createSelection(ArrayList<String> carrierIDList, ArrayList<String> geohashList) {
    	String format = "%s and %s";

    	String selection = String.format(format, createCarrierIDWhere(carrierIDList), createGeohashWhere(geohashList));
    	return selection;
    }

	/**
	 * The order must match the placeholders in createSelection: carrier IDs first, then one LIKE
	 * pattern per prefix with a trailing % wildcard. For carriers [1, 2] and prefixes [xn76ur,
	 * xn76us] this gives [1, 2, xn76ur%, xn76us%].
	 */
	private static String[] createSelectionArgs(ArrayList<String> carrierIDList, ArrayList<String> geohashList) {
		String[] selectionArgs = new String[carrierIDList.size() + geohashList.size()];

		int index = 0;

		{
			for (String carrierID : carrierIDList) {
				selectionArgs[index] = carrierID;
				index += 1;
			}
		}

		{
			for (String geohash : geohashList) {
				selectionArgs[index] = geohash + "%";
				index += 1;
			}
		}

		return selectionArgs;
	}

	/**
	 * Produces carrier_id in (...) with one placeholder per carrier, built by
	 * SQLiteUtil.createPlaceHolder.
	 */
	private static String createCarrierIDWhere(ArrayList<String> carrierIDList) {
		String format = "%s in (%s)";
		String key = "carrier_id";

		String selection = String.format(format, key, SQLiteUtil.createPlaceHolder(carrierIDList.size()));
		return selection;
	}

	/**
	 * Produces one "geohash like ?" clause per prefix, joined with or and wrapped in parentheses
	 * so the and in createSelection applies to the whole group. Two prefixes give (geohash like ?
	 * or geohash like ?).
	 */
	private static String createGeohashWhere(ArrayList<String> geohashList) {
		String format = "%s like ?";
		String key = "geohash";

		ArrayList<String> wheres = new ArrayList<String>();
		for (int i = 0;i < geohashList.size();i += 1) {
			wheres.add(String.format(format, key));
		}

		return "(" + TextUtils.join(" or ", wheres) + ")";
	}

}
