/*
 * Saves three places with MyPlaceMapTest.save, opens the my place list from the map's favorites
 * menu, and checks the rows, the row actions and the delete confirmation. act taps a row, which
 * opens a select dialog whose first item is 地図で見る. It clicks an item by index and returns whatever
 * alert dialog is newest after settling. In these tests action 0 views a place and action 1
 * deletes it.
 */
package jp.melvono.mope;

import static jp.melvono.mope.AccessPointListTest.listView;
import static jp.melvono.mope.MyPlaceMapTest.save;
import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.next;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

import jp.melvono.mope.android.activity.AccessPointMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J11 the my place list, J12 viewing a place on the map and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlaceListTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Saves three places, a little apart in time, and opens their list from the map's menu.
     */
    private Activity openListOfThree() {
        save("新宿", "東京都新宿区", 35.6905, 139.7005);
        // The second place has an empty name and the third an empty address, so the list shows one
        // placeholder of each kind.
        save("", "東京都新宿区西新宿", 35.6895, 139.6995);
        save("梅田", "", 34.7025, 135.4959);
        AccessPointMapActivity map = openMap().get();
        shadowOf(map).clickMenuItem(R.id.favorites);
        Activity list = next(map).get();
        settle();
        return list;
    }

    private static String shown(Activity list) {
        ListView listView = listView(list);
        StringBuilder shown = new StringBuilder();
        // Unlike the access point list there is no header, so every position from 0 is a place
        // row.
        for (int position = 0; position < listView.getAdapter().getCount(); position++) {
            shown.append(Start.texts(listView.getAdapter().getView(position, null, listView)));
        }
        return shown.toString();
    }

    /**
     * Taps a row and picks an action of the dialog that it opens.
     */
    private static AlertDialog act(Activity list, int position, int action) {
        ListView listView = listView(list);
        listView.performItemClick(null, position, listView.getAdapter().getItemId(position));
        settle();
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the first item ensures the latest dialog is the select dialog and not an older
        // one.
        assertEquals("地図で見る", shadowOf(select).getItems()[0].toString());
        shadowOf(select).clickOnItem(action);
        settle();
        // For action 1 this newest dialog is the delete confirmation.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theListShowsSavedPlacesNewestFirstWithPlaceholders() {
        Activity list = openListOfThree();

        // Newest first by created_at: 梅田 (saved last) with (住所なし), then (名前なし) with its address,
        // then 新宿.
        assertEquals("梅田\n(住所なし)\n(名前なし)\n東京都新宿区西新宿\n新宿\n東京都新宿区\n", shown(list));
    }

    @Test
    public void viewOpensThePlaceOnTheMapSelectedAndNotDrawnTwice() {
        Activity list = openListOfThree();
        // Position 2 is the oldest place, 新宿.
        act(list, 2, 0);
        ActivityController<? extends Activity> opened = next(list);
        GoogleMap map = map((AccessPointMapActivity) opened.get());
        settle();

        CameraPosition camera = map.getCameraPosition();
        assertEquals(35.6905, camera.target.latitude, 0);
        assertEquals(139.7005, camera.target.longitude, 0);
        // The camera sits on the saved coordinates at zoom 17.
        assertEquals(17, camera.zoom, 0);
        assertEquals("新宿\n東京都新宿区\n", Start.texts(map.getInfoWindowContents()));
        // its own pin is left out: the selected marker and the two other places
        List<String> myPlaces = MyPlaceMapTest.myPlaceTitles(map);
        assertEquals(myPlaces.toString(), 3, myPlaces.size());
        assertEquals(1, myPlaces.stream().filter(t -> t.endsWith("新宿")).count());

        // back from the background, the selection is gone and its own pin is drawn again
        opened.pause().resume();
        settle();
        myPlaces = MyPlaceMapTest.myPlaceTitles(map);
        assertEquals(myPlaces.toString(), 1, myPlaces.stream().filter(t -> t.endsWith("新宿")).count());
    }

    @Test
    public void deleteAsksFirstThenRemovesThePlace() {
        Activity list = openListOfThree();

        // Position 0 is 梅田, the newest place.
        AlertDialog ask = act(list, 0, 1);
        assertEquals(mContext.getString(R.string.DeleteMyPlaceDialog_Message), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling leaves all three rows.
        assertEquals(3, listView(list).getAdapter().getCount());

        // OK deletes 梅田, and the list refreshes to the other two without being reopened.
        act(list, 0, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(mContext.getString(R.string.MyPlaceListActivity_DeleteSucceeded), ShadowToast.getTextOfLatestToast());
        assertEquals("(名前なし)\n東京都新宿区西新宿\n新宿\n東京都新宿区\n", shown(list));
    }
}
