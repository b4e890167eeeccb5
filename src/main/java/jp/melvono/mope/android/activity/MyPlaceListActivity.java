/*
 * Lists the user's saved places and offers an action for each. Tapping a place stores its data
 * Bundle and shows a SelectDialogFragment filled from R.array.MyPlaceActionList. The chosen index
 * then picks between opening the map with ACTION_MOVE_MY_PLACE and showing a
 * DeleteMyPlaceDialogFragment. Both use the stored Bundle, passed on unchanged as intent extras or
 * as dialog arguments. mSelectedFavoriteData carries the selection from the tap to the action
 * callback, so onMyPlaceSelected must run before onActionSelected.
 */
package jp.melvono.mope.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import jp.melvono.mope.R;
import jp.melvono.mope.android.fragment.DeleteMyPlaceDialogFragment;
import jp.melvono.mope.android.fragment.MyPlaceListFragment;
import jp.melvono.mope.android.fragment.SelectDialogFragment;

/**
 *
 * MyPlaceListFragment画面を表示するActivityクラス(Fragment用のActivity)
 *
 */
public class MyPlaceListActivity
		extends SupportFragmentActivity
		implements SelectDialogFragment.ActionSelectedListener, MyPlaceListFragment.MyPlaceSelectedListener {

	/**
	 * Null means no selection is pending. In that state a stray action callback does nothing.
	 */
	private Bundle mSelectedFavoriteData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_place_list_activity);
	}

	@Override
	public void onActionSelected(int which) {
		if (mSelectedFavoriteData != null) {
			final Bundle favoriteData = mSelectedFavoriteData;
			// Cleared before dispatch so that a second callback cannot act on the same place
			// again.
			mSelectedFavoriteData = null;

			// The indexes follow the order of R.array.MyPlaceActionList. Any other value is
			// ignored, but the selection is still cleared.
			switch (which) {
			case 0 :
				// 閲覧
				viewActionSelected(favoriteData);
				break;
			case 1 :
				// 削除
				deleteActionSelected(favoriteData);
				break;
			}
		}
	}


	@Override
	public void onMyPlaceSelected(Bundle data) {
		// Stored even when a select dialog is already showing, so the latest tap replaces any
		// earlier selection.
		mSelectedFavoriteData = data;

		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		final Fragment currentSelectDialog = getSupportFragmentManager().findFragmentByTag("SelectDialog");
		if (currentSelectDialog == null) {
			final SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance();

			final Bundle args = new Bundle();
			// The dialog receives the array's resource id, not the strings themselves.
			args.putInt("ActionList", R.array.MyPlaceActionList);

			selectDialogFragment.setArguments(args);

			fragmentTransaction.add(selectDialogFragment, "SelectDialog");
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * マイ駅を削除します。
	 *
	 * @param favoriteData
	 *            選択されたマイ駅
	 */
	private void deleteActionSelected(Bundle favoriteData) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		final Fragment currentDeleteDialog = getSupportFragmentManager().findFragmentByTag("DeleteDialog");
		if (currentDeleteDialog == null) {
			final DeleteMyPlaceDialogFragment deleteDialogFragment = DeleteMyPlaceDialogFragment.newInstance();
			// The whole selected Bundle becomes the delete dialog's arguments.
			deleteDialogFragment.setArguments(favoriteData);

			fragmentTransaction.add(deleteDialogFragment, "DeleteDialog");
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * マイ駅地図へ移動します。
	 *
	 * @param favoriteData
	 *            選択されたマイ駅
	 */
	private void viewActionSelected(Bundle favoriteData) {
		final Intent intent = new Intent(this, AccessPointMapActivity.class);
		intent.setAction(AccessPointMapActivity.ACTION_MOVE_MY_PLACE);
		// The Bundle keys become extras that AccessPointMapActivity.moveMyPlace reads.
		intent.putExtras(favoriteData);
		startActivity(intent);
	}

}
