/*
 * Routes everything done to the map and keeps the shared map state. Camera changes reach it from
 * its listener as zoom and position calls. The floored zoom picks one of several overlays through
 * AccessPointMapOverlayGenerator, and the camera target, reduced to a 9-character geohash, is
 * passed to whichever overlay is active. It owns the highlighted access-point and my-place markers
 * and the ids of markers to hide, and re-applies them each time the overlay is swapped or start()
 * runs. start() and stop() bracket the visible lifetime, and stop() clears the selections and
 * hidden ids.
 */
package jp.melvono.mope.component.map;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;

import jp.melvono.mope.android.activity.AccessPointMapActivity;
import jp.melvono.mope.component.map.my_place.MyPlace;
import jp.melvono.mope.component.map.my_place.MyPlaceManager;
import jp.melvono.mope.component.map.overlay.AccessPointMapOverlay;
import jp.melvono.mope.component.map.overlay.access_point.AccessPoint;
import jp.melvono.mope.component.preferences.PreferencesReader;
import jp.melvono.mope.component.preferences.PreferencesWriter;

/**
 * 
 * Mapを操作する場合AccessPointMapを通して行う
 * 
 */
public class AccessPointMap {

    /**
     * Id of the my-place whose marker is hidden. It is kept here as well as in MyPlaceManager so
     * that changeOverlay can hand it to the manager again before restarting it after an overlay
     * swap.
     */
    private long mInvisibleMyPlaceId;
    // 現在選択中のマイプレース
    private MyPlace mSelectedMyPlace;

    /**
     * Last camera target as a 9-character geohash. It stays null until the first onLatLngChange,
     * and a null value never equals a computed hash, so the first position is always forwarded.
     */
    private GeoHash mCurrentGeohash;
    // 現在選択中のスポット
    private AccessPoint mSelectedAccessPoint;
    // -1以外の値をセットすると、このアクセスポイントに対応するマーカを非表示にします。
    private long mInvisibleAccessPointId;
    // マイプレース
    private MyPlaceManager mMyPlaceManager;
    // 現在の緯度経度
    private LatLng mCurrentLatLng;
    // 現在のズームレベル(小数切捨て値)
    private int mCurrentRoundZoom;

    // Overlay(デバイスのズームレベルに合うように動的に変更される。)
    private AccessPointMapOverlay mOverlay;

    /**
     * Both are held weakly, so this object does not keep the map or the activity alive. Every
     * getter result may be null, and each method that needs one of them does nothing when it is
     * gone.
     */
    private WeakReference<GoogleMap> mWeakReferenceGoogleMap;
    private WeakReference<AccessPointMapActivity> mWeakReferenceActivity;
    
    // 監視リスナ
    private GoogleMap.OnCameraChangeListener mOnCameraChangeListener;
    private GoogleMap.OnMapLongClickListener mOnMapLongClickListener;
    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;
    private GoogleMap.OnInfoWindowClickListener mOnInfoWindowClickListener;

    /**
     * Builds the four listeners but does not attach them; start() registers them on the map. The
     * info window adapter's constructor inflates its layout through getActivity(), so the activity
     * must still be alive here. mCurrentRoundZoom starts at -1, which lies outside every zoom band
     * in the generator, so the first onZoomChange always builds an overlay.
     */
    public AccessPointMap(GoogleMap googleMap, AccessPointMapActivity activity) {

        // 弱参照格納
        mWeakReferenceGoogleMap = new WeakReference<GoogleMap>(googleMap);
        mWeakReferenceActivity = new WeakReference<AccessPointMapActivity>(activity);

        // 監視リスナを設定
        mOnCameraChangeListener = new AccessPointMapOnCameraChangeListener(this);
        mOnMapLongClickListener = new AccessPointMapOnMapLongClickListener(this);
        mInfoWindowAdapter = new AccessPointMapInfoWindowAdapter(this);
        mOnInfoWindowClickListener = new AccessPointMapOnInfoWindowClickListener(this);

        // マイプレースマネージャ生成
        mMyPlaceManager = new MyPlaceManager(this);

        // 初期化
        mCurrentRoundZoom = -1;
        mCurrentGeohash = null;
        mInvisibleAccessPointId = -1;
        mSelectedAccessPoint = null;
    }

    /**
     * 再表示された時に内部状態を調整する
     */
    public void start() {

        // GoogleMapを取得
        GoogleMap googleMap = getGoogleMap();
        // The listeners are attached here rather than in the constructor, so each start() binds
        // them to the map again. If the map has been collected, start() changes nothing.
        if (googleMap != null) {

            // カメラ位置監視などの設定
            googleMap.setOnMapLongClickListener(mOnMapLongClickListener);
            googleMap.setInfoWindowAdapter(mInfoWindowAdapter);
            googleMap.setOnInfoWindowClickListener(mOnInfoWindowClickListener);
            googleMap.setOnCameraChangeListener(mOnCameraChangeListener);

            // 一旦、カメラポジション変更を通知して、後続処理をリフレッシュさせるためのハック
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            // Passing the current camera through the listener runs onZoomChange and
            // onLatLngChange. The listener forwards only values that differ from the last ones it
            // saw, so on a repeat start with an unchanged camera nothing is forwarded. The
            // explicit overlay restart and geohash re-send below cover that case.
            mOnCameraChangeListener.onCameraChange(cameraPosition);

            // オーバレイを再開
            if (mOverlay != null) {

                // 調整
                mOverlay.start();

                // Geohashを再通知
                mOverlay.onChangeGeohash(mCurrentGeohash);
            }
            // マイプレースのオーバレイを再開。
            mMyPlaceManager.start();
            // 選択されているアクセスポイントを再セット
            setSelectedAccessPoint(mSelectedAccessPoint);
            // 選択されているマイプレースを再セット
            setSelectedMyPlace(mSelectedMyPlace);
        }
    }

    /**
     * 停止時に内部状態をクリアする
     */
    public void stop() {

        // オーバレイを停止
        if (mOverlay != null) {
            // Only the overlay is stopped; it stays referenced, so the next start() resumes the
            // same overlay unless the zoom band has changed.
            mOverlay.stop();
        }

        // 消去
        mInvisibleAccessPointId = -1;
        // マイプレース
        setInvisibleMyPlaceId(-1);
        // 選択中のアクセスポイントを消す
        mSelectedAccessPoint = null;
        // 選択されたマイプレースを消す
        mSelectedMyPlace = null;
        // マイプレースの内部状態をクリア
        mMyPlaceManager.stop();
    }

    /**
     * ズームレベルの変化に対応します
     * 
     * @param zoom
     */
    public void onZoomChange(float zoom) {

        // Mapの階層が変化した場合のみ、オーバレイを変更する
        int roundZoom = (int) Math.floor(zoom);

        // Mapの階層が変化した場合
        if (roundZoom != mCurrentRoundZoom) {

            // オーバレイを変更
            boolean isChanged = changeOverlay(mCurrentRoundZoom, roundZoom);

            // オーバレイが変化しなかった場合
            if (!isChanged) {
                // The floor changed but the generator kept the current overlay, so the overlay
                // still needs the new fractional zoom. For example, with mCurrentRoundZoom 9 and
                // zoom 10.4, changeOverlay(9, 10) finds 10 in the same 8–10 band and returns
                // false, so onChangeZoom(10.4) is called here. A newly swapped overlay is skipped
                // because changeOverlay has already started it.
                if (mOverlay != null) {

                    // オーバレイにズームレベルの変化を通知
                    mOverlay.onChangeZoom(zoom);
                }
            }

            // 値を上書き
            mCurrentRoundZoom = roundZoom;
        }
        // Mapの階層が前回と等しい場合
        else {
            // Same floor as before, e.g. 10.2 after 10.7, so there is no overlay decision to make
            // and only the fractional zoom is passed on.
            if (mOverlay != null) {

                // オーバレイにズームレベルの変化を通知
                mOverlay.onChangeZoom(zoom);
            }
        }
    }

    /**
     * 緯度経度の変化に対応します
     * 
     * @param latLng
     */
    public void onLatLngChange(LatLng latLng) {

        // Geohashが変化した場合のみ、オーバレイに通知する
        mCurrentLatLng = latLng;

        // Precision 9 gives cells a few metres across, so pans inside one cell send nothing to the
        // overlay, and only a move into a new cell triggers changeGeohash.
        GeoHash current = GeoHash.withCharacterPrecision(mCurrentLatLng.latitude,
                mCurrentLatLng.longitude, 9);

        // 現在のGeohashに一致しない場合
        if (!(current.equals(mCurrentGeohash))) {
            // Geohashを更新して通知
            mCurrentGeohash = current;
            changeGeohash(mCurrentGeohash);
        }
    }

    /**
     * GeoHashの変化を通知します
     * 
     * @param geoHash
     */
    private void changeGeohash(GeoHash geoHash) {

        // overlayへ変更を伝える
        if (mOverlay != null) {
            mOverlay.onChangeGeohash(geoHash);
        }
    }

    /**
     * アクティブなオーバレイを変化させる(別のオーバレイに変更させるケース)
     * 
     * @param currentRoundZoom
     *            現在のズームレベル(Google Map準拠)
     * @param newRoundZoom
     *            変更後のズームレベル(Google Map準拠)
     * @return overlayの種別が変化した場合true そうでない場合false
     */
    private boolean changeOverlay(int currentRoundZoom, int newRoundZoom) {

        // Returns false without touching any state when the map or activity is gone. onZoomChange
        // still records the new floor in that case and passes the zoom to the old overlay.
        GoogleMap googleMap = getGoogleMap();
        AccessPointMapActivity activity = getActivity();

        // overlay種別を保持
        boolean isChanged = false;

        // 状態が不正な場合
        if (googleMap == null || activity == null) {
            return isChanged;
        }

        // ズームレベルに合うオーバレイを生成
        AccessPointMapOverlay overlay = AccessPointMapOverlayGenerator.createFitZoomLevelOverlay(
                activity, googleMap, currentRoundZoom, newRoundZoom);

        // オーバレイを新たに生成した場合
        if (overlay != null) {

            // オーバレイを一旦取り外し
            if (mOverlay != null) {
                // The old overlay is stopped before it is replaced. The new one gets the hidden
                // access-point id before its start(), so the id is already set when it first
                // starts.
                mOverlay.stop();
            }

            // オーバレイを新たに採用
            mOverlay = overlay;

            // 消去すべきAccessPointIdをセット
            mOverlay.setInvisibleAccessPointId(mInvisibleAccessPointId);

            // 再表示を開始
            mOverlay.start();

            // 一旦、Geohashの再描画を行う。
            if (mCurrentGeohash != null) {

                // Geohash変化の通知を行う。
                changeGeohash(mCurrentGeohash);
            }

            // マイプレースを開きなおす(MyPlaceManagerを開きなおす)
            // 消去すべきマイプレースを設定
            mMyPlaceManager.setInvisibleMyPlaceId(mInvisibleMyPlaceId);
            // After a swap, MyPlaceManager is given the hidden my-place id and started again, and
            // both selected markers are re-added. These are the same steps start() performs.
            mMyPlaceManager.start();

            // 選択されているアクセスポイントを再セット
            setSelectedAccessPoint(mSelectedAccessPoint);
            // 選択されているマイプレースを再セット
            setSelectedMyPlace(mSelectedMyPlace);

            isChanged = true;
        }

        return isChanged;
    }

    /**
     * 現在の緯度、経度、ズームレベルを保存します
     */
    public void saveLocationAndZoomLevel() {

        // GoogleMapインスタンスが利用できない場合
        GoogleMap googleMap = getGoogleMap();
        FragmentActivity activity = getActivity();
        // Nothing is saved if either weak reference has been cleared, so the previously stored
        // values stay in place.
        if (googleMap == null || activity == null) {
            return;
        }

        CameraPosition cameraPosition = googleMap.getCameraPosition();

        // カメラの状態を保存
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity
                .getApplicationContext());
        PreferencesWriter.setPreviousZoom(preferences, cameraPosition.zoom);
        // Latitude and longitude are narrowed from double to float before they are stored, so a
        // restored camera can differ slightly from the saved target.
        PreferencesWriter.setPreviousLatitude(preferences, (float) cameraPosition.target.latitude);
        PreferencesWriter.setPreviousLongitude(preferences, (float) cameraPosition.target.longitude);
    }

    /**
     * 保存された直前の位置でカメラを初期化します
     */
    public void movePreviousCamera() {

        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {

            // These defaults apply only when the activity is gone and preferences cannot be read.
            // A zoom of 0 is then raised by the clamp below if the map's minimum is higher.
            float zoom = 0;
            double latitude = 35.690206;
            double longitude = 139.693794;

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // カメラの状態を読み取り
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(activity.getApplicationContext());
                zoom = PreferencesReader.getPreviousZoom(preferences);
                latitude = PreferencesReader.getPreviousLatitude(preferences);
                longitude = PreferencesReader.getPreviousLongitude(preferences);
            }

            // ズームレベルの調整
            if (zoom < googleMap.getMinZoomLevel()) {
                zoom = googleMap.getMinZoomLevel();
            } else if (zoom > googleMap.getMaxZoomLevel()) {
                zoom = googleMap.getMaxZoomLevel();
            }

            // 指定位置に移動
            CameraPosition pos = new CameraPosition.Builder().target(new LatLng(latitude, longitude))
                    .zoom(zoom).bearing(0).tilt(0).build();

            // The camera jumps without animation, and bearing and tilt are reset to 0, so any
            // earlier rotation or tilt is discarded.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
        }
    }

    /**
     * GoogleMapの表示設定を行います
     */
    public void configureGoogleMap() {

        // Map type, layers and gesture settings are applied only when the map is still reachable;
        // otherwise the call does nothing.
        GoogleMap googleMap = getGoogleMap();

        // インスタンスが取得できた場合
        if (googleMap != null) {
            // - 地図のタイプ
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setMyLocationEnabled(true);
            // 地下街の地図情報を有効にすべきか
            googleMap.setIndoorEnabled(false);
            // 交通情報を有効にすべきか
            googleMap.setTrafficEnabled(false);

            // 地図のUI周り設定
            UiSettings settings = googleMap.getUiSettings();
            settings.setCompassEnabled(true);
            settings.setMyLocationButtonEnabled(true);
            settings.setZoomControlsEnabled(true);
            // 地図の回転の有無
            settings.setRotateGesturesEnabled(true);
            // ユーザのスクロール許可
            settings.setScrollGesturesEnabled(true);
            // 地図の傾き
            settings.setTiltGesturesEnabled(true);
            // ユーザのズーム許可
            settings.setZoomGesturesEnabled(true);
        }
    }

    /**
     * このマイプレースに対応するマーカを非表示にします。
     * 
     * @param id
     */
    public void setInvisibleMyPlaceId(long id) {

        // Remembered locally so that changeOverlay can pass it to the manager again after an
        // overlay swap.
        mInvisibleMyPlaceId = id;
        mMyPlaceManager.setInvisibleMyPlaceId(id);
    }

    /**
     * 選択中のマイプレースを設定します
     */
    public void setSelectedMyPlace(MyPlace myPlace) {

        // 古いマーカを消す
        if (mSelectedMyPlace != null) {

            // The previous selection is removed through its own stored marker, so passing the same
            // object again removes its marker and adds a new one. start() and changeOverlay redraw
            // the selection this way.
            Marker marker = mSelectedMyPlace.getMarker();
            marker.remove();
        }

        mSelectedMyPlace = myPlace;

        // マーカを生成
        GoogleMap googleMap = getGoogleMap();
        // A null argument only clears the selection. If the map is gone, the selection is still
        // recorded but no marker is created.
        if (googleMap != null && myPlace != null) {

            // マーカを生成
            MarkerOptions markerOptions = myPlace.getMarkerOptions();
            // The marker is forced visible whatever visibility its options carried, and its info
            // window is opened at once.
            markerOptions.visible(true);
            Marker marker = googleMap.addMarker(markerOptions);
            // 選択中マイプレースに保持
            myPlace.setMarker(marker);

            // 情報ウィンドウ表示
            marker.showInfoWindow();
        }
    }

    /**
     * このアクセスポイントに対応するマーカを非表示にします。
     * 
     * @param id
     */
    public void setInvisibleAccessPointId(long id) {

        // Remembered so that an overlay created later in changeOverlay receives the same id before
        // it starts.
        mInvisibleAccessPointId = id;
        if (mOverlay != null) {
            mOverlay.setInvisibleAccessPointId(id);
        }
    }

    /**
     * 選択中のアクセスポイントを指定することができます。 nullを渡せばクリアされる。
     * 
     * @param accessPoint
     */
    public void setSelectedAccessPoint(AccessPoint accessPoint) {

        // 前回を消す
        if (mSelectedAccessPoint != null) {
            // This follows the same steps as setSelectedMyPlace: remove the old marker, record the
            // new selection, then add a visible marker and open its info window. Calling it again
            // with the current selection redraws it.
            Marker marker = mSelectedAccessPoint.getMarker();
            marker.remove();
        }

        mSelectedAccessPoint = accessPoint;

        GoogleMap googleMap = getGoogleMap();
        // マーカを生成
        if (googleMap != null && accessPoint != null) {

            // マーカを生成
            MarkerOptions markerOptions = accessPoint.getMarkerOptions();
            markerOptions.visible(true);
            Marker marker = googleMap.addMarker(markerOptions);

            // とりあえず変数に保持
            accessPoint.setMarker(marker);

            // 情報ウィンドウを表示
            marker.showInfoWindow();
        }
    }

    /**
     * 地図を指定位置に移動します。
     */
    public void moveCameraPosition(double latitude, double longitude) {

        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            // A fixed zoom of 17 is clamped into the map's range; unlike movePreviousCamera, the
            // current zoom is not kept.
            float zoom = 17;

            // ズームレベルの調整
            if (zoom < googleMap.getMinZoomLevel()) {
                zoom = googleMap.getMinZoomLevel();
            } else if (zoom > googleMap.getMaxZoomLevel()) {
                zoom = googleMap.getMaxZoomLevel();
            }

            // 指定位置に移動
            CameraPosition pos = new CameraPosition.Builder().target(new LatLng(latitude, longitude))
                    .zoom(zoom).bearing(0).tilt(0).build();

            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
        }
    }

    /**
     * Returns null once the activity has been collected, and callers check for that.
     */
    public AccessPointMapActivity getActivity() {
        return mWeakReferenceActivity.get();
    }

    public GoogleMap getGoogleMap() {
        return mWeakReferenceGoogleMap.get();
    }

    /**
     * Returns null when the activity is gone, and the long-click and info-window listeners then
     * skip opening the dialog.
     */
    public FragmentManager getSupportFragmentManager() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }

        return null;
    }

    /**
     * Returns null in the same case as getSupportFragmentManager.
     */
    public LoaderManager getSupportLoaderManager() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity.getSupportLoaderManager();
        }

        return null;
    }
}
