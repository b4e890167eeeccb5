/*
 * Stand-in for the Google Maps Android API's Polygon (see README): a polygon that a GoogleMap
 * stand-in keeps.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final GoogleMap mMap;
    private final List<LatLng> mPoints;

    public Polygon(GoogleMap map, PolygonOptions options) {
        mMap = map;
        mPoints = new ArrayList<LatLng>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void remove() {
        mMap.remove(this);
    }
}
