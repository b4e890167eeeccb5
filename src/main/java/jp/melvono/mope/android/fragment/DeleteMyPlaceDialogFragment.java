/*
 * Builds an OK/Cancel alert whose OK listener deletes one my_places row through the content
 * resolver and then shows a success toast. Cancel has no listener, so it only closes the dialog.
 * newInstance sets no arguments, so the caller must attach the place's bundle with setArguments
 * before showing the dialog, because deleteMyPlace reads "id" from it.
 */
package jp.melvono.mope.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import jp.melvono.mope.R;
import jp.melvono.mope.android.provider.UserDataProvider;

/**
 * Asks before deleting a my place. The arguments are the place's bundle from MyPlaceListFragment;
 * its "id" is the row that OK deletes.
 */
public class DeleteMyPlaceDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.DeleteMyPlaceDialog_Label);
        builder.setMessage(R.string.DeleteMyPlaceDialog_Message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMyPlace();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    public static DeleteMyPlaceDialogFragment newInstance() {
        DeleteMyPlaceDialogFragment f = new DeleteMyPlaceDialogFragment();
        return f;
    }

    /**
     * Runs from the OK listener, so getActivity is read at click time while the dialog is still
     * attached. The row URI is the MyPlaces content URI with the id appended as a last segment: id
     * 3 gives ".../3". Selection and its arguments are null because the URI already names the row.
     */
    private void deleteMyPlace() {
        FragmentActivity activity = getActivity();
        activity.getContentResolver().delete(
                ContentUris.withAppendedId(UserDataProvider.MyPlaces.CONTENT_URI, getArguments().getLong("id")),
                null,
                null
                );
        Toast.makeText(activity, R.string.MyPlaceListActivity_DeleteSucceeded, Toast.LENGTH_LONG).show();
    }
}
