package jp.melvono.mope.component.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * インストールされているパッケージのバージョンコードを返す。
     * -1 when the package manager does not know this package.
     */
    public static int getVersionCode(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
