/*
 * Tracks whether the bundled access-point database has been unpacked for the installed app
 * version, by keeping a version code in private shared preferences. checkLatestDatabaseExists
 * compares the stored code with the package's current code. updateVersionCodeWhenCreateDB writes
 * the current code, so it belongs after a successful unpack.
 */
package jp.melvono.mope.component.decompress_assets;

import android.content.Context;
import android.content.SharedPreferences;

import jp.melvono.mope.component.util.AppUtil;

public class DecompressAssets {

    /**
     * Path inside the app's assets of the zip that DecompressAssetsAsyncTask opens and unpacks.
     */
    public static final String ACCESS_POINT_DB_ZIP_ASSET_NAME = "database/access_point.zip";
    public static final String ACCESS_POINT_DB_ZIP_FILE_NAME = "access_point.zip";

    public static final String DECOMPRESS_ASSETS_PREFERENCES_NAME = "decompress_assets_preferences";
    public static final String PREF_KEY_VERSION_CODE_WHEN_CREATE_DB = "version_code_when_create_db";

    /**
     * 現在アプリが持っている最新のデータベースが存在しているか？
     * バージョン情報から判断する
     */
    public static boolean checkLatestDatabaseExists(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final String name = DECOMPRESS_ASSETS_PREFERENCES_NAME;
        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        final String key = PREF_KEY_VERSION_CODE_WHEN_CREATE_DB;
        // This value is returned when no code has been stored yet. A fresh install then compares
        // -2 with the package version code and reports the database as absent, unless that code is
        // also -2.
        final int defVersionCode = -2;
        final int dbVersionCode = sharedPreferences.getInt(key, defVersionCode);
        final int pkgVersionCode = AppUtil.getVersionCode(applicationContext);
        return dbVersionCode == pkgVersionCode;
    }

    public static void updateVersionCodeWhenCreateDB(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final int pkgVersionCode = AppUtil.getVersionCode(applicationContext);
        final String name = DECOMPRESS_ASSETS_PREFERENCES_NAME;
        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        final String key = PREF_KEY_VERSION_CODE_WHEN_CREATE_DB;
        editor.putInt(key, pkgVersionCode);
        // commit writes synchronously, so a check made right after this returns sees the new code.
        editor.commit();
    }

}
