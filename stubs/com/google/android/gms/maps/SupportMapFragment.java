/*
 * Stand-in for the Google Maps Android API's SupportMapFragment (see README: the real map is a
 * renderer and a service that can't be had here). Its view is a plain, empty View whose size gives
 * the map's visible region; its map keeps what the app puts on it and draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained fragment keeps its map when its view is made again.
        if (mMap == null) {
            mMap = new GoogleMap(this);
        }
        return new View(getActivity());
    }

    /**
     * null until the fragment's view exists, as with the real fragment.
     */
    public final GoogleMap getMap() {
        return mMap;
    }
}
