package jp.melvono.mope.component.map.overlay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import ch.hsr.geohash.GeoHash;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.melvono.mope.component.preferences.PreferencesReader;

/**
 * Base of the map layers. The activity and map are held weakly so an overlay does not keep them
 * alive; every getter may return null once they are collected.
 */
public abstract class AccessPointMapOverlay {

	private WeakReference<FragmentActivity> mWeakReferenceActivity;

	private WeakReference<GoogleMap> mWeakReferenceGoogleMap;

	private long mInvisibleAccessPointId;

	/**
	 * コンストラクタ
	 * 
	 * @param googleMap
	 * @param activity
	 */
	protected AccessPointMapOverlay(GoogleMap googleMap, FragmentActivity activity) {
		mWeakReferenceActivity = new WeakReference<FragmentActivity>(activity);
		mWeakReferenceGoogleMap = new WeakReference<GoogleMap>(googleMap);
		// -1 means no access point is hidden.
		mInvisibleAccessPointId = -1;
	}

	public GoogleMap getGoogleMap() {
		return (mWeakReferenceGoogleMap.get());
	}

	public FragmentActivity getFragmentActivity() {
		return (mWeakReferenceActivity.get());
	}

	/**
	 * {@link LoaderManager} を取得する
	 * 
	 * @return {@link LoaderManager}
	 */
	public LoaderManager getLoaderManager() {

		// Activity
		FragmentActivity activity = mWeakReferenceActivity.get();

		// null once the activity has been collected.
		return (activity != null ? activity.getSupportLoaderManager() : null);
	}

	/**
	 * 地図に表示する Carrier ID を取得する
	 * 
	 * @return 地図に表示する Carrier ID
	 */
	protected ArrayList<String> getVisibleCarrierID() {
		// Context
		Activity activity = getFragmentActivity();

		// Carrier ID リスト
		ArrayList<String> carrierIDList = new ArrayList<String>();

		if (activity != null) {
			// SharedPreferences
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

			// docomo Wi-Fi の表示ステータスの取得
			if (PreferencesReader.getDocomoWifiVisible(preferences)) {
				// The IDs are strings because the Japan region overlay binds them as selection
				// arguments. The order is fixed, 1 to 5, and the list is empty when there is no
				// activity or no carrier is enabled.
				carrierIDList.add("1");
			}

			// Yahoo BB の表示ステータスの取得
			if (PreferencesReader.getYahooVisible(preferences)) {
				carrierIDList.add("2");
			}

			// free spot の表示ステータスの取得
			if (PreferencesReader.getFreeSpotVisible(preferences)) {
				carrierIDList.add("3");
			}

			// flets spot の表示ステータスの取得
			if (PreferencesReader.getFletsSpotVisible(preferences)) {
				carrierIDList.add("4");
			}

			// softbank の表示ステータスの取得
			if (PreferencesReader.getSoftbankVisible(preferences)) {
				carrierIDList.add("5");
			}
		}
		return (carrierIDList);
	}

	/**
	 * 非表示にする {@link AccessPoint} のIDを取得する。
	 * 
	 * @return 非表示にする {@link AccessPoint} のID
	 */
	public long getInvisibleAccessPointId() {
		return (mInvisibleAccessPointId);
	}

	/**
	 * 非表示にするアクセスポイントのIDを設定する。
	 * 
	 * @param invisibleAccessPointId 非表示にするアクセスポイントのID
	 */
	public void setInvisibleAccessPointId(long invisibleAccessPointId) {
		// Read only when AccessPointOverlay.start runs, so a change takes effect on the next
		// start.
		this.mInvisibleAccessPointId = invisibleAccessPointId;
	}

	/**
	 * Geohash が更新された場合にコールされる。
	 * 
	 * @param geohash 更新された geohash
	 */
	public abstract void onChangeGeohash(GeoHash geohash);

	/**
	 * ズーム・レベルが更新された場合にコールされる。
	 * 
	 * @param cameraZoom 更新された cameraZoom
	 */
	public abstract void onChangeZoom(float cameraZoom);

	/**
	 * スタートする。
	 */
	public abstract void start();

	/**
	 * 停止する。
	 */
	public abstract void stop();
}
