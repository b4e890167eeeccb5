/*
 * Stand-in for the Google Maps Android API's BitmapDescriptorFactory (see README). The stand-in
 * draws no marker, so a descriptor holds no image.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
