/*
 * Unpacks the access-point database from a zipped asset on a background thread, while a horizontal
 * progress dialog shows the percent copied. onPreExecute shows the dialog. doInBackground opens
 * the zip and copies the entry named like the database over the database file, publishing progress
 * as it goes. onPostExecute then either records the app version and opens the map screen, or shows
 * a failure alert that closes the activity. The activity is held only weakly, and UI steps return
 * early once it is gone; cancellation is checked between steps and after each chunk copied.
 */
package jp.melvono.mope.component.decompress_assets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.melvono.mope.R;
import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.component.database.AccessPointDB;

public class DecompressAssetsAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Held weakly so a running task does not keep a finished activity in memory. A cleared
     * reference makes doInBackground return false and onPostExecute do nothing.
     */
    private final WeakReference<Activity> mActivityWeakReference;
    /**
     * Set only after the dialog is shown; it stays null when the activity was already gone in
     * onPreExecute, which the null checks below allow for.
     */
    private ProgressDialog mProgressDialog;

    public DecompressAssetsAsyncTask(final Activity activity) {
        mActivityWeakReference = new WeakReference<Activity>(activity);
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog();
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        ZipInputStream zipInputStream = null;
        try {
            final Activity activity = getActivity();
            if (activity == null) {
                return false;
            }
            final Context context = activity.getApplicationContext();
            if (isCancelled()) {
                return false;
            }
            // A missing or unreadable asset throws IOException here, and the catch turns that into
            // a false result.
            zipInputStream = getAccessPointDBZipInputStream(context);
            if (isCancelled()) {
                return false;
            }
            return overwriteAccessPointDB(context, zipInputStream);
        } catch (IOException e) {
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    // Closing the zip stream also closes the buffered asset stream beneath it.
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        // Updates are dropped when no dialog was created or when it has been dismissed.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            return;
        }
        updateProgress(values[0]);
    }

    @Override
    protected void onPostExecute(final Boolean isSuccess) {
        dismissProgressDialog();
        final Activity activity = mActivityWeakReference.get();
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        if (isSuccess) {
            {
                // The version is recorded only after a full copy, so a failed or cancelled run
                // leaves checkLatestDatabaseExists returning false.
                DecompressAssets.updateVersionCodeWhenCreateDB(context);
            }
            final Intent intent = new Intent(activity, AccessPointMapActivity.class);
            activity.startActivity(intent);
            // Finishing keeps Back from returning to this screen once the map opens.
            activity.finish();
        } else {
            final int resId = R.string.DeompressAssets_AlertDialog_FailedMessage;
            final String message = context.getString(resId);
            // The activity finishes when the alert is dismissed, so the user reads the failure.
            showAlertDialog(message);
        }
    }

    @Override
    protected void onCancelled() {
        dismissProgressDialog();
    }

    private void updateProgress(final int progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    private void showAlertDialog(final String message) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        {
            // With a null listener, OK simply dismisses the dialog, which fires the dismiss
            // listener set below.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setMessage(message);
        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                activity.finish();
            }
        });
        alertDialog.show();
    }

    private void showProgressDialog() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        {
            progressDialog.setTitle(activity.getString(R.string.DeompressAssets_ProgressDialog_Title));
            progressDialog.setMessage(activity.getString(R.string.DeompressAssets_ProgressDialog_Message));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog is not cancelable, so Back cannot hide it while the file is being
            // written; max 100 matches the percent values published by overwriteAccessPointDB.
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
        }
        progressDialog.show();
        mProgressDialog = progressDialog;
    }

    private void dismissProgressDialog() {
        // The dialog is null when it was never shown because the activity was gone.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private Activity getActivity() {
        final Activity activity = mActivityWeakReference.get();
        return activity;
    }

    private ZipInputStream getAccessPointDBZipInputStream(final Context context) throws IOException {
        AssetManager assetManager = null;
        {
            final Context applicationContext = context.getApplicationContext();
            final Resources resources = applicationContext.getResources();
            assetManager = resources.getAssets();
        }
        final InputStream inputStream = assetManager.open(DecompressAssets.ACCESS_POINT_DB_ZIP_ASSET_NAME);
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        final ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
        return zipInputStream;
    }

    private boolean overwriteAccessPointDB(final Context context, final ZipInputStream zipInputStream) throws IOException {
        // The result stays true unless the copy is cancelled partway, including when no entry
        // matches the database name.
        boolean result = true;
        OutputStream outputStream = null;
        try {
            while (true) {
                final ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                if (zipEntry.isDirectory()) {
                    zipInputStream.closeEntry();
                    continue;
                }
                // Entries whose name is not exactly the database name are skipped, such as the
                // same file under a folder path.
                if (!zipEntry.getName().equals(AccessPointDB.getDatabaseName())) {
                    zipInputStream.closeEntry();
                    continue;
                }
                final File file = new File(AccessPointDB.getDatabaseFilePath(context));
                // openOrCreateDatabase creates the empty database file and its directory, so the
                // FileOutputStream below has a path it can open.
                if (!file.exists()) {
                    SQLiteDatabase db = context.openOrCreateDatabase(AccessPointDB.getDatabaseName(), Context.MODE_PRIVATE, null);
                    db.close();
                }
                // FileOutputStream truncates an existing file, so the entry's bytes replace the
                // old database whole.
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                final long entrySize = zipEntry.getSize();
                int readSize = 0;
                long writeSize = 0;
                final int maxProgress = 100;
                int prevNotifyProgress = 0;
                int notifyProgress = 0;
                byte[] buffer = new byte[512];
                while (true) {
                    readSize = zipInputStream.read(buffer, 0, buffer.length);
                    if (readSize == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, readSize);
                    writeSize += readSize;
                    // Percent written: with entrySize 51,200, 1,024 bytes written gives 2. An entry
                    // whose size the zip gives only after its data (-1 here) shows no progress.
                    notifyProgress = entrySize > 0 ? (int) (writeSize * maxProgress / entrySize) : 0;
                    // Publishing only on a change limits updates to about one per percent. With
                    // entrySize 2,048 and full 512-byte reads, progress goes 25, 50, 75, 100.
                    if (notifyProgress != prevNotifyProgress) {
                        publishProgress(notifyProgress);
                        prevNotifyProgress = notifyProgress;
                    }
                    // Cancellation stops the copy after the current chunk and leaves only the
                    // bytes written so far in the file.
                    if (isCancelled()) {
                        result = false;
                        break;
                    }
                }
            }
        } finally {
            if (outputStream != null) {
                // Closing flushes the bytes the BufferedOutputStream still holds into the file.
                outputStream.close();
            }
        }
        return result;
    }

}
