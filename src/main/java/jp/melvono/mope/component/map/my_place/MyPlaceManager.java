package jp.melvono.mope.component.map.my_place;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import jp.melvono.mope.android.provider.UserDataProvider;
import jp.melvono.mope.component.map.AccessPointMap;
import jp.melvono.mope.component.preferences.PreferencesReader;

/**
 * Loads my places from the provider and puts their markers on the map; while started, an observer
 * reloads them when the provider's data changes.
 */
public class MyPlaceManager implements LoaderManager.LoaderCallbacks<Cursor> {

	/** {@link LoaderManager.LoaderCallbacks} のID */
	private static final int LOADER_ID = 2001;

	/** {@link AccessPointMap} */
	private AccessPointMap mAccessPointMap;

	/** {@link MyPlace} のリスト */
	private ArrayList<MyPlace> mMyPlaceList;

	/** {@link Loader} の再起動が必要か否か */
	private boolean mIsRefreshNeeded;

	/** 非表示にするマイプレースのID */
	long mInvisibleMyPlaceId = -1;

	public MyPlaceManager(AccessPointMap accessPointMap) {
		mAccessPointMap = accessPointMap;
		// True so that the first start queries the provider instead of drawing an empty list.
		mIsRefreshNeeded = true;
	}

	/**
	 * 非表示にするマイプレースのIDを設定する。
	 * 
	 * @param myPlaceId マイプレースのID。
	 */
	public void setInvisibleMyPlaceId(long myPlaceId) {
		// -1 means no place is hidden. It holds across start, stop and content changes until it is
		// set again.
		mInvisibleMyPlaceId = myPlaceId;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		// Loader
		CursorLoader loader = null;

		FragmentActivity activity = mAccessPointMap.getActivity();
		if (activity != null) {
			// contentPrivider Uri
			Uri uri = UserDataProvider.MyPlaces.CONTENT_URI;

			// Projection
			String[] projection = null;

			// SortOrder
			String sortOrder = null;

			// CursorLoader
			loader = new CursorLoader(activity, uri, projection, null, null, sortOrder);
		}
		// null when the activity is gone.
		return (loader);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		// MyPlace のリストの取得チェック
		if (cursor == null) {
			return;
		}

		// Context
		Context context = mAccessPointMap.getActivity();
		if (context == null) {
			// Without an activity no places are built, and the previous list and markers stay.
			return;
		}

		// Array List of MyPlace
		ArrayList<MyPlace> list = new ArrayList<MyPlace>();

		// Cursor の解析
		// データ数は、moveToFirst()の戻り値で判断する
		if (cursor.moveToFirst()) {
			// Column Index を取得する
			int idColumnIndex = cursor.getColumnIndex("_id");
			int latitudeColumnIndex = cursor.getColumnIndex("latitude");
			int longitudeColumnIndex = cursor.getColumnIndex("longitude");
			int geohashColumnIndex = cursor.getColumnIndex("geohash");
			int nameColumnIndex = cursor.getColumnIndex("name");
			int addressColumnIndex = cursor.getColumnIndex("address");

			// Each stored geohash must have at least 6 characters: only the first 6 are kept, and
			// a shorter or null value throws.
			do {
				// ID
				int id = cursor.getInt(idColumnIndex);

				// The int id is widened to long here; with -1 no row is skipped unless its id is
				// -1.
				if (id != mInvisibleMyPlaceId) {
					// 緯度
					double latitude = cursor.getDouble(latitudeColumnIndex);

					// 経度
					double longitude = cursor.getDouble(longitudeColumnIndex);

					// Reginal Geohash
					String regionalGeohashString = cursor.getString(geohashColumnIndex).substring(0, 6);

					// マイプレースの名称
					String name = cursor.getString(nameColumnIndex);

					// マイプレースの住所
					String address = cursor.getString(addressColumnIndex);

					// MyPlace
					MyPlace myPlace = MyPlace.create(context, id, latitude, longitude, regionalGeohashString, name, address);

					// マイプレースのリスト
					list.add(myPlace);
				}

				// 次のレコード
			} while (cursor.moveToNext());
		}

		// MyPlace のリスト
		mMyPlaceList = list;

		// MyPlace のマーカーをセットする
		setMyPlaceMarker();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	/**
	 * スタートする。
	 */
	public void start() {

		// 停止する
		stop();

		// マイプレース表示設定を取得する
		if (isMyPlaceVisible()) {

			// Activity
			FragmentActivity activity = mAccessPointMap.getActivity();

			// LoaderManager
			LoaderManager loaderManager = mAccessPointMap.getSupportLoaderManager();

			// 影響なしチェック
			if (activity == null || loaderManager == null) {
				// Returns before the observer is registered, so nothing reloads until start is
				// called again.
				return;
			}

			// Content Resolver
			ContentResolver resolver = activity.getContentResolver();

			// Content URI と Content Observerを登録する
			resolver.registerContentObserver(UserDataProvider.MyPlaces.CONTENT_URI, true, mContentObserver);

			// Loader の再起呼び出し
			if (mIsRefreshNeeded) {
				// restartLoader discards any earlier load, so the result reflects current data;
				// clearing the flag lets a later start reuse the list.
				loaderManager.restartLoader(LOADER_ID, null, this);
				mIsRefreshNeeded = false;
			}
			// リストから再設定
			else {
				// Re-adds markers from the cached list without querying the provider.
				setMyPlaceMarker();
			}
		}

	}

	/**
	 * 停止する。
	 */
	public void stop() {
		// Makes any start after a stop query the provider again.
		mIsRefreshNeeded = true;

		// Activity
		FragmentActivity activity = mAccessPointMap.getActivity();

		// LoaderManager
		LoaderManager loaderManager = mAccessPointMap.getSupportLoaderManager();

		// 影響なしチェック
		if (activity == null || loaderManager == null) {
			// Without an activity the observer stays registered.
			return;
		}

		// Content Resolver
		ContentResolver resolver = activity.getContentResolver();

		// Content Observer を登録解除する
		resolver.unregisterContentObserver(mContentObserver);
	}

	/**
	 * マイプレースのマーカーを設定する。
	 * 
	 */
	private void setMyPlaceMarker() {
		// Google Map
		GoogleMap googleMap = mAccessPointMap.getGoogleMap();

		// リストの登録チェック
		if (mMyPlaceList == null || googleMap == null) {
			// Nothing is drawn before the first load finishes or after a content change has
			// cleared the list.
			return;
		}

		// Google Map にマイプレースのマーカーを設定する
		for (MyPlace myPlace : mMyPlaceList) {
			// Marker
			Marker marker = googleMap.addMarker(myPlace.getMarkerOptions());

			// MyPlace にマーカーを設定する
			myPlace.setMarker(marker);
		}
	}

	/**
	 * マイプレースを表示する設定か否かを取得する。
	 * 
	 * @return マイプレースを表示する設定なら true を、設定でなければ false を返す。
	 */
	private boolean isMyPlaceVisible() {
		// Context
		FragmentActivity activity = mAccessPointMap.getActivity();

		// 表示ステータス
		boolean isVisible = false;

		if (activity != null) {
			// SharedPreferences
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

			// マイプレース表示ステータスの取得
			isVisible = PreferencesReader.getMyPlaceVisible(preferences);
		}

		return (isVisible);
	}

	/** Content Observer */
	private final ContentObserver mContentObserver = new ContentObserver(new Handler()) {
		// The Handler is bound to the looper of the thread that built this manager, so onChange
		// runs there.
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// マイプレース・リストをクリアしてから Loader を再起呼び出しする
			if (mMyPlaceList != null) {
				for (MyPlace myPlace : mMyPlaceList) {
					myPlace.removeFromGoogleMap();
				}
			}
			mMyPlaceList = null;
			mIsRefreshNeeded = true;
			// start re-registers this observer through stop.
			start();
		}
	};

}
