package jp.melvono.mope.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Lists the string array whose id is the argument "ActionList". The index of the chosen item goes
 * to the hosting activity through ActionSelectedListener.
 */
public class SelectDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(getArguments().getInt("ActionList"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActionSelectedListener listener = (ActionSelectedListener) getActivity();
                listener.onActionSelected(which);
            }
        });
        return builder.create();
    }

    public static SelectDialogFragment newInstance() {
        SelectDialogFragment f = new SelectDialogFragment();
        return f;
    }

    public interface ActionSelectedListener {
        void onActionSelected(int which);
    }
}
