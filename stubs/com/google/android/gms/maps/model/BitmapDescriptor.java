/*
 * Stand-in for the Google Maps Android API's BitmapDescriptor (see README): a marker's image, which
 * only the real map's renderer draws.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
