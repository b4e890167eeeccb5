/*
 * Runs the main map screen, but only once the latest database has been extracted from assets.
 * Otherwise it starts DecompressAssetsActivity and finishes itself. When the database exists, it
 * wraps the map fragment's GoogleMap in an AccessPointMap, starts it in onResume, stops it in
 * onPause and saves the camera position and zoom in onDestroy. Intents with
 * ACTION_MOVE_ACCESS_POINT or ACTION_MOVE_MY_PLACE hide that item's pin, open its balloon and
 * center the camera on it. The launch intent and later intents go through the same path. The
 * options menu leads to the access point list, the my-place list and the settings screens.
 */
package jp.melvono.mope.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import jp.melvono.mope.R;
import jp.melvono.mope.component.decompress_assets.DecompressAssets;
import jp.melvono.mope.component.map.AccessPointMap;
import jp.melvono.mope.component.map.my_place.MyPlace;
import jp.melvono.mope.component.map.overlay.access_point.AccessPoint;
import jp.melvono.mope.component.tutorial.Tutorial;

/**
 *
 * AccessPointMapFragment画面を表示するActivityクラス(Fragment用のActivity)
 *
 */
public class AccessPointMapActivity extends SupportFragmentActivity {

	private AccessPointMap mAccessPointMap;

	/**
	 * Set once in onCreate. It gates the work in onResume and onPause, so none of it runs while
	 * the activity is finishing on its way to decompression.
	 */
	private boolean mIsDatabaseAvailable;

	public static final String ACTION_MOVE_ACCESS_POINT = "jp.melvono.mope.action.MOVE_ACCESS_POINT";

	public static final String ACTION_MOVE_MY_PLACE = "jp.melvono.mope.action.ACTION_MOVE_MY_PLACE";

	/**
	 * When a result comes back with this request code, the map is restarted with stop then start.
	 * The result code and data are not read.
	 */
	private static final int REQUEST_SELECT_CARRIER = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDatabaseAvailable(DecompressAssets
				.checkLatestDatabaseExists(getApplicationContext()));

		if (isDatabaseAvailable()) {
			// requestWindowFeature has to come before setContentView, or Android throws
			// AndroidRuntimeException. That is why this call precedes the layout.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

			setProgressBarIndeterminate(true);
			// The spinner is set up as indeterminate but stays hidden until something makes it
			// visible.
			setProgressBarIndeterminateVisibility(false);

			setContentView(R.layout.fragment_map);
			setAccessPointMapIfNeeded(savedInstanceState);

			// Hands the launch intent to onNewIntent so it is handled like later intents. It has
			// to follow setAccessPointMapIfNeeded, because both move methods do nothing while
			// mAccessPointMap is null.
			onNewIntent(getIntent());
		} else {
			final Intent intent = new Intent(this,
					DecompressAssetsActivity.class);
			startActivity(intent);

			// 地図画面を破棄
			finish();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isDatabaseAvailable()) {
			// チュートリアル未表示の場合は表示
			if (!Tutorial.checkTutorialDisplayed(this)) {
				Tutorial.displayTutorialDialog(this);
			}

			if (mAccessPointMap != null) {
				mAccessPointMap.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isDatabaseAvailable() && (mAccessPointMap != null)) {
			mAccessPointMap.stop();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Not gated by the database flag. In the decompression branch mAccessPointMap is never
		// created, so nothing is saved there.
		if (mAccessPointMap != null) {
			mAccessPointMap.saveLocationAndZoomLevel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case REQUEST_SELECT_CARRIER: {
			if (mAccessPointMap != null) {
				// Stopping and starting again makes the map reload its state after the returned
				// screen closes.
				mAccessPointMap.stop();
				mAccessPointMap.start();
			}
			break;
		}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {

			if (ACTION_MOVE_ACCESS_POINT.equals(intent.getAction())) {
				// アクセスポイント表示
				moveAccessPoint(intent);

			} else if (ACTION_MOVE_MY_PLACE.equals(intent.getAction())) {
				// マイ駅表示
				moveMyPlace(intent);
			}
		}
	}

	private void moveAccessPoint(Intent intent) {
		if (mAccessPointMap != null) {
			// Falls back to -1 when the extra is absent. AccessPoint.create receives the id
			// narrowed to int, while setInvisibleAccessPointId receives the long.
			final long id = intent.getLongExtra("access_point_id", -1);
			// These coordinates are the fallback when no latitude or longitude extra is present.
			// moveMyPlace uses the same pair.
			final double latitude = intent.getDoubleExtra("latitude",
					35.690206);
			final double longitude = intent.getDoubleExtra("longitude",
					139.693794);
			final String regionalGeohashString = intent
					.getStringExtra("regionalGeohashString");
			final String name = intent.getStringExtra("name");
			final String address = intent.getStringExtra("address");
			// Both ids fall back to 0 when their extras are absent.
			final int carrierID = intent.getIntExtra("carrierID", 0);
			final int prefectureID = intent.getIntExtra("prefectureID", 0);

			final AccessPoint accessPoint = AccessPoint.create(
					getApplicationContext(), (int) id, new LatLng(latitude,
							longitude), regionalGeohashString, name, address,
					carrierID, prefectureID);

			// アクセスポイントpinを非表示
			mAccessPointMap.setInvisibleAccessPointId(id);

			// アクセスポイント吹き出しを開く
			mAccessPointMap.setSelectedAccessPoint(accessPoint);

			// 地図の中心をアクセスポイントに移動
			mAccessPointMap.moveCameraPosition(latitude, longitude);
		}
	}

	private void moveMyPlace(Intent intent) {
		if (mAccessPointMap != null) {
			// The keys read here ("id", "latitude", "longitude", "regionalGeohashString", "name",
			// "address") must match the bundle that MyPlaceListActivity copies into the intent
			// with putExtras.
			final long id = intent.getLongExtra("id", -1);
			final double latitude = intent.getDoubleExtra("latitude",
					35.690206);
			final double longitude = intent.getDoubleExtra("longitude",
					139.693794);
			final String regionalGeohashString = intent
					.getStringExtra("regionalGeohashString");
			final String name = intent.getStringExtra("name");
			final String address = intent.getStringExtra("address");

			final MyPlace myPlace = MyPlace.create(getApplicationContext(),
					(int) id, latitude, longitude, regionalGeohashString, name,
					address);

			// マイ駅pinを非表示
			mAccessPointMap.setInvisibleMyPlaceId(id);

			// マイ駅吹き出しを開く
			mAccessPointMap.setSelectedMyPlace(myPlace);

			// 地図の中心をマイ駅に移動
			mAccessPointMap.moveCameraPosition(latitude, longitude);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.access_point_map, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for any unknown item id, so the selection passes on to other handlers.
		// Each of the three handlers below starts its screen and returns true.
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.access_points:
			handled = onAccessPointsItemSelected();
			break;
		case R.id.favorites:
			handled = onFavoritesItemSelected();
			break;
		case R.id.settings:
			handled = onSettingsItemSelected();
			break;
		}
		return handled;
	}

	/**
	 * アクセスポイント一覧アイコンがタップされた時に呼び出される。 アクセスポイント一覧画面に遷移する。
	 *
	 * @return 正常に処理された場合はtrue それ以外はfalse
	 */
	private boolean onAccessPointsItemSelected() {
		final Intent intent = new Intent(this, AccessPointListActivity.class);
		startActivity(intent);

		return true;
	}

	/**
	 * マイ駅ピンアイコンがタップされた時に呼び出される。 マイ駅画面に遷移する。
	 *
	 * @return 正常に処理された場合はtrue それ以外はfalse
	 */
	private boolean onFavoritesItemSelected() {
		final Intent intent = new Intent(this, MyPlaceListActivity.class);
		startActivity(intent);

		return true;
	}

	/**
	 * 設定アイコンがタップされた時に呼び出される。 設定画面に遷移する。
	 *
	 * @return 正常に処理された場合はtrue それ以外はfalse
	 */
	private boolean onSettingsItemSelected() {
		final Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);

		return true;
	}

	/**
	 * AccessPointMapのインスタンスを作成する。
	 *
	 * @param savedInstanceState
	 *            onCreateメソッドで受け取ったパラメータ
	 */
	private void setAccessPointMapIfNeeded(Bundle savedInstanceState) {
		// Only on first creation is the map fragment marked as retained, so it survives
		// configuration changes such as rotation. A layout without R.id.fragment_map throws a
		// RuntimeException.
		if (savedInstanceState == null) {
			// 画面回転等でアクティビティの再生性時に破棄されないようにする記述
			final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_map);
			if (mapFragment == null) {
				throw new RuntimeException("Google Map Object is not implemented");
			}
			mapFragment.setRetainInstance(true);
		}

		// A recreated activity starts with a null field, so the wrapper is rebuilt on every
		// onCreate. Configuring the map and restoring the previous camera run only when there is
		// no saved state.
		if (mAccessPointMap == null) {

			final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_map);
			if (mapFragment == null) {
				throw new RuntimeException("Google Map Object is not implemented");
			}

			final GoogleMap googleMap = mapFragment.getMap();
			mAccessPointMap = new AccessPointMap(googleMap, this);

			if (savedInstanceState == null) {
				// Google Mapの設定を行う
				mAccessPointMap.configureGoogleMap();

				// 以前に表示していた座標に地図を移動する
				mAccessPointMap.movePreviousCamera();
			}
		}
	}

	/**
	 * データーベース(sqlite)が存在するかを設定するメソッド。
	 * 
	 * @param is_available
	 *            true=存在する／false=存在しない
	 */
	private void setDatabaseAvailable(boolean is_available) {
		mIsDatabaseAvailable = is_available;
	}

	/**
	 * データーベース(sqlite)が存在するかを返すメソッド。
	 * 
	 * @return true=存在する／false=存在しない
	 */
	private boolean isDatabaseAvailable() {
		return mIsDatabaseAvailable;
	}
}
