/*
 * Maps a floored zoom level to an overlay kind and builds a new overlay only when the zoom enters
 * a different band. The bands are 0–7, 8–10, 11–12, 13–15, and 16 or more. Returning null tells
 * AccessPointMap to keep its current overlay.
 */
package jp.melvono.mope.component.map;

import com.google.android.gms.maps.GoogleMap;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.component.map.overlay.AccessPointMapOverlay;
import jp.melvono.mope.component.map.overlay.AccessPointOverlay;
import jp.melvono.mope.component.map.overlay.AccessPointRegionOverlay;
import jp.melvono.mope.component.map.overlay.JapanAccessPointRegionOverlay;

/**
 * AccessPointMapOverlayを生成するFactoryのAccessPointMap向け定義クラス
 */
public class AccessPointMapOverlayGenerator {
    /**
     * ズームレベルに応じたoverlayを生成し返却します
     * 
     * 新たにoverlayを生成した場合、生成されたoverlayが返却されます。 変更されなかった場合は、nullを返却します。
     * 
     * @param activity
     *            アクティビティクラス
     * @param googleMap
     *            Google Mapクラス
     * @param currentRoundZoom
     *            現在のズーム値(小数点以下切捨て)
     * @param newRoundZoom
     *            変更後のズーム値(小数点以下切捨て)
     * @return 生成されたoverlay 新たに生成されなかった場合はnull
     */
    public static AccessPointMapOverlay createFitZoomLevelOverlay(AccessPointMapActivity activity,
            GoogleMap googleMap, int currentRoundZoom, int newRoundZoom) {

        AccessPointMapOverlay newOverlay = null;

        // For example, going from 12 to 13 leaves the 11–12 band, so a new
        // AccessPointRegionOverlay with 6 and 5 is built. Going from 13 to 15 stays inside its
        // band and returns null. A current value of -1 lies outside every band, so the first call
        // always creates an overlay.
        switch (newRoundZoom) {
        // 日本展開時のオーバレイシステムを使用する
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            if (currentRoundZoom < 0 || currentRoundZoom > 7) {

                // オーバレイ再生成
                newOverlay = new JapanAccessPointRegionOverlay(googleMap, activity);
            }
            break;

        case 8:
        case 9:
        case 10:
            if (currentRoundZoom < 8 || currentRoundZoom > 10) {
                newOverlay = new AccessPointRegionOverlay(googleMap, activity, 4, 3);
            }
            break;

        case 11:
        case 12:
            if (currentRoundZoom < 11 || currentRoundZoom > 12) {
                newOverlay = new AccessPointRegionOverlay(googleMap, activity, 5, 4);
            }
            break;

        case 13:
        case 14:
        case 15:
            if (currentRoundZoom < 13 || currentRoundZoom > 15) {
                newOverlay = new AccessPointRegionOverlay(googleMap, activity, 6, 5);
            }
            break;

        case 16:
        default:
            // Every zoom of 16 or more, and any value not listed above, lands here. A current
            // value of 16 or more keeps the existing overlay.
            if (currentRoundZoom < 16) {
                newOverlay = new AccessPointOverlay(googleMap, activity);
            }
            break;
        }

        return newOverlay;
    }
}
