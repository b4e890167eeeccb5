/*
 * Records whether the tutorial dialog has been shown for the installed app version by storing that
 * version code in a private SharedPreferences file of its own. checkTutorialDisplayed compares the
 * stored code with the current one. displayTutorialDialog shows the dialog and then stores the
 * current code, so once a different version is installed the check returns false again until the
 * dialog is shown once more.
 */
package jp.melvono.mope.component.tutorial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.melvono.mope.R;
import jp.melvono.mope.component.util.AppUtil;

public class Tutorial {

    public static final String TUTORIAL_PREFERENCES_NAME = "tutorial_preferences";

    public static final String PREF_KEY_VERSION_CODE_WHEN_TUTORIAL =
            "version_code_when_tutorial";

    /**
     * 現在のバージョンでチュートリアルが表示済みかどうかを返す
     * @param context
     * @return
     *
     *  true : 表示済み状態である
     * false : まだ表示していない状態
     */
    public static boolean checkTutorialDisplayed(final Context context) {
        Context applicationContext = context.getApplicationContext();

        // 端末に保存されているバージョンコード取得
        SharedPreferences preferences = applicationContext.getSharedPreferences(
                TUTORIAL_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // -2 is the default when nothing is stored, so on first run the check returns false unless
        // the current version code itself equals -2.
        final int version_code_when_tutorial =
                preferences.getInt(PREF_KEY_VERSION_CODE_WHEN_TUTORIAL, -2);

        // 現在インストールされているバージョンコード取得(mopeのバージョンコード)
        final int current_version_code = AppUtil.getVersionCode(applicationContext);

        // 表示済みならtrueをreturn
        boolean ret = (version_code_when_tutorial == current_version_code);
        return ret;
    }

    /**
     * 現在インストールされているバージョンコード（mopeのバージョンコード）を、
     * tutorial_preferences の
     * KEY=PREF_KEY_VERSION_CODE_WHEN_TUTORIAL
     * VALUE=mopeのバージョンコード
     * で書き換えます。
     *
     * @param context
     */
    public static void updateVersionCodeWhenTutorial(final Context context) {
        Context applicationContext = context.getApplicationContext();

        // 現在インストールされているバージョンコード取得
        final int current_version_code = AppUtil.getVersionCode(applicationContext);

        //現在インストールされているバージョンコードを、端末に保存する。（このバージョン毎にチュートリアルは表示するため）
        SharedPreferences preferences = applicationContext.getSharedPreferences(TUTORIAL_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The commit result is ignored; if the write fails, the stored code stays unchanged and
        // the next check still returns false.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_KEY_VERSION_CODE_WHEN_TUTORIAL, current_version_code);
        editor.commit();
    }

    public static void displayTutorialDialog(final FragmentActivity parent) {
        // The layout is inflated with a null root, so layout params declared on its top view are
        // not applied by any parent.
        final View tutorialView = parent.getLayoutInflater().inflate(R.layout.tutorial, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        // The listener is empty; the positive button still closes the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setView(tutorialView);
        builder.create().show();
        // The version is stored as soon as the dialog is shown, before the user presses OK, so
        // closing the dialog any way still counts as displayed.
        Tutorial.updateVersionCodeWhenTutorial(parent);
    }
}
