package jp.melvono.mope.android.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FragmentActivity whose layouts hold support library fragments. From API 17 on, the platform's
 * Activity gives each fragment tag to its own fragment manager, so the support library's
 * FragmentActivity, which handles the tag in the older onCreateView, would never see it.
 */
public class SupportFragmentActivity extends FragmentActivity {

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}
}
