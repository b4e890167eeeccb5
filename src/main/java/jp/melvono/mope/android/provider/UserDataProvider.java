/*
 * Stores the user's saved places in a my_places table and exposes them through content URIs for
 * query, insert and delete. A static UriMatcher tells the whole-table URI apart from a single-row
 * id URI. Before writing, insert derives an 8-character geohash from the latitude and longitude.
 * Insert and delete notify observers of the URI they changed, while update writes nothing.
 */
package jp.melvono.mope.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import ch.hsr.geohash.GeoHash;

import jp.melvono.mope.component.database.UserDataDBOpenHelper;

public class UserDataProvider extends ContentProvider {

    /**
     * Differs from the access point provider's authority, so the two providers are told apart by
     * authority.
     */
    private static final String AUTHORITY = "jp.melvono.mope.provider.user";

    private static final int MY_PLACES = 1000;

    private static final int MY_PLACES_ID = 1001;

    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * Created in onCreate; the database opens on the first read or write.
     */
    private UserDataDBOpenHelper mUserDBOpenHelper;

    static {
        sUriMatcher.addURI(AUTHORITY, "my_places", MY_PLACES);
        // "#" matches digits only, so my_places/7 gives MY_PLACES_ID while my_places/x gives no
        // match.
        sUriMatcher.addURI(AUTHORITY, "my_places/#", MY_PLACES_ID);
    }
    
    /**
     * Contract for the my_places table, giving its URIs, MIME types and column names.
     */
    public static final class MyPlaces implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/my_places");

        /**
         * Template with a literal "#"; real item URIs carry the row id, in the same form that
         * insert returns.
         */
        public static final Uri CONTENT_URI_ID = Uri.parse("content://"
                + AUTHORITY + "/my_places/#");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
                + AUTHORITY + ".my_places";

        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
                + AUTHORITY + ".my_places";

        public static final String TABLE = "my_places";

        public static final String NAME = "name";

        public static final String ADDRESS = "address";

        public static final String LATITUDE = "latitude";

        public static final String LONGITUDE = "longitude";

        /**
         * Filled in by insert from LATITUDE and LONGITUDE; any value the caller supplies is
         * overwritten.
         */
        public static final String GEOHASH = "geohash";
        
        public static final String CREATED_AT = "created_at";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = null;
        switch (sUriMatcher.match(uri)) {
        case MY_PLACES:
            // On the table URI, the caller's selection is used as given, so a null selection
            // deletes every row.
            table = MyPlaces.TABLE;
            break;
        case MY_PLACES_ID:
            table = MyPlaces.TABLE;
            // For a single-row URI, the caller's selection and its arguments are discarded and
            // replaced by the id match.
            selection = "_id = " + uri.getLastPathSegment();
            selectionArgs = null;
            break;
        default:
            throw new RuntimeException("Not Exist Table");
        }
        SQLiteDatabase db = mUserDBOpenHelper.getWritableDatabase();
        int deleteCount = db.delete(table, selection, selectionArgs);
        // Observers of the URI are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    @Override
    public String getType(Uri uri) {
        String contentType = null;

        // Unmatched URIs leave contentType null instead of raising an exception.
        switch (sUriMatcher.match(uri)) {
        case MY_PLACES:
            contentType = MyPlaces.CONTENT_TYPE;
            break;
        case MY_PLACES_ID:
            contentType = MyPlaces.CONTENT_TYPE_ITEM;
            break;
        }

        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = null;
        Uri insertUri = null;
        switch (sUriMatcher.match(uri)) {
        case MY_PLACES:
            table = MyPlaces.TABLE;
            // getAsDouble yields null when a key is missing or cannot be converted, so the insert
            // is rejected if either coordinate is absent.
            Double latitude = values.getAsDouble(MyPlaces.LATITUDE);
            Double longitude = values.getAsDouble(MyPlaces.LONGITUDE);
            if (latitude != null && longitude != null) {
                // Eight base32 characters encode 40 bits of position.
                GeoHash geoHash = GeoHash.withCharacterPrecision(latitude, longitude, 8);
                values.put(MyPlaces.GEOHASH, geoHash.toBase32());
            } else {
                throw new RuntimeException("Invalid Data");
            }
            // insertOrThrow raises SQLException on failure instead of returning -1, so rowId here
            // is always an inserted row's id.
            long rowId = mUserDBOpenHelper.getWritableDatabase().insertOrThrow(table, null, values);
            insertUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(insertUri, null);
            break;
        default:
            // Only the table URI accepts inserts; an insert on an id URI also ends up here.
            throw new RuntimeException("Not Exist Table");
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        mUserDBOpenHelper = new UserDataDBOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = null;
        String groupBy = null;
        String having = null;
        String limit = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
        case MY_PLACES:
            table = MyPlaces.TABLE;
            break;
        case MY_PLACES_ID:
            table = MyPlaces.TABLE;
            // The numeric id is ANDed with any selection the caller passes; for example,
            // my_places/7 restricts the query to _id = 7.
            builder.appendWhere("_id = " + uri.getLastPathSegment());
            break;
        default:
            throw new RuntimeException("Not Exist Table");
        }

        builder.setTables(table);

        SQLiteDatabase db = mUserDBOpenHelper.getReadableDatabase();

        // No grouping, having or limit is applied; the caller controls the projection, selection
        // and sort order.
        Cursor c = builder.query(db, projectionIn, selection, selectionArgs, groupBy, having,
                sortOrder, limit);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports zero rows updated without writing anything.
        return 0;
    }
}
