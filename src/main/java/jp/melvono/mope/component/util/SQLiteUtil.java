/*
 * Builds a comma-separated run of SQL ? placeholders: num 3 gives "?, ?, ?" and 0 gives an empty
 * string.
 */
package jp.melvono.mope.component.util;

import android.text.TextUtils;

import java.util.Arrays;

public class SQLiteUtil {

    /**
     * @return ?, ?, ..., ?
     */
    public static String createPlaceHolder(final int num) {
        String[] placeHolders = new String[num];
        Arrays.fill(placeHolders, "?");
        return TextUtils.join(", ", placeHolders);
    }
}
