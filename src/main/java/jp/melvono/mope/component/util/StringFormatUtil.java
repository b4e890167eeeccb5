/*
 * Formats coordinates and fallback text for display. Coordinates are trimmed to at most six
 * decimals and put into the LatLngFormat string resource, and empty text is replaced by a given
 * string resource.
 */
package jp.melvono.mope.component.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;

import jp.melvono.mope.R;

public class StringFormatUtil {

    // 座標表記用
    // 小数点以下は最大6桁まで表記する
    private static final DecimalFormat mAppropriateLengthPositionValueFormat = new DecimalFormat(
            "#.######");

    public static String getAppropriateLengthPositionValue(final double latitudeOrLongitude) {
        return mAppropriateLengthPositionValueFormat.format(latitudeOrLongitude);
    }

    public static String getLatitudeAndLongitude(final Context context,
            final double latitude, final double longitude) {
        return String.format(context.getString(R.string.LatLngFormat),
                getAppropriateLengthPositionValue(latitude),
                getAppropriateLengthPositionValue(longitude));
    }

    /**
     * Returns original unless it is null or empty; in that case it returns the string for
     * emptyStringId.
     */
    public static String getOriginalOrEmptyString(final Context context, final String original,
            final int emptyStringId) {
        String ret = null;
        if (TextUtils.isEmpty(original)) {
            ret = context.getString(emptyStringId);
        } else {
            ret = original;
        }
        return ret;
    }
}
