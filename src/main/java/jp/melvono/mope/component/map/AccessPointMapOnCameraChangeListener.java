/*
 * Splits each camera change into separate zoom and position calls on AccessPointMap, and forwards
 * each only when it differs from the value last seen.
 */
package jp.melvono.mope.component.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class AccessPointMapOnCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    private AccessPointMap mAccessPointMap;

    private float mCurrentZoom;
    private LatLng mCurrentLatLng;

    public AccessPointMapOnCameraChangeListener(AccessPointMap accessPointMap) {

        mAccessPointMap = accessPointMap;

        // デフォルト値
        mCurrentZoom = 15;
        // These start values act as the last-seen camera, so a first camera change that matches
        // them exactly is not forwarded.
        mCurrentLatLng = new LatLng(35.689488, 139.691706);
    }

    /**
     * Zoom is compared as an exact float, so any fractional change is forwarded and AccessPointMap
     * decides whether the floor changed. Target equality compares latitude and longitude.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // ズームレベルに変化があった場合
        if (cameraPosition.zoom != mCurrentZoom) {
            mCurrentZoom = cameraPosition.zoom;
            mAccessPointMap.onZoomChange(mCurrentZoom);
        }

        // 緯度経度に変化があった場合
        if (!cameraPosition.target.equals(mCurrentLatLng)) {
            mCurrentLatLng = cameraPosition.target;
            mAccessPointMap.onLatLngChange(mCurrentLatLng);
        }
    }
}
