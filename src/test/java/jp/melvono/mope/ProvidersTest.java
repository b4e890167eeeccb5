/*
 * Tests the two content providers through the application's ContentResolver under Robolectric. The
 * access point test first runs the app's start so that the sample database exists, then checks row
 * counts, a single row by id, a selection on an id, the MIME type of each URI pattern and the
 * refusal of an unknown path. The my place test counts change notifications while it inserts,
 * reads back the derived columns, makes bad inserts fail, and deletes. Both tests use count, which
 * runs a query and returns only the number of rows.
 */
package jp.melvono.mope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import jp.melvono.mope.android.provider.AccessPointsProvider;
import jp.melvono.mope.android.provider.UserDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J14: the access point provider over the copied sample database, and the my place provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Robolectric builds a new application for each test method, so this resolver reaches the
     * providers of that test's application.
     */
    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Passes a null sort order and closes the cursor before returning. A provider that returned a
     * null cursor would make this throw NullPointerException.
     */
    private int count(Uri uri, String[] projection, String selection, String... selectionArgs) {
        Cursor cursor = mResolver.query(uri, projection, selection, selectionArgs, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void accessPointsProviderServesItsFourTablesAndRefusesOthers() {
        // The provider's database is only copied during the app's first start, so without this
        // step there would be nothing to query.
        Start.openMap();

        // The sample database holds 32 access points.
        assertEquals(32, count(AccessPointsProvider.AccessPoints.CONTENT_URI, null, null));
        // The trailing 30 is the row id that the item URI selects.
        Cursor cursor = mResolver.query(Uri.parse("content://jp.melvono.mope.provider/access_points/30"),
                new String[] {"name", "carrier_id", "prefecture_id"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // Columns are read by their index in the projection: 0 is name, 1 is carrier_id and 2 is
        // prefecture_id.
        assertEquals("札幌駅カフェ", cursor.getString(0));
        assertEquals(5, cursor.getInt(1));
        assertEquals(1, cursor.getInt(2));
        cursor.close();
        // the caller's selection narrows the single row
        assertEquals(0, count(Uri.parse("content://jp.melvono.mope.provider/access_points/30"), null,
                "carrier_id = ?", "1"));
        // geohashes come one row per cell, whichever carriers hold it
        assertEquals(3, count(AccessPointsProvider.Geohashes.CONTENT_URI, new String[] {"geohash"},
                "geohash_length = 3"));
        // A null projection and selection return every prefecture row: 17 of them.
        assertEquals(17, count(AccessPointsProvider.Prefectures.CONTENT_URI, null, null));

        // Each collection URI maps to its CONTENT_TYPE, and an access point URI with an id maps to
        // CONTENT_TYPE_ITEM.
        assertEquals(AccessPointsProvider.Geohashes.CONTENT_TYPE,
                mResolver.getType(AccessPointsProvider.Geohashes.CONTENT_URI));
        assertEquals(AccessPointsProvider.AccessPoints.CONTENT_TYPE,
                mResolver.getType(AccessPointsProvider.AccessPoints.CONTENT_URI));
        assertEquals(AccessPointsProvider.AccessPoints.CONTENT_TYPE_ITEM,
                mResolver.getType(Uri.parse("content://jp.melvono.mope.provider/access_points/3")));
        assertEquals(AccessPointsProvider.Prefectures.CONTENT_TYPE,
                mResolver.getType(AccessPointsProvider.Prefectures.CONTENT_URI));

        // The provider matches no carriers path, so getType gives null and a query on it throws.
        Uri unknown = Uri.parse("content://jp.melvono.mope.provider/carriers");
        assertNull(mResolver.getType(unknown));
        assertThrows(RuntimeException.class, () -> mResolver.query(unknown, null, null, null, null));
    }

    @Test
    public void userDataProviderInsertsWithGeohashQueriesDeletesAndNotifies() {
        // A one-element array lets the anonymous observer raise a count that the test method reads
        // afterwards.
        final int[] changes = {0};
        // Passing true for descendants makes changes announced on item URIs count as well.
        mResolver.registerContentObserver(UserDataProvider.MyPlaces.CONTENT_URI, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });
        ContentValues values = new ContentValues();
        values.put("name", "新宿");
        values.put("address", "東京都新宿区");
        values.put("latitude", "35.6895");
        values.put("longitude", "139.6917");
        values.put("geohash", "ignored");
        Uri place = mResolver.insert(UserDataProvider.MyPlaces.CONTENT_URI, values);
        assertEquals(1, changes[0]);

        Cursor cursor = mResolver.query(place, new String[] {"name", "latitude", "geohash", "created_at"},
                null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("新宿", cursor.getString(0));
        assertEquals(35.6895, cursor.getDouble(1), 0);
        assertEquals("xn774c06", cursor.getString(2));
        // Only the leading characters are checked, so the assertion does not depend on the clock.
        assertTrue(cursor.getString(3).startsWith("20"));
        cursor.close();
        assertEquals(UserDataProvider.MyPlaces.CONTENT_TYPE_ITEM, mResolver.getType(place));
        assertEquals(UserDataProvider.MyPlaces.CONTENT_TYPE,
                mResolver.getType(UserDataProvider.MyPlaces.CONTENT_URI));

        // A row with a latitude but no longitude must be refused.
        ContentValues noLongitude = new ContentValues();
        noLongitude.put("latitude", 35.0);
        assertThrows(RuntimeException.class,
                () -> mResolver.insert(UserDataProvider.MyPlaces.CONTENT_URI, noLongitude));
        // Inserting on an item URI is refused as well.
        assertThrows(RuntimeException.class, () -> mResolver.insert(place, values));
        // Neither refused insert added a row.
        assertEquals(1, count(UserDataProvider.MyPlaces.CONTENT_URI, null, null));

        // The id one past the new row matches nothing, so nothing is deleted.
        assertEquals(0, mResolver.delete(ContentUris.withAppendedId(UserDataProvider.MyPlaces.CONTENT_URI,
                ContentUris.parseId(place) + 1), null, null));
        assertEquals(1, mResolver.delete(place, null, null));
        // The count rises from 1 to 3, so the steps after the insert sent two more notifications.
        assertEquals(3, changes[0]);
        assertEquals(0, count(UserDataProvider.MyPlaces.CONTENT_URI, null, null));
        // This authority and path match nothing in the provider, so the query throws.
        assertThrows(RuntimeException.class,
                () -> mResolver.query(Uri.parse("content://jp.melvono.mope.provider.user/places"),
                        null, null, null, null));
    }
}
