package jp.melvono.mope.android.activity;

import android.app.Activity;
import android.os.Bundle;

import jp.melvono.mope.R;
import jp.melvono.mope.component.decompress_assets.DecompressAssetsAsyncTask;

/**
 * アクセスポイントのデータベースをアセットから展開する画面。
 * DecompressAssetsAsyncTask opens the map when the copy succeeds, and closes this screen either way.
 */
public class DecompressAssetsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.decompress_assets);

		new DecompressAssetsAsyncTask(this).execute();
	}
}
