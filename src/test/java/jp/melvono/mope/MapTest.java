package jp.melvono.mope;

import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J4 coverage regions and J5 access point markers, on the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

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

    /**
     * The geohash cells that the drawn polygons cover, in order.
     */
    static List<String> cells(GoogleMap map, int length) {
        List<String> cells = new ArrayList<String>();
        for (Polygon polygon : map.getPolygons()) {
            LatLng northwest = polygon.getPoints().get(0);
            LatLng southeast = polygon.getPoints().get(2);
            cells.add(GeoHash.withCharacterPrecision((northwest.latitude + southeast.latitude) / 2,
                    (northwest.longitude + southeast.longitude) / 2, length).toBase32());
        }
        Collections.sort(cells);
        return cells;
    }

    @Test
    public void regionsFollowTheZoomAndTheCamera() {
        GoogleMap map = map(openMap().get());

        // the 3-character cells of the whole country: Osaka's, Tokyo's and Sapporo's
        move(map, 35.69, 139.70, 5);
        assertEquals(List.of("xn0", "xn7", "xps"), cells(map, 3));
        // the 4-character cells around Tokyo: Yokohama, Shibuya and Tokyo station, Shinjuku, Chiba
        move(map, 35.69, 139.70, 9);
        assertEquals(List.of("xn73", "xn76", "xn77", "xn7d"), cells(map, 4));
        move(map, 35.69, 139.70, 12);
        assertEquals(List.of("xn76f", "xn76u", "xn774", "xn775", "xn7ds"), cells(map, 5));
        move(map, 35.69, 139.70, 14);
        assertEquals(List.of("xn76fg", "xn774c", "xn7751", "xn7757"), cells(map, 6));
        assertEquals(0, map.getMarkers().size());
        move(map, 35.69, 139.70, 10);
        assertEquals(4, map.getPolygons().size());
        // panning to Osaka drops Tokyo's cells and loads Umeda's and Kyoto's
        move(map, 34.7025, 135.4959, 10);
        assertEquals(List.of("xn0m", "xn0x"), cells(map, 4));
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
}
