/*
 * Looks up an address for a latitude and longitude pair on behalf of AddMyPlaceDialogFragment.
 * doInBackground waits one second, then asks Geocoder for a single result and joins its address
 * lines. A missing fragment, activity or coordinate, a geocoder I/O error or an empty result all
 * yield null. onPostExecute passes the string to the fragment and reveals its form.
 */
package jp.melvono.mope.android.fragment;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 緯度と経度を表す値から住所を取得するタスク
 */
class GetAddressTask extends AsyncTask<Double, Integer, String> {

    /**
     * A weak reference, so this task does not keep the dialog fragment alive.
     */
    WeakReference<AddMyPlaceDialogFragment> mAddFavoriteDialogFragmentWeakReference;

    /**
     * GetAddressTaskクラスのコンストラクタ
     * @param addFavoriteDialogFragment 呼び出し元のDialogFragmentオブジェクト
     */
    public GetAddressTask( AddMyPlaceDialogFragment addFavoriteDialogFragment ) {
        mAddFavoriteDialogFragmentWeakReference = new WeakReference<AddMyPlaceDialogFragment>(
                addFavoriteDialogFragment
                );
    }

    @Override
    protected String doInBackground( Double... params ) {
        AddMyPlaceDialogFragment fragment = mAddFavoriteDialogFragmentWeakReference.get();

        // 1秒待機する
        try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		// フラグメントやActivityが遅延されている間にGCされることも考えられる。
        String addressString;
        if (fragment == null) {
            return null;
        }

        Context context = fragment.getActivity();
        if (context == null) {
            return null;
        }

        // Expects two arguments, latitude first and longitude second; with fewer, the array access
        // throws.
        Double latitude = params[0];
        Double longitude = params[1];
        if (latitude == null || longitude == null) {
            return null;
        }

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList;
        try {
            // A maximum of one result is requested, and only that first match is used.
            addressList = geocoder.getFromLocation(
                    latitude.doubleValue(), 
                    longitude.doubleValue(), 
                    1
            );
        } catch (IOException e) {
            return null;
        }

        if (addressList != null && addressList.size() > 0) {
            Address address = addressList.get(0);
            int maxAddressIndex = address.getMaxAddressLineIndex();
            StringBuilder addressBuilder = new StringBuilder();
            // Address lines are joined with no separator; for example, lines "A" and "B" give
            // "AB". When the address has no lines, the index is -1 and the result is an empty
            // string.
            for (int i = 0; i <= maxAddressIndex; i++) {
                addressBuilder.append(address.getAddressLine(i));
            }
            addressString = addressBuilder.toString();
        } else {
            addressString = null;
        }

        return addressString;
    }

    @Override
    protected void onPostExecute(String addressString) {
        AddMyPlaceDialogFragment fragment = mAddFavoriteDialogFragmentWeakReference.get();
        // Runs on the main thread. Even a null result reveals the form, which then shows the
        // failure text in the address field.
        if (fragment != null) {
            fragment.setGetAddress(addressString);
            fragment.visibleFormInDialog(true);
        }
    }
}
