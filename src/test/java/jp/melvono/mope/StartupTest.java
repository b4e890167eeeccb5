/*
 * Tests the app's start under Robolectric. The first start goes from the launcher activity to a
 * screen that copies the bundled database behind a progress dialog, and that screen then opens the
 * map; a later start opens the map at once. Further tests cover a zip whose entry size is written
 * only after its data, a copy that fails and closes without the map, a tutorial shown once per
 * version code, and a camera position saved in the default preferences and restored on the next
 * start. launchApp starts only the launcher activity, so each test can look at every step before
 * it follows the next one with next and settle.
 */
package jp.melvono.mope;

import static jp.melvono.mope.Start.launch;
import static jp.melvono.mope.Start.map;
import static jp.melvono.mope.Start.next;
import static jp.melvono.mope.Start.openMap;
import static jp.melvono.mope.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.android.activity.DecompressAssetsActivity;
import jp.melvono.mope.android.provider.AccessPointsProvider;
import jp.melvono.mope.component.decompress_assets.DecompressAssets;
import jp.melvono.mope.component.preferences.PreferencesKey;
import jp.melvono.mope.component.tutorial.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * J1 first start, J2 the tutorial, J3 the camera kept between starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Robolectric gives each test a new application, so each test starts as a first start.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Unlike Start.openMap, this neither settles nor follows the activities started afterwards.
     */
    private Activity launchApp() {
        return launch(mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName())).get();
    }

    @Test
    public void firstStartCopiesTheDatabaseThenLaterStartsOpenTheMapDirectly() {
        // The database does not exist before the first start.
        assertFalse(DecompressAssets.checkLatestDatabaseExists(mContext));
        Activity launcher = launchApp();
        // With no database, the launcher activity finishes at once and hands on to the decompress
        // screen.
        assertTrue(launcher.isFinishing());
        Activity decompress = next(launcher).get();
        assertTrue(decompress instanceof DecompressAssetsActivity);
        // the copy runs behind a progress dialog
        assertEquals(mContext.getString(R.string.DeompressAssets_ProgressDialog_Title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Waits until the copy task and its result delivery have finished.
        settle();
        assertTrue(decompress.isFinishing());
        assertTrue(DecompressAssets.checkLatestDatabaseExists(mContext));
        // The progress dialog is dismissed once the copy is done.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Cursor cursor = mContext.getContentResolver().query(
                AccessPointsProvider.AccessPoints.CONTENT_URI, null, null, null, null);
        assertEquals(32, cursor.getCount());
        cursor.close();
        // The decompress screen started the map as it finished.
        Activity map = next(decompress).get();
        assertTrue(map instanceof AccessPointMapActivity);
        assertFalse(map.isFinishing());

        // With the database in place, the launcher intent opens the map directly and starts
        // nothing after it.
        Activity later = launchApp();
        assertTrue(later instanceof AccessPointMapActivity);
        assertFalse(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    /**
     * The shipped zip written again as a stream, as zip tools do when they write to a pipe: the
     * entry's size follows its data, so it is not known when the copy starts.
     */
    @Implements(AssetManager.class)
    public static class StreamedZipAssets extends ShadowArscAssetManager14 {
        /**
         * Replaces AssetManager.open for the test's run: the shipped zip is read from the
         * project's source tree and written out again.
         */
        @Implementation
        protected InputStream open(String fileName) throws IOException {
            ByteArrayOutputStream streamed = new ByteArrayOutputStream();
            // The path is relative to the working directory, so the test has to run from the
            // project's root.
            try (ZipFile shipped = new ZipFile("src/main/assets/" + fileName);
                    ZipOutputStream zip = new ZipOutputStream(streamed)) {
                // Only the first entry is copied, so the shipped zip is expected to hold the
                // database as its first entry.
                ZipEntry entry = shipped.entries().nextElement();
                // A fresh ZipEntry has no size or CRC set, so ZipOutputStream writes them in a
                // data descriptor after the entry's data.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                shipped.getInputStream(entry).transferTo(zip);
            }
            // The whole rewritten zip is held in memory and returned as a byte stream.
            return new ByteArrayInputStream(streamed.toByteArray());
        }
    }

    @Test
    @Config(shadows = StreamedZipAssets.class)
    public void aDatabaseWhoseSizeTheZipGivesOnlyAfterItIsCopiedAllTheSame() {
        // Reaching the map screen means the copy went through and the decompress screen handed on.
        ActivityController<?> screen = openMap();

        assertTrue(screen.get() instanceof AccessPointMapActivity);
        Cursor cursor = mContext.getContentResolver().query(
                AccessPointsProvider.AccessPoints.CONTENT_URI, null, null, null, null);
        assertEquals(32, cursor.getCount());
        cursor.close();
    }

    @Test
    public void aFailedCopyShowsTheFailureAndClosesWithoutTheMap() {
        // a folder where the database file goes makes writing it fail
        assertTrue(mContext.getDatabasePath("access_point.db").mkdirs());
        // Opens the decompress screen; settle then lets the copy run and fail on the folder.
        Activity decompress = next(launchApp()).get();
        settle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A failure dialog replaces the progress dialog.
        assertTrue(alert.isShowing());
        assertEquals(mContext.getString(R.string.DeompressAssets_AlertDialog_FailedMessage),
                shadowOf(alert).getMessage().toString());
        // the screen closes once the failure has been read
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the screen react to the button before it is checked.
        settle();
        assertTrue(decompress.isFinishing());
        // No map is started after a failed copy.
        assertNull(shadowOf(decompress).getNextStartedActivity());
        // The failed copy leaves no database that counts as present.
        assertFalse(DecompressAssets.checkLatestDatabaseExists(mContext));
    }

    @Test
    public void theTutorialShowsOncePerVersionCode() {
        openMap();
        // On the first start the map shows the tutorial dialog.
        AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tutorial.isShowing());
        assertTrue(Start.texts(shadowOf(tutorial).getView())
                .contains(mContext.getString(R.string.Tutorial_MarkerSample_Text)));

        launchApp();
        // A second start shows no new dialog: the latest dialog is still the first one.
        assertSame(tutorial, ShadowAlertDialog.getLatestAlertDialog());

        // a tutorial seen under another version code shows again
        mContext.getSharedPreferences(Tutorial.TUTORIAL_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(Tutorial.PREF_KEY_VERSION_CODE_WHEN_TUTORIAL, 0).commit();
        launchApp();
        // The mismatch makes a new tutorial dialog show.
        assertNotSame(tutorial, ShadowAlertDialog.getLatestAlertDialog());
        // Once shown, the tutorial counts as displayed again.
        assertTrue(Tutorial.checkTutorialDisplayed(mContext));
    }

    @Test
    public void theMapOpensWhereItWasClosed() {
        // The camera is saved in the default shared preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        ActivityController<AccessPointMapActivity> first = openMap();
        // with nothing saved: PreferencesReader's point
        CameraPosition camera = map(first.get()).getCameraPosition();
        // Both sides are compared as floats with no tolerance; the test compares the float part of
        // the position only.
        assertEquals(35.690205f, (float) camera.target.latitude, 0);
        assertEquals(139.69379f, (float) camera.target.longitude, 0);

        // Moves to a position with zoom 12.5, no tilt and no bearing, to be saved.
        map(first.get()).moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(34.7025, 135.4959), 12.5f, 0, 0)));
        // The saved values are read right after destroy, so they are written by the time the
        // activity is destroyed.
        first.pause().stop().destroy();
        assertEquals(34.7025f, preferences.getFloat(PreferencesKey.PREVIOUS_CAMERA_LATITUDE, 0), 0);
        assertEquals(135.4959f, preferences.getFloat(PreferencesKey.PREVIOUS_CAMERA_LONGITUDE, 0), 0);
        assertEquals(12.5f, preferences.getFloat(PreferencesKey.PREVIOUS_CAMERA_ZOOM, 0), 0);

        // The database exists by now, so the launcher intent opens the map directly and the cast
        // holds.
        camera = map((AccessPointMapActivity) launchApp()).getCameraPosition();
        assertEquals(34.7025f, (float) camera.target.latitude, 0);
        assertEquals(135.4959f, (float) camera.target.longitude, 0);
        assertEquals(12.5f, camera.zoom, 0);
    }
}
