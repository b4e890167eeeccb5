/*
 * Stand-in for the Google Maps Android API's GoogleMap (see README). It draws nothing: it keeps the
 * camera, the markers, the polygons, the listeners and the open info window as the real map does,
 * and offers the calls by which a run can look at the map and act on it as a person would.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final SupportMapFragment mFragment;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polygon> mPolygons = new ArrayList<Polygon>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private Marker mInfoWindowMarker;
    private View mInfoWindowContents;

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;

    GoogleMap(SupportMapFragment fragment) {
        mFragment = fragment;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public final CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Moves the camera, its zoom kept within the map's range, then tells the camera listener.
     */
    public final void moveCamera(CameraUpdate update) {
        final CameraPosition position = update.mCameraPosition;
        final float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        mCameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
        }
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    // Tiles, layers and controls are the renderer's: the stand-in has none for these to change.
    public final void setMapType(int type) {
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setIndoorEnabled(boolean enabled) {
    }

    public final void setTrafficEnabled(boolean enabled) {
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        if (options.isVisible()) {
            mMarkers.add(marker);
        }
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        final Polygon polygon = new Polygon(this, options);
        if (options.isVisible()) {
            mPolygons.add(polygon);
        }
        return polygon;
    }

    public final void clear() {
        mMarkers.clear();
        mPolygons.clear();
        mInfoWindowMarker = null;
        mInfoWindowContents = null;
    }

    /**
     * The visible region follows from the camera and the size of the map's view.
     */
    public final Projection getProjection() {
        final View view = mFragment.getView();
        return view == null ? new Projection(mCameraPosition, 0, 0)
                : new Projection(mCameraPosition, view.getWidth(), view.getHeight());
    }

    /**
     * Called by Marker.remove and Polygon.remove.
     */
    public void remove(Object markerOrPolygon) {
        mMarkers.remove(markerOrPolygon);
        mPolygons.remove(markerOrPolygon);
        if (markerOrPolygon == mInfoWindowMarker) {
            mInfoWindowMarker = null;
            mInfoWindowContents = null;
        }
    }

    /**
     * Called by Marker.showInfoWindow: the adapter gives the window's contents, as on the real map.
     */
    public void showInfoWindow(Marker marker) {
        mInfoWindowMarker = marker;
        mInfoWindowContents = null;
        if (mInfoWindowAdapter != null) {
            final View window = mInfoWindowAdapter.getInfoWindow(marker);
            mInfoWindowContents = window != null ? window : mInfoWindowAdapter.getInfoContents(marker);
        }
    }

    // What a person sees on the map, and what a person does on it.

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<Polygon>(mPolygons);
    }

    /**
     * The contents of the open info window, or null when none is open or the adapter gave none.
     */
    public View getInfoWindowContents() {
        return mInfoWindowContents;
    }

    public void longClick(LatLng point) {
        if (mOnMapLongClickListener != null) {
            mOnMapLongClickListener.onMapLongClick(point);
        }
    }

    public void clickInfoWindow() {
        if (mOnInfoWindowClickListener != null && mInfoWindowMarker != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
        }
    }
}
