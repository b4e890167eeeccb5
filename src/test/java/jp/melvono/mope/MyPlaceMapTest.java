/*
 * Robolectric tests for places saved from the map and drawn on it. save inserts a row through
 * UserDataProvider, and savedPlace queries the stored columns back, requiring exactly one row.
 * myPlaceTitles keeps only marker titles that start with MarkerWrapper.MY_PLACE_HEADER, which sets
 * place markers apart from access point markers. Tests open the add dialog by long-pressing the
 * map or clicking an access point's info window, confirm it, then check the toast, the stored row
 * and the markers. Only the first test installs GeocoderWithAddress.
 */
package jp.melvono.mope;

import static jp.melvono.mope.MapTest.move;
import static jp.melvono.mope.MapTest.titles;
import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.melvono.mope.android.provider.UserDataProvider;
import jp.melvono.mope.component.map.marker_wrapper.MarkerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J6 saving a place from the map, J7 my places on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlaceMapTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's Geocoder keeps its answer per instance, and GetAddressTask makes its own: this
     * one gives every instance the address that this run knows for the point.
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every coordinate gets this same single address line, so the expected address does
            // not depend on the point pressed.
            Address address = new Address(Locale.JAPAN);
            address.setAddressLine(0, "東京都新宿区西新宿2-8-1");
            return Collections.singletonList(address);
        }
    }

    /**
     * Reads a text view or edit text of the dialog, by id, as a plain string.
     */
    private static String field(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Saves a place through the provider, as the add dialog does.
     */
    static void save(String name, String address, double latitude, double longitude) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("address", address);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        RuntimeEnvironment.getApplication().getContentResolver().insert(UserDataProvider.MyPlaces.CONTENT_URI, values);
        try {
            // created_at is the real time to the millisecond: the next place is newer
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than letting two places share a
            // created_at.
            throw new IllegalStateException(e);
        }
    }

    static List<String> myPlaceTitles(GoogleMap map) {
        List<String> titles = titles(map);
        // Access point marker titles lack the place header and are dropped.
        titles.removeIf(t -> !t.startsWith(MarkerWrapper.MY_PLACE_HEADER));
        return titles;
    }

    private Cursor savedPlace() {
        Cursor cursor = mContext.getContentResolver().query(UserDataProvider.MyPlaces.CONTENT_URI,
                new String[] {"name", "address", "latitude", "longitude", "geohash"}, null, null, null);
        // Exactly one row means the dialog saved once.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    @Config(shadows = GeocoderWithAddress.class)
    public void aLongPressSavesThePlaceWithTheAddressLookedUp() {
        GoogleMap map = map(openMap().get());
        map.longClick(new LatLng(35.6895, 139.6917));
        settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The coordinates show as latitude, comma, longitude, just as pressed.
        assertEquals("35.6895, 139.6917", field(dialog, R.id.TextView_LatLng));
        // the whole address, here a single line
        assertEquals("東京都新宿区西新宿2-8-1", field(dialog, R.id.address_edit_text));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(mContext.getString(R.string.AddMyPlaceDialog_Succeeded), ShadowToast.getTextOfLatestToast());
        Cursor place = savedPlace();
        // The name was left empty, and an empty string is stored.
        assertEquals("", place.getString(0));
        assertEquals("東京都新宿区西新宿2-8-1", place.getString(1));
        assertEquals(35.6895, place.getDouble(2), 0);
        assertEquals(139.6917, place.getDouble(3), 0);
        // The saved row carries an 8-character geohash, xn774c06. Its first six characters are the
        // cell xn774c, which MapTest sees around Shinjuku at zoom 14.
        assertEquals("xn774c06", place.getString(4));
        place.close();
        // The new place shows as a marker with no camera move.
        assertEquals(1, myPlaceTitles(map).size());
    }

    @Test
    public void aLongPressWhereTheGeocoderFindsNothingSaysSo() {
        GoogleMap map = map(openMap().get());
        map.longClick(new LatLng(35.6895, 139.6917));
        settle();

        // Without GeocoderWithAddress no address comes back, so the address field holds the
        // failure text.
        assertEquals(mContext.getString(R.string.AddMyPlaceDialog_GetAddressFailed),
                field(ShadowAlertDialog.getLatestAlertDialog(), R.id.address_edit_text));
    }

    @Test
    public void anAccessPointsInfoWindowSavesItsNameAndAddress() {
        GoogleMap map = map(openMap().get());
        move(map, 35.69, 139.70, 16);
        Marker cafe = map.getMarkers().stream().filter(m -> m.getTitle().endsWith("新宿西口カフェ")).findFirst().get();
        cafe.showInfoWindow();
        map.clickInfoWindow();
        settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The name is prefilled as the bracketed carrier followed directly by the point's name,
        // without the newline that the marker title has.
        assertEquals("[docomo Wi-Fi]新宿西口カフェ", field(dialog, R.id.name_edit_text));
        assertEquals("東京都新宿区西新宿1-1-1", field(dialog, R.id.address_edit_text));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        Cursor place = savedPlace();
        assertEquals("[docomo Wi-Fi]新宿西口カフェ", place.getString(0));
        // The place takes the access point's coordinates.
        assertEquals(35.6902, place.getDouble(2), 0);
        assertEquals(139.7002, place.getDouble(3), 0);
        place.close();
    }

    @Test
    public void myPlacesShowOnTheMapAndFollowTheirChanges() {
        save("", "", 35.6905, 139.7005);
        GoogleMap map = map(openMap().get());
        move(map, 35.69, 139.70, 16);
        assertEquals(1, myPlaceTitles(map).size());
        // Taking away the one place marker leaves the 6 access point markers that MapTest expects
        // at this view.
        assertEquals(6, titles(map).size() - 1);

        // with neither name nor address, the info window gives the coordinates
        Marker place = map.getMarkers().stream()
                .filter(m -> m.getTitle().startsWith(MarkerWrapper.MY_PLACE_HEADER)).findFirst().get();
        place.showInfoWindow();
        // AccessPointMapInfoWindowAdapter hides the empty title and fills the snippet view with
        // the coordinates.
        assertEquals("35.6905, 139.7005\n", Start.texts(map.getInfoWindowContents()));

        // saved while the map is open
        save("渋谷", "東京都渋谷区", 35.658, 139.7016);
        // Only a settle runs, with no camera move, so the second marker comes from the map
        // reacting to the insert.
        settle();
        assertEquals(2, myPlaceTitles(map).size());
    }
}
