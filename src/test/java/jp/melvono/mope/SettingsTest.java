/*
 * Tests that switching a carrier and my places off in the settings removes their markers and
 * coverage polygons from the map, and that switching them back on brings them back. changeSettings
 * plays one visit to the settings: it opens them from the map's menu, stops the map as a covering
 * activity would, settles, records which check boxes are on, taps the named ones, then destroys
 * the settings and restarts the map. The test moves the camera between visits to count markers
 * near a saved place at street zoom and coverage polygons at country zoom.
 */
package jp.melvono.mope;

import static jp.melvono.mope.MapTest.move;
import static jp.melvono.mope.MapTest.titles;
import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.next;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J13: the settings screen, opened from the map's menu, and the map when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opens the settings from the map's menu, taps the check boxes with the given titles, and goes
     * back to the map. Returns the titles of the check boxes that were checked when it opened.
     */
    private static List<String> changeSettings(ActivityController<AccessPointMapActivity> screen,
            String... taps) {
        // The click goes to the activity's menu handler, which starts the settings activity.
        shadowOf(screen.get()).clickMenuItem(R.id.settings);
        screen.pause().stop();
        @SuppressWarnings("unchecked")
        ActivityController<PreferenceActivity> settings =
                (ActivityController<PreferenceActivity>) next(screen.get());
        // Lets the settings screen finish its start so that the list adapter holds the
        // preferences.
        settle();
        ListView listView = settings.get().getListView();
        ListAdapter adapter = listView.getAdapter();
        List<String> checked = new ArrayList<String>();
        // The adapter also holds items that are not check boxes; the instanceof check skips them.
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position) instanceof CheckBoxPreference) {
                CheckBoxPreference checkBox = (CheckBoxPreference) adapter.getItem(position);
                // Titles are recorded before the tap on the same item, so the result is the state
                // at opening.
                if (checkBox.isChecked()) {
                    checked.add(checkBox.getTitle().toString());
                }
                if (List.of(taps).contains(checkBox.getTitle().toString())) {
                    // A click on a check box item toggles it; no row view is needed for that.
                    listView.performItemClick(null, position, adapter.getItemId(position));
                }
            }
        }
        // The settings go away first and the map then restarts, as when a person presses back;
        // settle waits for the map's reload.
        settings.pause().stop().destroy();
        screen.restart().start().resume();
        settle();
        return checked;
    }

    @Test
    public void carriersAndMyPlacesSwitchedOffLeaveTheMapUntilSwitchedOn() {
        // Saves one my place close to the point the camera moves to next.
        MyPlaceMapTest.save("", "", 35.6905, 139.7005);
        ActivityController<AccessPointMapActivity> screen = openMap();
        GoogleMap map = map(screen.get());
        move(map, 35.69, 139.70, 16);
        // At zoom 16 around this point, seven markers are drawn, the my place among them.
        assertEquals(7, map.getMarkers().size());

        List<String> checked = changeSettings(screen, "ソフトバンクWi-Fiスポット", "マイプレースを表示");
        // Every check box listed was on at first: these six titles.
        assertEquals(List.of("docomo Wi-Fi", "Yahoo! BB", "FREESPOT", "フレッツ・スポット", "ソフトバンクWi-Fiスポット",
                "マイプレースを表示"), checked);
        // Two markers are gone, and none of those left is a SoftBank or my place marker.
        assertEquals(5, map.getMarkers().size());
        assertTrue(titles(map).stream().noneMatch(t -> t.contains("ソフトバンク")));
        assertEquals(0, MyPlaceMapTest.myPlaceTitles(map).size());
        move(map, 35.69, 139.70, 5);
        // At zoom 5 the map draws coverage polygons, two of them with SoftBank off.
        assertEquals(2, map.getPolygons().size());

        // Tapping the same two titles again switches both back on.
        checked = changeSettings(screen, "ソフトバンクWi-Fiスポット", "マイプレースを表示");
        // Four of the six were on this time, the two switched off before.
        assertEquals(4, checked.size());
        // With SoftBank back there are three polygons, and one marker at this zoom.
        assertEquals(3, map.getPolygons().size());
        assertEquals(1, map.getMarkers().size());
    }
}
