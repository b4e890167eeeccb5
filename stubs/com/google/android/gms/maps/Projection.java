/*
 * Stand-in for the Google Maps Android API's Projection (see README). The visible region is worked
 * out as on the real map: Web Mercator, 256-pixel tiles, the world 256 * 2^zoom pixels wide, the
 * camera's target at the centre of a view of the given size. Bearing and tilt stay 0.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private static final double TILE_SIZE = 256;

    private final CameraPosition mCameraPosition;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition cameraPosition, int width, int height) {
        mCameraPosition = cameraPosition;
        mWidth = width;
        mHeight = height;
    }

    public VisibleRegion getVisibleRegion() {
        final double worldSize = TILE_SIZE * Math.pow(2, mCameraPosition.zoom);
        final LatLng target = mCameraPosition.target;
        final double x = (target.longitude + 180) / 360 * worldSize;
        final double sin = Math.sin(Math.toRadians(target.latitude));
        final double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        final LatLng southwest = toLatLng(x - mWidth / 2.0, y + mHeight / 2.0, worldSize);
        final LatLng northeast = toLatLng(x + mWidth / 2.0, y - mHeight / 2.0, worldSize);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static LatLng toLatLng(double x, double y, double worldSize) {
        final double longitude = x / worldSize * 360 - 180;
        final double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
