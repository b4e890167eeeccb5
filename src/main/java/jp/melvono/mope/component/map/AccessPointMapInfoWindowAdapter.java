/*
 * Fills each marker's info window from one reused view. It shows the title decoded by
 * MarkerWrapper and the marker's snippet, hiding each one when it is empty. When both are empty,
 * formatted coordinates appear in the snippet view instead. Returning null from getInfoWindow
 * keeps the map's default frame around these contents.
 */
package jp.melvono.mope.component.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import jp.melvono.mope.R;
import jp.melvono.mope.component.map.marker_wrapper.MarkerWrapper;
import jp.melvono.mope.component.util.StringFormatUtil;

// マーカのInfoWindowを制御するクラス
class AccessPointMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private AccessPointMap mAccessPointMap;
    // InfoWindowの中身のビュー
    private View mContentsView;

    public AccessPointMapInfoWindowAdapter(AccessPointMap accessPointMap) {
        mAccessPointMap = accessPointMap;

        // Inflated once with no parent and refilled on every getInfoContents call, so each
        // marker's text overwrites the previous one.
        mContentsView = mAccessPointMap.getActivity().getLayoutInflater()
                .inflate(R.layout.info_contents, null);
    }

    // 外枠の背景
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    // 中身をカスタマイズ
    @Override
    public View getInfoContents(Marker marker) {
        // タイトルを取得
        String title = new MarkerWrapper(marker.getTitle()).getTitle();
        // アクセスポイント名を設定
        TextView titleTv = (TextView) mContentsView
                .findViewById(R.id.InfoContents_Title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // スニペットの取得
        String snippet = marker.getSnippet();
        TextView snippetTv = (TextView) mContentsView
                .findViewById(R.id.InfoContents_Snippet);
        if (!TextUtils.isEmpty(snippet)) {
            snippetTv.setText(snippet);
            snippetTv.setVisibility(View.VISIBLE);
        } else {
            snippetTv.setVisibility(View.GONE);
        }
        // -------------------------------
        // テキストを生成
        // -------------------------------
        // 名前、住所の両方が空の場合は緯度経度を表示
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {

            // Formatting the coordinates needs a Context, which is taken from the activity.
            Context context = mAccessPointMap.getActivity();
            if (context != null) {
                snippetTv.setText(StringFormatUtil.getLatitudeAndLongitude(
                        context, marker.getPosition().latitude,
                        marker.getPosition().longitude));
            }
            snippetTv.setVisibility(View.VISIBLE);
        }

        return mContentsView;
    }
}
