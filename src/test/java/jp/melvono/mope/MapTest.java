package jp.melvono.mope;

import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import jp.melvono.mope.component.preferences.PreferencesKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J4 coverage regions, J5 access point markers, and the carrier filter at both, on the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Pans and zooms as a person would, then lets the loads finish.
     */
    static void move(GoogleMap map, double latitude, double longitude, float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0)));
        settle();
    }

    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void regionsFollowTheZoomAndTheCamera() {
        GoogleMap map = map(openMap().get());

        // the 3-character cells of the whole country: Tokyo's, Osaka's and Sapporo's
        move(map, 35.69, 139.70, 5);
        assertEquals(3, map.getPolygons().size());
        // the 4-character cells around Tokyo: Shinjuku, Shibuya and Tokyo station, Yokohama, Chiba
        move(map, 35.69, 139.70, 9);
        assertEquals(4, map.getPolygons().size());
        move(map, 35.69, 139.70, 12);
        assertEquals(5, map.getPolygons().size());
        move(map, 35.69, 139.70, 14);
        assertEquals(4, map.getPolygons().size());
        assertEquals(0, map.getMarkers().size());
        move(map, 35.69, 139.70, 10);
        assertEquals(4, map.getPolygons().size());
        // panning to Osaka drops Tokyo's cells and loads Umeda's and Kyoto's
        move(map, 34.7025, 135.4959, 10);
        assertEquals(2, map.getPolygons().size());
    }

    @Test
    public void markersShowTheAccessPointsInViewAndFollowTheCamera() {
        GoogleMap map = map(openMap().get());

        move(map, 35.69, 139.70, 16);
        assertEquals(0, map.getPolygons().size());
        List<String> titles = titles(map);
        assertEquals(6, titles.size());
        assertEquals(titles.toString(), 2, titles.stream().filter(t -> t.contains("[docomo Wi-Fi]\n")).count());
        for (String carrier : new String[] {"Yahoo! BB", "FREESPOT", "フレッツ・スポット", "ソフトバンクWi-Fiスポット"}) {
            assertEquals(carrier, 1, titles.stream().filter(t -> t.contains("[" + carrier + "]\n")).count());
        }

        Marker cafe = map.getMarkers().stream().filter(m -> m.getTitle().endsWith("新宿西口カフェ")).findFirst().get();
        cafe.showInfoWindow();
        assertEquals("[docomo Wi-Fi]\n新宿西口カフェ\n東京都新宿区西新宿1-1-1\n",
                Start.texts(map.getInfoWindowContents()));

        // 0.006 degrees east: the two points there come into view, the six leave it
        move(map, 35.69, 139.706, 16);
        titles = titles(map);
        assertEquals(2, titles.size());
        assertEquals(titles.toString(), 2, titles.stream().filter(t -> t.contains("西新宿タワー")).count());
        move(map, 35.69, 139.70, 17);
        assertEquals(6, map.getMarkers().size());
    }

    @Test
    public void aCarrierSwitchedOffIsDrawnAtNoZoom() {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean(PreferencesKey.CARRIER_VISIBLE_SOFTBANK, false).commit();
        GoogleMap map = map(openMap().get());

        // Sapporo's cell holds only Softbank's points
        move(map, 35.69, 139.70, 5);
        assertEquals(2, map.getPolygons().size());
        move(map, 35.69, 139.70, 16);
        assertEquals(5, map.getMarkers().size());
        assertFalse(titles(map).stream().anyMatch(t -> t.contains("ソフトバンク")));
    }
}
