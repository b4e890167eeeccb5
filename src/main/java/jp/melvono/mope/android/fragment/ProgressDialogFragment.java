/*
 * Shows an indeterminate ProgressDialog whose text is the message that newInstance stores under
 * "message" in the fragment's arguments. Keeping the message in the arguments lets onCreateDialog
 * rebuild the same dialog when the fragment is recreated.
 */
package jp.melvono.mope.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 処理中であることを示すダイアログ。
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }
}
