/*
 * Robolectric tests that drive the access point list from the map. openList clicks the map's
 * access_points menu item, takes the controller that next returns and settles. shown then reads
 * the list as the header row's texts followed by each later row's name, one per line. search fills
 * and confirms the search dialog. The tests check the counts, the filtered rows, the condition
 * kept in preferences, the screen surviving recreation, and a tapped row opening the map on its
 * point.
 */
package jp.melvono.mope;

import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.next;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.component.search.SearchCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J8 the access point list, J9 its search, J10 opening a listed point on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessPointListTest {

    /**
     * From the map's menu item to the loaded list.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<FragmentActivity> openList() {
        AccessPointMapActivity map = openMap().get();
        shadowOf(map).clickMenuItem(R.id.access_points);
        // The cast is unchecked because next yields a controller of some Activity subtype, and the
        // list is used as a FragmentActivity for its support fragment manager.
        ActivityController<FragmentActivity> list = (ActivityController<FragmentActivity>) next(map);
        settle();
        return list;
    }

    static ListView listView(Activity list) {
        return (ListView) list.findViewById(android.R.id.list);
    }

    /**
     * The header's texts, then the names of the listed points.
     */
    private static String shown(FragmentActivity list) {
        ListView listView = listView(list);
        // Position 0 is the header view, so its texts come from a freshly built view. Positions
        // from 1 on are cursor rows.
        StringBuilder shown = new StringBuilder(Start.texts(listView.getAdapter().getView(0, null, listView)));
        for (int position = 1; position < listView.getAdapter().getCount(); position++) {
            // Column 4 of each row cursor holds the value the assertions compare with point names.
            // Each name is followed by a newline so it lines up with the header's texts.
            shown.append(((Cursor) listView.getAdapter().getItem(position)).getString(4)).append('\n');
        }
        return shown.toString();
    }

    private static void search(FragmentActivity list, String name, String address, int carrier, int prefecture) {
        shadowOf(list).clickMenuItem(R.id.search);
        settle();
        // The settle after the menu click must come first, so that the latest alert dialog is the
        // search dialog just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) dialog.findViewById(R.id.address_edit_text)).setText(address);
        ((Spinner) dialog.findViewById(R.id.carrier_spinner)).setSelection(carrier);
        ((Spinner) dialog.findViewById(R.id.prefecture_spinner)).setSelection(prefecture);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theListShowsEveryPointUnderItsCountAndConditions() {
        ActivityController<FragmentActivity> screen = openList();
        FragmentActivity list = screen.get();

        String shown = shown(list);
        // the header, then the points by address, last first: Kanagawa's, ..., the one with none
        assertEquals("32\nすべて\nすべて\n\"\"\n\"\"\n横浜駅ラウンジ\n", shown.substring(0, shown.indexOf("横浜ホテル")));
        assertEquals("\n京都カフェ\n\n", shown.substring(shown.indexOf("\n京都カフェ")));
        // 33 adapter items are the 32 points plus the header row.
        assertEquals(33, listView(list).getAdapter().getCount());
        // After loading, no fragment tagged ProgressDialog remains.
        assertNull(list.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));

        // turned, the screen is built anew around the retained list: the same header and rows, in
        // views of the new screen
        screen.recreate();
        settle();
        ListView turned = listView(screen.get());
        assertEquals(shown, shown(screen.get()));
        // Both the header (position 0) and a row (position 1) must be inflated with the recreated
        // screen as context, so neither keeps the destroyed activity.
        assertSame(screen.get(), turned.getAdapter().getView(0, null, turned).getContext());
        assertSame(screen.get(), turned.getAdapter().getView(1, null, turned).getContext());
    }

    @Test
    public void aSearchNarrowsTheListAndIsKept() {
        FragmentActivity list = openList().get();
        // Carrier spinner position 1 and prefecture position 13 show in the header as docomo Wi-Fi
        // and 東京都.
        search(list, "カフェ", "新宿", 1, 13);

        // Count 2, the four conditions, then the two points that meet all of them.
        assertEquals("2\ndocomo Wi-Fi\n東京都\n\"カフェ\"\n\"新宿\"\n西新宿タワー カフェ\n新宿西口カフェ\n", shown(list));
        SearchCondition kept = new SearchCondition();
        // Reading the condition back from the application's preferences shows the search was
        // stored, not only applied to this screen.
        kept.importFromPreferences(RuntimeEnvironment.getApplication());
        assertEquals("カフェ", kept.getName());
        assertEquals(13, kept.getPrefecture());

        // the dialog and a new list screen bring the condition back
        shadowOf(list).clickMenuItem(R.id.search);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新宿", ((EditText) dialog.findViewById(R.id.address_edit_text)).getText().toString());
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.carrier_spinner)).getSelectedItemPosition());
        dialog.dismiss();
        FragmentActivity again = openList().get();
        // A newly opened list already counts 2, so a new screen starts from the kept condition.
        assertEquals("2", ((TextView) again.findViewById(R.id.access_point_count)).getText().toString());

        // empty fields and "all" filter nothing: Tokyo's 15 points
        search(again, "", "", 0, 13);
        // 16 includes the header row.
        assertEquals(16, listView(again).getAdapter().getCount());
        String shown = shown(again);
        assertTrue(shown, shown.startsWith("15\nすべて\n東京都\n\"\"\n\"\"\n"));
    }

    @Test
    public void aListedPointOpensOnTheMapSelectedAndNotDrawnTwice() {
        FragmentActivity list = openList().get();
        ListView listView = listView(list);
        int position = 1;
        // The search starts at position 1, past the header, and compares the name column. It
        // relies on 新宿西口カフェ being listed.
        while (!"新宿西口カフェ".equals(((Cursor) listView.getAdapter().getItem(position)).getString(4))) {
            position++;
        }
        // The row's own id is passed along, as a real tap would, so the click handler knows which
        // point to open.
        listView.performItemClick(null, position, listView.getAdapter().getItemId(position));
        AccessPointMapActivity opened = (AccessPointMapActivity) next(list).get();
        settle();

        GoogleMap map = map(opened);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(35.6902, camera.target.latitude, 0);
        assertEquals(139.7002, camera.target.longitude, 0);
        // The camera sits on the point's coordinates at zoom 17.
        assertEquals(17, camera.zoom, 0);
        // The point's info window is already open: carrier in brackets, name, then address.
        assertEquals("[docomo Wi-Fi]\n新宿西口カフェ\n東京都新宿区西新宿1-1-1\n", Start.texts(map.getInfoWindowContents()));
        assertEquals(6, map.getMarkers().size());
        // With 6 markers and only one ending in this name, the selected point is not drawn a
        // second time.
        assertEquals(1, MapTest.titles(map).stream().filter(t -> t.endsWith("新宿西口カフェ")).count());
    }
}
