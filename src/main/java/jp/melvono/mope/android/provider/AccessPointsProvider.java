/*
 * Serves read-only queries over the access point database through content URIs. A static
 * UriMatcher maps each path to a code; getType maps that code to a MIME type, and query maps it to
 * a table, an optional id filter and an optional grouping. query then runs SQLiteQueryBuilder on
 * the helper's readable database. The nested Geohashes, AccessPoints and Prefectures classes
 * publish the URIs, MIME types, table names and column names that clients use, while insert,
 * update and delete write nothing.
 */
package jp.melvono.mope.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import jp.melvono.mope.component.database.AccessPointDBOpenHelper;

public class AccessPointsProvider extends ContentProvider {

    /**
     * Host part of every URI below; it must equal the authority under which this provider is
     * declared.
     */
    private static final String AUTHORITY = "jp.melvono.mope.provider";

    /**
     * Match codes returned by sUriMatcher; they only need to be distinct from each other.
     */
    private static final int GEOHASHES = 100;

    private static final int ACCESS_POINTS = 200;

    private static final int ACCESS_POINTS_ID = 201;

    private static final int PREFECTURES = 300;

    /**
     * Filled once in the static block; match returns NO_MATCH for any unregistered URI.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * Created in onCreate; the database itself is opened only when the first query runs.
     */
    private AccessPointDBOpenHelper mAccessPointDBOpenHelper;

    /**
     * Contract for the geohashes table; queries on it are grouped by GEOHASH.
     */
    public static final class Geohashes implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/geohashes");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
                + AUTHORITY + ".geohashes";

        public static final String TABLE = "geohashes";

        public static final String CARRIER_ID = "carrier_id";

        public static final String GEOHASH = "geohash";

        public static final String GEOHASH_LENGTH = "geohash_length";

        public static final String ACCESS_POINT_COUNT = "access_point_count";
    }

    public static final class AccessPoints implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/access_points");

        /**
         * Template with a literal "#"; a real item URI carries a numeric id in its place, such as
         * .../access_points/42.
         */
        public static final Uri CONTENT_URI_ID = Uri.parse("content://"
                + AUTHORITY + "/access_points/#");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
                + AUTHORITY + ".access_points";

        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
                + AUTHORITY + ".access_points";

        public static final String TABLE = "access_points";

        public static final String CARRIER_ID = "carrier_id";

        public static final String GEOHASH = "geohash";

        public static final String PREFECTURE_ID = "prefecture_id";

        public static final String NAME = "name";

        public static final String ADDRESS = "address";

        public static final String LATITUDE = "latitude";

        public static final String LONGITUDE = "longitude";
    }

    /**
     * Contract for the prefecture table; both its URI path and its table name are "prefecture".
     */
    public static final class Prefectures implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/prefecture");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
                + AUTHORITY + ".prefectures";

        public static final String TABLE = "prefecture";

        public static final String CARRIER_ID = "carrier_id";

        public static final String ACCESS_POINT_COUNT = "access_point_count";

        public static final String PREFECTURE_ID = "prefecture_id";
    }

    static {
        // Registers the four paths. The "#" wildcard matches only a numeric segment, so
        // access_points/abc gives no match.
        sUriMatcher.addURI(AUTHORITY, "geohashes", GEOHASHES);
        sUriMatcher.addURI(AUTHORITY, "access_points", ACCESS_POINTS);
        sUriMatcher.addURI(AUTHORITY, "access_points/#", ACCESS_POINTS_ID);
        sUriMatcher.addURI(AUTHORITY, "prefecture", PREFECTURES);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports zero rows deleted without touching the database.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String contentType = null;

        // There is no default branch, so an unmatched URI leaves contentType null instead of
        // raising an exception.
        switch (sUriMatcher.match(uri)) {
        case GEOHASHES:
            contentType = Geohashes.CONTENT_TYPE;
            break;
        case ACCESS_POINTS:
            contentType = AccessPoints.CONTENT_TYPE;
            break;
        case ACCESS_POINTS_ID:
            contentType = AccessPoints.CONTENT_TYPE_ITEM;
            break;
        case PREFECTURES:
            contentType = Prefectures.CONTENT_TYPE;
            break;
        }

        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored; callers get null instead of a row URI.
        return null;
    }

    @Override
    public boolean onCreate() {
        mAccessPointDBOpenHelper = new AccessPointDBOpenHelper(getContext());
        // Returning true reports a successful start; no database work happens here.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs,
            String sortOrder) {

        String table = null;
        // groupBy is set only for GEOHASHES; having and limit stay null for every URI.
        String groupBy = null;
        String having = null;
        String limit = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
        case GEOHASHES:
            table = Geohashes.TABLE;
            // Collapses rows that share a geohash into one row each; the caller's projection
            // decides which aggregate columns appear.
            groupBy = Geohashes.GEOHASH;
            break;
        case ACCESS_POINTS:
            table = AccessPoints.TABLE;
            break;
        case ACCESS_POINTS_ID:
            table = AccessPoints.TABLE;
            // The id is the last path segment, which the "#" pattern restricts to digits. For
            // example, access_points/42 adds "_id = 42", which is ANDed with any selection the
            // caller passes.
            builder.appendWhere("_id = " + uri.getLastPathSegment());
            break;
        case PREFECTURES:
            table = Prefectures.TABLE;
            break;
        default:
            // Any URI not registered above fails here, unlike getType, which returns null for it.
            throw new RuntimeException("Not Exist Table");
        }
        
        builder.setTables(table);

        // The helper opens or creates the database on first use.
        SQLiteDatabase db = mAccessPointDBOpenHelper.getReadableDatabase();

        // Projection, selection, selection arguments and sort order pass straight through from the
        // caller.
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
