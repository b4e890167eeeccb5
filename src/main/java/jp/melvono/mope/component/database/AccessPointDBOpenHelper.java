package jp.melvono.mope.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the access point database that DecompressAssetsAsyncTask copies out of the assets. The
 * copied file carries this version as its user_version, so neither callback runs on it.
 */
public class AccessPointDBOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public AccessPointDBOpenHelper(final Context context) {
        super(context, AccessPointDB.getDatabaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
