/*
 * Opens the add-my-place dialog from a tapped info window. The dialog arguments are the marker's
 * decoded title as name, its snippet as address, and its coordinates formatted as strings. The
 * coordinate keys are the same ones the long-click listener sets, so the dialog receives
 * coordinates in one format from both paths.
 */
package jp.melvono.mope.component.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import jp.melvono.mope.android.fragment.AddMyPlaceDialogFragment;
import jp.melvono.mope.component.map.marker_wrapper.MarkerWrapper;
import jp.melvono.mope.component.util.StringFormatUtil;

/**
 * Reads the type encoded in the marker title again. Only TYPE_ACCESS_POINT opens the add-my-place
 * dialog, and other types do nothing.
 */
class AccessPointMapOnInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    private AccessPointMap mAccessPointMap;

    public AccessPointMapOnInfoWindowClickListener(AccessPointMap accessPointMap) {
        mAccessPointMap = accessPointMap;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // 座標マーカが複数表示されている可能性があるので、再度マーカのタイプを確認
        MarkerWrapper markerWrapper = new MarkerWrapper(marker.getTitle());

        // マーカのタイプに応じた処理を行う
        switch (markerWrapper.getType()) {

        // 座標ピン
        case MarkerWrapper.TYPE_ACCESS_POINT:

            showAddMyPlaceDialog(marker);
            break;

        default:
            break;
        }
    }

    /**
     * マイプレース追加ダイアログを表示します
     * 
     * @param marker
     *            選択中のマーカ
     */
    private void showAddMyPlaceDialog(Marker marker) {

        // 各値を取得
        String name = new MarkerWrapper(marker.getTitle()).getTitle().replaceAll("\n", "");

        // Newlines are stripped so that name and address arrive as single lines; for the name,
        // replaceAll's regex "\n" matches only a newline, the same as replace does.
        String address = marker.getSnippet().replace("\n", "");
        // 緯度経度を取得
        String lat = StringFormatUtil.getAppropriateLengthPositionValue(marker.getPosition().latitude);
        String lng = StringFormatUtil
                .getAppropriateLengthPositionValue(marker.getPosition().longitude);

        // ダイアログを開く
        FragmentManager manager = mAccessPointMap.getSupportFragmentManager();
        if (manager != null) {

            FragmentTransaction ft = manager.beginTransaction();
            // The fixed tag guards against duplicates: if a dialog with this tag is already
            // attached, no second one is added, and the empty transaction is still committed.
            Fragment prev = manager.findFragmentByTag("AddFavoriteDialog");
            if (prev == null) {

                AddMyPlaceDialogFragment newFragment = AddMyPlaceDialogFragment.newInstance();
                Bundle b = new Bundle();
                b.putString("name", name);
                b.putString("address", address);
                b.putString("latitude", lat);
                b.putString("longitude", lng);

                newFragment.setArguments(b);
                ft.add(newFragment, "AddFavoriteDialog");
            }

            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state; the trade-off is that the dialog may not be restored afterwards.
            ft.commitAllowingStateLoss();
        }
    }
}
