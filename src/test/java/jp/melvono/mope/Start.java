package jp.melvono.mope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import jp.melvono.mope.android.activity.AccessPointMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start. Robolectric is the host, so this does the host's part: it finds the launcher
 * activity in the manifest through the package manager, as Android's launcher does, starts it and
 * each activity that it hands on to, lets their work finish, and prints what the map screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AccessPointMapActivity activity = openMap().get();
        System.out.println("screen: " + activity.getClass().getName());
        AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("tutorial: " + (tutorial != null && tutorial.isShowing()
                ? texts(shadowOf(tutorial).getView()) : "not shown"));
        GoogleMap map = map(activity);
        CameraPosition camera = map.getCameraPosition();
        System.out.println("camera: " + camera.target.latitude + ", " + camera.target.longitude
                + " zoom " + camera.zoom);
        System.out.println("coverage regions drawn: " + map.getPolygons().size());
        System.out.println("markers drawn: " + map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            System.out.println("  " + marker.getTitle().replace('\n', ' '));
        }
    }

    /**
     * Starts the app from its launcher entry and follows the activities that each finishing one
     * starts, until the map screen stays.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<AccessPointMapActivity> openMap() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> screen = launch(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()));
        settle();
        while (screen.get().isFinishing()) {
            screen = next(screen.get());
            settle();
        }
        return (ActivityController<AccessPointMapActivity>) screen;
    }

    /**
     * Creates, starts, shows and resumes the activity that the intent names. On a device the
     * window is attached in the same message as onResume, and its first layout comes before any
     * result that a background load posts; showing it before resuming keeps that order here.
     */
    public static ActivityController<? extends Activity> launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible()
                    .resume().topActivityResumed(true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches the activity that the given one started last.
     */
    public static ActivityController<? extends Activity> next(Activity from) {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    public static GoogleMap map(AccessPointMapActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map)).getMap();
    }

    /**
     * Runs the main looper until it, the AsyncTask pool and the support loaders' pool have stayed
     * idle for a few rounds: every task, load and delivery that was started has then finished.
     */
    public static void settle() {
        try {
            Field field = Class.forName("android.support.v4.content.ModernAsyncTask")
                    .getField("THREAD_POOL_EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor loaders = (ThreadPoolExecutor) field.get(null);
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            long end = System.currentTimeMillis() + 30000;
            for (int quiet = 0; quiet < 3; ) {
                main.idle();
                boolean busy = loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty()
                        || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !main.isIdle();
                quiet = busy ? 0 : quiet + 1;
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the app's work did not finish in 30 s");
                }
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the visible text views in a view tree, in order, one a line.
     */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(texts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
