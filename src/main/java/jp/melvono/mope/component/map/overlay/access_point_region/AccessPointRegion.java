/*
 * Wraps one geohash cell and the translucent map polygon that draws it. The polygon options are
 * built once from the cell's bounding box and cached, and create builds them at once, so inside
 * the loader that work runs on its background thread. The polygon later added to the map is stored
 * through setPolygon so that removeFromGoogleMap can take it off again.
 */
package jp.melvono.mope.component.map.overlay.access_point_region;

import android.graphics.Color;

import ch.hsr.geohash.BoundingBox;
import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.Arrays;
import java.util.List;

public class AccessPointRegion {

	private GeoHash mGeohash;
	private PolygonOptions mPolygonOptions;
	private Polygon mPolygon;
	
	AccessPointRegion(GeoHash geohash){
		mGeohash = geohash;
		mPolygonOptions = null;
		mPolygon = null;
	}

	public String getGeohashString(){
		return mGeohash.toBase32();
	}
	
	public GeoHash getGeohash(){
		return mGeohash;
	}
	public PolygonOptions getPolygonOptions(){
		if(mPolygonOptions == null){
			PolygonOptions options = new PolygonOptions();
			options.addAll(createRectangle(mGeohash));
		    options.fillColor(Color.argb(0x40, 0, 0x66, 0xff));
		    options.strokeWidth(0);
		    // Options start hidden; the manager switches the cached options to visible right
		    // before adding them to the map.
		    options.visible(false);
		    mPolygonOptions = options;
		}
		return mPolygonOptions;
	}

	public Polygon getPolygon(){
		return mPolygon;
	}
	
	public void setPolygon(Polygon polygon){
		mPolygon = polygon;
	}

	public void removeFromGoogleMap(){
		// Null until setPolygon is called, so removing a region that was never drawn does nothing.
		if(mPolygon != null)
			mPolygon.remove();
	}
	
	public static AccessPointRegion create(GeoHash geohash) {
		AccessPointRegion region = new AccessPointRegion(geohash);
		// Called only for its side effect of filling the options cache.
		region.getPolygonOptions();
		return region;
	}

	/**
	 * Lower-right holds the minimum latitude and maximum longitude, upper-left the maximum
	 * latitude and minimum longitude; the four corners are listed clockwise from the upper-left.
	 */
	private static List<LatLng> createRectangle(GeoHash geohash){
		BoundingBox bBox = geohash.getBoundingBox();
		double latMin = bBox.getLowerRight().getLatitude();
		double lngMax = bBox.getLowerRight().getLongitude();
		double latMax = bBox.getUpperLeft().getLatitude();
		double lngMin = bBox.getUpperLeft().getLongitude();
		return Arrays.asList(
		              new LatLng(latMax, lngMin),
		              new LatLng(latMax, lngMax),
		              new LatLng(latMin, lngMax),
		              new LatLng(latMin, lngMin)
		          );
	}
}
