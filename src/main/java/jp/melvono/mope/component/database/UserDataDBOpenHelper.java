package jp.melvono.mope.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the user's own data, the places saved in my_places.
 */
public class UserDataDBOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public UserDataDBOpenHelper(final Context context) {
        super(context, UserDataDB.getDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * created_at is the insert time to the millisecond, so "created_at desc" lists the newest
     * place first.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE my_places ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "address TEXT, "
                + "latitude REAL, "
                + "longitude REAL, "
                + "geohash TEXT, "
                + "created_at TEXT DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now')))");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
