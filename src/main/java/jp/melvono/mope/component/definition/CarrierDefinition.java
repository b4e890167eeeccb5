/*
 * Maps a carrier ID from 1 to 5 to a display-name string, a map marker icon and a check-box
 * drawable resource. Any other ID falls to a shared unknown entry in all three lookups. The three
 * public methods share one switch layout, so a new carrier ID needs a case in each. Marker icons
 * are built lazily with BitmapDescriptorFactory.defaultMarker and kept in static fields, so later
 * requests for the same ID return the same BitmapDescriptor.
 */
package jp.melvono.mope.component.definition;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import jp.melvono.mope.R;

public class CarrierDefinition {

    /**
     * One cached marker per carrier ID, plus one for unknown IDs; each stays null until its create
     * method first runs.
     */
    private static BitmapDescriptor sIcon1;
    private static BitmapDescriptor sIcon2;
    private static BitmapDescriptor sIcon3;
    private static BitmapDescriptor sIcon4;
    private static BitmapDescriptor sIcon5;
    private static BitmapDescriptor sIconUnknown;

    /**
     * The name comes from string resources, so it follows the device locale; for example, ID 0 or
     * 6 gives the unknown-carrier name.
     */
    public static String getName(final Context context, final int carrierID) {
        final String ret;
        switch (carrierID) {
            case 1:
                ret = context.getString(R.string.CarrierName_DocomoWifi);
                break;
            case 2:
                ret = context.getString(R.string.CarrierName_Yahoo);
                break;
            case 3:
                ret = context.getString(R.string.CarrierName_FreeSpot);
                break;
            case 4:
                ret = context.getString(R.string.CarrierName_FletsSpot);
                break;
            case 5:
                ret = context.getString(R.string.CarrierName_Softbank);
                break;
            default:
                ret = context.getString(R.string.CarrierName_Unknown);
        }
        return ret;
    }

    /**
     * Returns the cached marker, so repeated calls for ID 2 share one descriptor; IDs outside 1 to
     * 5 get the unknown marker.
     */
    public static BitmapDescriptor getIcon(final Context context, final int carrierID) {
        final BitmapDescriptor ret;
        switch (carrierID) {
            case 1:
                ret = createIcon1();
                break;
            case 2:
                ret = createIcon2();
                break;
            case 3:
                ret = createIcon3();
                break;
            case 4:
                ret = createIcon4();
                break;
            case 5:
                ret = createIcon5();
                break;
            default:
                ret = createIconUnknown();
        }
        return ret;
    }

    /**
     * The result is a drawable resource ID, not a colour value.
     */
    public static int getCarrierColorResource(final Context context, final int carrierID) {
        final int carrierColorRes;
        switch (carrierID) {
            case 1:
                carrierColorRes = R.drawable.check_box_docomo_wifi;
                break;
            case 2:
                carrierColorRes = R.drawable.check_box_yahoo;
                break;
            case 3:
                carrierColorRes = R.drawable.check_box_free_spot;
                break;
            case 4:
                carrierColorRes = R.drawable.check_box_flets_spot;
                break;
            case 5:
                carrierColorRes = R.drawable.check_box_softbank;
                break;
            default:
                carrierColorRes = R.drawable.check_box_unknown;
        }
        return carrierColorRes;
    }

    /**
     * defaultMarker takes a hue in degrees from 0 to 360. Each carrier has its own hue, 240 here,
     * and unknown IDs use 180.
     */
    private static BitmapDescriptor createIcon1() {
        if (sIcon1 == null) {
            sIcon1 = BitmapDescriptorFactory.defaultMarker(240);
        }
        return sIcon1;
    }

    private static BitmapDescriptor createIcon2() {
        if (sIcon2 == null) {
            sIcon2 = BitmapDescriptorFactory.defaultMarker(0);
        }
        return sIcon2;
    }

    private static BitmapDescriptor createIcon3() {
        if (sIcon3 == null) {
            sIcon3 = BitmapDescriptorFactory.defaultMarker(300);
        }
        return sIcon3;
    }

    private static BitmapDescriptor createIcon4() {
        if (sIcon4 == null) {
            sIcon4 = BitmapDescriptorFactory.defaultMarker(120);
        }
        return sIcon4;
    }

    private static BitmapDescriptor createIcon5() {
        if (sIcon5 == null) {
            sIcon5 = BitmapDescriptorFactory.defaultMarker(60);
        }
        return sIcon5;
    }

    private static BitmapDescriptor createIconUnknown() {
        if (sIconUnknown == null) {
            sIconUnknown = BitmapDescriptorFactory.defaultMarker(180);
        }
        return sIconUnknown;
    }

}
