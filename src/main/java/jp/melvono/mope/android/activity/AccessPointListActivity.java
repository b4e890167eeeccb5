/*
 * Shows the access point list screen and lets the user narrow it through a search dialog. Tapping
 * the search menu item opens one SearchDialogFragment under the tag "SearchDialog". When that
 * dialog's positive button returns a SearchCondition, the activity finds the list fragment by
 * R.id.list and passes the condition to its search method, which redisplays the matching access
 * points.
 */
package jp.melvono.mope.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import jp.melvono.mope.R;
import jp.melvono.mope.android.fragment.AccessPointListFragment;
import jp.melvono.mope.android.fragment.SearchDialogFragment;
import jp.melvono.mope.component.search.SearchCondition;

/**
 *
 * AccessPointListFragment画面を表示するActivityクラス(Fragment用のActivity)
 *
 */
public class AccessPointListActivity extends SupportFragmentActivity
		implements SearchDialogFragment.OnPositiveButtonClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.access_point_list_activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.access_point_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for any item id other than R.id.search, so the selection is not consumed
		// here and normal menu processing continues.
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.search:
			handled = onSearchItemSelected();
			break;
		}
		return handled;
	}

	/**
	 *
	 * 該当アクセスポイントの検索用ダイアログの押下時処理。 送信ボタンがタップされた時に呼び出される。
	 *
	 * @param searchCondition
	 *            検索条件。
	 */
	@Override
	public void onPositiveButtonClick(SearchCondition searchCondition) {
		AccessPointListFragment listFragment = (AccessPointListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.list);

		// If the layout holds no fragment with R.id.list, the search condition is dropped without
		// effect.
		if (listFragment != null) {
			// 条件に合致するアクセスポイントを再表示
			listFragment.search(searchCondition);
		}
	}

	/**
	 * 検索アイコンがタップされた時に呼び出される。
	 *
	 * アクセスポイントの検索用ダイアログを表示する。
	 *
	 * @return 正常に処理された場合はtrue それ以外はfalse
	 */
	private boolean onSearchItemSelected() {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Looking up the tag first keeps repeated taps from stacking a second search dialog over
		// one already shown.
		final Fragment currentSearchDialog = getSupportFragmentManager()
				.findFragmentByTag("SearchDialog");
		if (currentSearchDialog == null) {
			final SearchDialogFragment searchDialogFragment = SearchDialogFragment
					.newInstance();
			fragmentTransaction.add(searchDialogFragment,
					"SearchDialog");
		}
		// Commits even when nothing was added. commitAllowingStateLoss lets this run after the
		// activity state has been saved, where plain commit would throw IllegalStateException.
		fragmentTransaction.commitAllowingStateLoss();

		// Returns true whether a new dialog was added or one already existed.
		return true;
	}

}
