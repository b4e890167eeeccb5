/*
 * On a long press anywhere on the map, opens the add-my-place dialog with only the pressed
 * coordinates, formatted as strings. Name and address are left unset, unlike in the info-window
 * path.
 */
package jp.melvono.mope.component.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import jp.melvono.mope.android.fragment.AddMyPlaceDialogFragment;
import jp.melvono.mope.component.util.StringFormatUtil;

class AccessPointMapOnMapLongClickListener implements GoogleMap.OnMapLongClickListener {

    private AccessPointMap mAccessPointMap;

    public AccessPointMapOnMapLongClickListener(AccessPointMap accessPointMap) {
        mAccessPointMap = accessPointMap;
    }

    @Override
    public void onMapLongClick(LatLng point) {

        // お気に入り(MyPlace)追加ダイアログ表示
        FragmentManager manager = mAccessPointMap.getSupportFragmentManager();
        if (manager != null) {

            FragmentTransaction ft = manager.beginTransaction();
            // Uses the same tag as the info-window listener, so only one add dialog from either
            // path is attached at a time.
            Fragment prev = manager.findFragmentByTag("AddFavoriteDialog");
            if (prev == null) {

                AddMyPlaceDialogFragment newFragment = AddMyPlaceDialogFragment.newInstance();
                Bundle b = new Bundle();
                // 選択したポイントの緯度経度を設定
                b.putString("latitude", StringFormatUtil.getAppropriateLengthPositionValue(point.latitude));
                b.putString("longitude", StringFormatUtil.getAppropriateLengthPositionValue(point.longitude));
                newFragment.setArguments(b);
                ft.add(newFragment, "AddFavoriteDialog");
            }

            // Committed with state loss allowed, as in the info-window listener, so a long press
            // near a state save does not fail.
            ft.commitAllowingStateLoss();
        }
    }
}
