/*
 * Lists saved places newest first and reports a tapped one to the host activity. Loader 0 queries
 * the user data provider sorted by created_at in descending order. A content observer on the
 * provider's URI is registered in onAttach and removed in onDetach, and it restarts the loader on
 * each change, so new entries appear without a manual refresh. The host activity must implement
 * MyPlaceSelectedListener; a tap packs the row's fields into a Bundle and passes it to
 * onMyPlaceSelected.
 */
package jp.melvono.mope.android.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import jp.melvono.mope.R;
import jp.melvono.mope.android.provider.UserDataProvider;

public class MyPlaceListFragment extends ListFragment 
    implements LoaderManager.LoaderCallbacks<Cursor> {
    
    /**
     * onListItemClick reads these columns by name, so each one it uses must stay listed here.
     */
    private static final String[] PROJECTION = {
        "_id", 
        "latitude",
        "longitude",
        "geohash",
        "name", 
        "address"
    };
    /**
     * The Handler binds to the looper of the thread that builds the fragment, so onChange runs
     * there.
     */
    private final ContentObserver mContentObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            restartLoader();
        }
        
    };
    private MyPlaceCursorAdapter mAdapter;
    private MyPlaceSelectedListener mListener;

    public MyPlaceListFragment() {
        super();
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because the instance is retained, the same adapter and its cursor are reused when the
        // activity is recreated.
        if (mAdapter == null) {
            mAdapter = new MyPlaceCursorAdapter(getActivity());
        }
        setListAdapter(mAdapter);

        Bundle args = new Bundle();
        args.putString("sortOrder", "created_at desc");
        getLoaderManager().initLoader(0, args, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        try {
            // An activity that does not implement the listener fails here, when the fragment is
            // attached.
            mListener = (MyPlaceSelectedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() 
                    + " must implement FavoriteSelectedListener");
        }
        // Passing true makes changes to any URI under the MyPlaces URI notify the observer as
        // well.
        activity.getContentResolver().registerContentObserver(
                UserDataProvider.MyPlaces.CONTENT_URI, 
                true, 
                mContentObserver
                );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so a detached fragment stops reloading.
        getActivity().getContentResolver().unregisterContentObserver(mContentObserver);
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        // This list has no header, so the list position is also the cursor position.
        cursor.moveToPosition(position);

        int latitudeIndex = cursor.getColumnIndex("latitude");
        int longitudeIndex = cursor.getColumnIndex("longitude");
        int geohashIndex = cursor.getColumnIndex("geohash");
        int nameIndex = cursor.getColumnIndex("name");
        int addressIndex = cursor.getColumnIndex("address");

        double latitude = cursor.getDouble(latitudeIndex);
        double longitude = cursor.getDouble(longitudeIndex);
        // Same six-character regional geohash as in the access-point list; the stored geohash must
        // be at least that long.
        String regionalGeohashString = cursor.getString(geohashIndex).substring(0, 6);
        String name = cursor.getString(nameIndex);
        String address = cursor.getString(addressIndex);

        Bundle data = new Bundle();
        // id is the row's _id as reported by the cursor adapter.
        data.putLong("id", id);
        data.putDouble("latitude", latitude);
        data.putDouble("longitude", longitude);
        data.putString("regionalGeohashString", regionalGeohashString);
        data.putString("name", name);
        data.putString("address", address);

        if (mListener != null) {
            mListener.onMyPlaceSelected(data);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = UserDataProvider.MyPlaces.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        if (args != null) {
            selection = args.getString(
                    "selection"
                    );
            selectionArgs = args.getStringArray(
                    "selectionArgs"
                    );
            sortOrder = args.getString(
                    "sortOrder"
                    );
        }
        CursorLoader loader = new CursorLoader(
                getActivity(), 
                uri, 
                PROJECTION, 
                selection, 
                selectionArgs, 
                sortOrder
                );
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        setEmptyText(getString(R.string.MyPlaceList_EmptyText));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
    
    /**
     * initLoader would hand back the existing result, so restartLoader is used to force a fresh
     * query with the same sort order.
     */
    private void restartLoader() {
        Bundle args = new Bundle();
        args.putString("sortOrder", "created_at desc");
        getLoaderManager().restartLoader(0, args, this);
    }

    /**
     * マイプレースがユーザによって選択された事を通知するインターフェース
     */
    public static interface MyPlaceSelectedListener {
        /**
         * MyPlaceが選択された
         * @param params 位置情報を示すパラメータ
         */
        public void onMyPlaceSelected(Bundle params);
    }
}
