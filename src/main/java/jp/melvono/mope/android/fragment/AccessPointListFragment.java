/*
 * Shows the result of an access-point search as a list under a summary header. A SearchCondition,
 * restored from preferences on first start or passed to search(), becomes the query bundle that
 * drives loader 0. onCreateLoader reads the selection, its arguments and the sort order from that
 * bundle and shows a progress dialog. onLoadFinished saves the condition back to preferences,
 * fills the header, swaps the cursor into the adapter and dismisses the dialog. Tapping a row
 * reads its columns and starts the map activity with them as extras.
 */
package jp.melvono.mope.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.melvono.mope.R;
import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.android.provider.AccessPointsProvider;
import jp.melvono.mope.component.search.SearchCondition;

public class AccessPointListFragment extends ListFragment 
    implements LoaderManager.LoaderCallbacks<Cursor> {
    private AccessPointCursorAdapter mAdapter;
    private View mHeaderView;
    /**
     * Null until onActivityCreated first restores it from preferences; after that, the retained
     * instance keeps it across recreation.
     */
    private SearchCondition mSearchCondition;
    /**
     * Set by search() so that only the first load after a new query scrolls back to the top;
     * onLoadFinished clears it once used.
     */
    private boolean mIsScrollTop;
    /**
     * The adapter and onListItemClick look columns up by name, so every name they read must stay
     * in this list.
     */
    private static final String[] PROJECTION = new String[]{
        "_id", 
        "latitude",
        "longitude",
        "geohash",
        "name", 
        "address",
        "carrier_id",
        "prefecture_id"
    };

    public AccessPointListFragment() {
        super();
        // The instance is retained across configuration changes, so the search condition and the
        // loader survive. The adapter and header view are built again for each new activity.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);

        // mHeaderView is set in onCreateView, which runs first. Clearing the adapter lets the
        // header be added, because a ListView on older platforms rejects a header added while a
        // plain adapter is set. The header is not selectable, and it shifts every row by one
        // position.
        if (mHeaderView != null) {
            setListAdapter(null);
            getListView().addHeaderView(mHeaderView, null, false);
        }

        // A new adapter builds its rows with this activity; the loader hands its cursor on again.
        mAdapter = new AccessPointCursorAdapter(getActivity());
        setListAdapter(mAdapter);

        // On first creation the condition comes from saved preferences; after that, the retained
        // value is reused.
        if (mSearchCondition == null) {
            SearchCondition searchCondition = new SearchCondition();
            searchCondition.importFromPreferences(
                    getActivity().getApplicationContext());
            mSearchCondition = searchCondition;
        }
        // If loader 0 already exists, for example after rotation, initLoader reuses it and
        // delivers its last cursor again. The bundle is read only when the loader is first
        // created.
        getLoaderManager().initLoader(
                0, 
                mSearchCondition.getQueryBundle(), 
                this
                );
    }

    @Override
    public View onCreateView( 
            LayoutInflater inflater, 
            ViewGroup container, 
            Bundle savedInstanceState 
            ) {
        // The header is inflated with no parent for each new view: a header kept from the last
        // view would still belong to the old list and activity.
        mHeaderView = inflater.inflate(
                R.layout.access_point_list_header, 
                null
                );

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick( ListView l, View view, int position, long id ) {
        Cursor cursor = mAdapter.getCursor();
        // ヘッダービューの分だけ位置をずらす
        cursor.moveToPosition(position - 1);

        int latitudeIndex = cursor.getColumnIndex("latitude");
        int longitudeIndex = cursor.getColumnIndex("longitude");
        int geohashIndex = cursor.getColumnIndex("geohash");
        int nameIndex = cursor.getColumnIndex("name");
        int addressIndex = cursor.getColumnIndex("address");
        int carrierIDIndex = cursor.getColumnIndex("carrier_id");
        int prefectureIDIndex = cursor.getColumnIndex("prefecture_id");

        double latitude = cursor.getDouble(latitudeIndex);
        double longitude = cursor.getDouble(longitudeIndex);
        // The geohash is cut to its first six characters as a regional key, so the stored value
        // must be at least six characters long.
        String regionalGeohashString = cursor.getString(geohashIndex).substring(0, 6);
        String name = cursor.getString(nameIndex);
        String address = cursor.getString(addressIndex);
        int carrierID = cursor.getInt(carrierIDIndex);
        int prefectureID = cursor.getInt(prefectureIDIndex);

        Intent intent = new Intent(
                getActivity(), 
                AccessPointMapActivity.class
                );
        // The action tells the map activity to move to this point rather than open normally.
        intent.setAction(AccessPointMapActivity.ACTION_MOVE_ACCESS_POINT);
        // id is the row's _id as reported by the cursor adapter; the map hides this point's pin.
        intent.putExtra("access_point_id", id);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("regionalGeohashString", regionalGeohashString);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("carrierID", carrierID);
        intent.putExtra("prefectureID", prefectureID);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
        Uri uri = AccessPointsProvider.AccessPoints.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        // Any key missing from the bundle leaves its query part null: no filter, or the provider's
        // default order.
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

        // The dialog is shown whenever a loader is created, both on the first initLoader and on
        // every restartLoader from search().
        showProgressDialog();

        return new CursorLoader(
                getActivity(), 
                uri, 
                PROJECTION, 
                selection, 
                selectionArgs, 
                sortOrder
                );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The condition is written to preferences only after its query has returned rows, so the
        // next start restores the last search that loaded.
        if (mSearchCondition != null) {
            mSearchCondition.exportToPreferences(getActivity());
        }
        updateHeader(data.getCount(), mSearchCondition);

        mAdapter.swapCursor(data);

        // Scrolling happens after the swap, so selection 0, the header, is the top of the new
        // rows.
        if (mIsScrollTop) {
            getListView().setSelection(0);
            mIsScrollTop = false;
        }

        // The empty text is set only once a result has arrived.
        setEmptyText(getString(R.string.AccessPointList_EmptyText));

        dismissProgressDialog();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's hold on the cursor that the loader is about to close.
        mAdapter.swapCursor(null);
    }

    /**
     * 検索条件を指定して検索し、データを更新する。
     * @param searchCondition 検索条件
     */
    public void search( SearchCondition searchCondition ) {
        // Restarting replaces loader 0's query with the new condition. The result arrives in
        // onLoadFinished, which also saves the condition and scrolls to the top.
        mSearchCondition = searchCondition;
        mIsScrollTop = true;
        getLoaderManager().restartLoader(
                0, 
                mSearchCondition.getQueryBundle(), 
                this
                );
    }

    /**
     * Returns early when the fragment is detached. A dialog already present under the
     * "ProgressDialog" tag is not added a second time.
     */
    private void showProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentProgressDialog = activity.getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog");
        if (currentProgressDialog == null) {
            ProgressDialogFragment progressDialogFragment = 
                ProgressDialogFragment.newInstance(
                        getString(R.string.Search_Progress)
                        );
            fragmentTransaction.add(
                    progressDialogFragment, 
                    "ProgressDialog"
                    );
        }
        // The transaction is empty when a dialog already exists. commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state, where commit would throw.
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commitAllowingStateLoss();
        }        
    }

    /**
     * Removes the tagged dialog fragment only when its Dialog object exists; if the fragment is
     * found but has no dialog, it is left in place.
     */
    private void dismissProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ProgressDialogFragment currentProgressDialog = 
            (ProgressDialogFragment)activity.getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog");
        if (currentProgressDialog != null) {
            Dialog dialog = currentProgressDialog.getDialog();
            if (dialog != null) {
                dialog.dismiss();
                fragmentTransaction.remove(currentProgressDialog);
            }
        }
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commitAllowingStateLoss();
        }        
    }

    /**
     * Does nothing until onCreateView has made the header. Each header field is optional and is
     * filled only when its view is found in the layout.
     */
    private void updateHeader(int accessPointCount, SearchCondition searchCondition) {
        if (mHeaderView == null) {
            return;
        }

        mHeaderView.setVisibility(View.VISIBLE);

        TextView accessPointCountView = 
                (TextView)mHeaderView.findViewById(R.id.access_point_count);
        if (accessPointCountView != null) {
            accessPointCountView.setText(Integer.toString(accessPointCount));
        }

        TextView conditionCarrier = (TextView)mHeaderView.findViewById(R.id.condition_carrier);
        if (conditionCarrier != null) {
            try {
                // Carrier and prefecture are indexes into string arrays; for example, carrier 0
                // shows the array's first entry. An index outside the array leaves the view's
                // previous text.
                String[] carriers = getResources().getStringArray(R.array.Carriers);
                conditionCarrier.setText(carriers[searchCondition.getCarrier()]);
            } catch (ArrayIndexOutOfBoundsException e) {}
        }

        TextView conditionPrefectureView = 
                (TextView)mHeaderView.findViewById(R.id.condition_prefecture);
        if (conditionPrefectureView != null) {
            try {
                String[] prefectures = getResources().getStringArray(R.array.Prefectures);
                conditionPrefectureView.setText(prefectures[searchCondition.getPrefecture()]);
            } catch (ArrayIndexOutOfBoundsException e) {}
        }

        TextView conditionNameView = (TextView)mHeaderView.findViewById(R.id.condition_name);
        if (conditionNameView != null) {
            // The name and address are wrapped in double quotes. A null value shows as the text
            // null, because string concatenation turns it into that text.
            conditionNameView.setText("\"" + searchCondition.getName() + "\"");
        }

        TextView conditionAddressView = 
                (TextView)mHeaderView.findViewById(R.id.condition_address);
        if (conditionAddressView != null) {
            conditionAddressView.setText("\"" + searchCondition.getAddress() + "\"");
        }

    }
}
