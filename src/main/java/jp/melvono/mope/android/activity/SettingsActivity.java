package jp.melvono.mope.android.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import jp.melvono.mope.R;

/**
 * 設定画面。
 * The check boxes write the keys of PreferencesKey into the default shared preferences, which the
 * map reads again when it resumes.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);
	}
}
