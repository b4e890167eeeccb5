/*
 * Lets the user save a place as a "my place" entry. The caller passes the name, address, latitude
 * and longitude as string arguments, and the form is filled from them. When no address is given, a
 * progress bar hides the form while a GetAddressTask looks one up; the task then calls
 * setGetAddress and visibleFormInDialog to fill the field and reveal the form. mIsReady gates the
 * OK button, so OK reads the edit texts and inserts them into the user data provider only once the
 * form is ready, then shows a result toast. The instance is retained, so the one the task refers
 * to survives when the activity is recreated.
 */
package jp.melvono.mope.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.melvono.mope.R;
import jp.melvono.mope.android.provider.UserDataProvider;
import jp.melvono.mope.component.util.StringFormatUtil;

public class AddMyPlaceDialogFragment extends DialogFragment {
    private Toast mAddMyPlaceSucceededToast;
    private Toast mAddMyPlaceFailedToast;
    /**
     * False while the address lookup runs. It becomes true in onCreateDialog when an address was
     * passed, or in visibleFormInDialog when the lookup ends.
     */
    private boolean mIsReady;
    /**
     * Both buttons share this listener, and the dialog closes after either one. Tapping OK before
     * the form is ready closes it without saving.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick( DialogInterface dialog, int which ) {
            switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                if (mIsReady) {
                    entryFavorite();
                }
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Retaining the fragment keeps mIsReady, the toasts and the task's target across activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // ダイアログに設定するViewを生成する
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.add_my_place_dialog, 
                null, 
                false
                );

        // Argumentsからデータを取り出して、ダイアログに設定する
        Bundle args = getArguments();
        // With no arguments, the form keeps the layout's defaults and mIsReady stays false, so OK
        // never saves.
        if (args != null) {
            EditText nameEditText = (EditText)view.findViewById(R.id.name_edit_text);
            if (nameEditText != null) {
                nameEditText.setText(args.getString("name"));
            }

            EditText addressEditText = (EditText)view.findViewById(R.id.address_edit_text);
            if (addressEditText != null) {
                addressEditText.setText(args.getString("address"));
            }

            EditText latitudeEditText = (EditText)view.findViewById(R.id.latitude_edit_text);
            if (latitudeEditText != null) {
                latitudeEditText.setText(args.getString("latitude"));
            }

            EditText longitudeEditText = (EditText)view.findViewById(R.id.longitude_edit_text);
            if (longitudeEditText != null) {
                longitudeEditText.setText(args.getString("longitude"));
            }

            TextView latLngTextView = (TextView)view.findViewById(R.id.TextView_LatLng);
            if (latitudeEditText != null) {
                // Latitude and longitude arrive as strings and are parsed here. A missing or
                // non-numeric value makes parseDouble throw.
                double lat = Double.parseDouble(args.getString("latitude"));
                double lng = Double.parseDouble(args.getString("longitude"));
                latLngTextView.setText(
                        StringFormatUtil.getLatitudeAndLongitude(
                                getActivity(), 
                                lat, 
                                lng
                               )
                        );
            }

            String address = args.getString("address");
            // Only a null address starts a lookup; an empty string counts as given and shows the
            // form at once.
            if (address == null) {
                visibleFormInView(view, false);
                // The task holds this fragment weakly and calls back into it when the lookup ends.
                GetAddressTask getAddressTask = new GetAddressTask(this);
                getAddressTask.execute(
                        Double.parseDouble(args.getString("latitude")),
                        Double.parseDouble(args.getString("longitude"))
                        );
                mIsReady = false;
            } else {
                visibleFormInView(view, true);
                mIsReady = true;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_menu_myplaces);
        builder.setTitle(R.string.AddMyPlaceDialog_Label);
        builder.setPositiveButton(android.R.string.ok, mOnClickListener);
        builder.setNegativeButton(android.R.string.cancel, mOnClickListener);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Creates the fragment without arguments; onCreateDialog reads whatever arguments are set on
     * it before it is shown.
     */
    public static AddMyPlaceDialogFragment newInstance() {
        AddMyPlaceDialogFragment addFavoriteDialog = new AddMyPlaceDialogFragment();
        return addFavoriteDialog;
    }

    /**
     * Reads the four fields from the live dialog, using an empty string for any view not found.
     * The result is false only when the dialog or the activity is missing, so the toast reports
     * success whenever the insert is issued.
     */
    private void entryFavorite() {
        boolean result = true;
        AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null) {
            String name = "";
            EditText nameEditText = (EditText)dialog.findViewById(R.id.name_edit_text);
            if (nameEditText != null) {
                name = nameEditText.getText().toString();
            }

            String address = "";
            EditText addressEditText = (EditText)dialog.findViewById(R.id.address_edit_text);
            if (addressEditText != null) {
                address = addressEditText.getText().toString();
            }

            String latitude = "";
            EditText latitudeEditText = (EditText)dialog.findViewById(R.id.latitude_edit_text);
            if (latitudeEditText != null) {
                latitude = latitudeEditText.getText().toString();
            }

            String longitude = "";
            EditText longitudeEditText = (EditText)dialog.findViewById(R.id.longitude_edit_text);
            if (longitudeEditText != null) {
                longitude = longitudeEditText.getText().toString();
            }

            // Coordinates are stored as the text in the form, not as parsed numbers.
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("address", address);
            values.put("latitude", latitude);
            values.put("longitude", longitude);

            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.getContentResolver().insert(
                        UserDataProvider.MyPlaces.CONTENT_URI, 
                        values
                        );
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        showAddMyPlaceResultToast(result);
    }

    private void showAddMyPlaceResultToast(boolean result) {
        // Each toast is created once and reused, so repeated results show the same instance. They
        // take the application's context, since this retained fragment outlives its activity.
        if (mAddMyPlaceSucceededToast == null) {
            mAddMyPlaceSucceededToast = Toast.makeText(
                    getActivity().getApplicationContext(), 
                    getString(R.string.AddMyPlaceDialog_Succeeded), 
                    Toast.LENGTH_LONG);
        }
        if (mAddMyPlaceFailedToast == null) {
            mAddMyPlaceFailedToast = Toast.makeText(
                    getActivity().getApplicationContext(), 
                    getString(R.string.AddMyPlaceDialog_Failed), 
                    Toast.LENGTH_LONG);
        }

        // Only one of the two toasts is shown, chosen by the result.
        if (result) {
            mAddMyPlaceSucceededToast.show();
        } else {
            mAddMyPlaceFailedToast.show();
        }
    }

    /**
     * The task calls this with its lookup result. Null, which means no match, a failure or a
     * detached fragment, puts the failure message into the address field instead. Nothing happens
     * when the dialog is gone.
     */
    public void setGetAddress( String addressString) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            EditText addressEditText = (EditText)dialog.findViewById(R.id.address_edit_text);
            if (addressEditText != null) {
                addressEditText.setText(
                        addressString == null ? 
                                getString(R.string.AddMyPlaceDialog_GetAddressFailed) : 
                                    addressString
                        );
            }
        }
    }

    /**
     * Works on the inflated view before any dialog exists. True shows the form and hides the
     * progress bar, and false does the opposite. The bar is set to GONE, so it takes no space
     * while hidden.
     */
    public static void visibleFormInView(View view, boolean isVisible) {
        if (view == null) {
            return;
        }

        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress);
        if (progressBar != null) {
            if (isVisible) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        TableLayout formTableLayout = (TableLayout)view.findViewById(R.id.form);
        if (progressBar != null) {
            if (isVisible) {
                formTableLayout.setVisibility(View.VISIBLE);
            } else {
                formTableLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Does the same as visibleFormInView, but on the live dialog, for use after the lookup.
     */
    public void visibleFormInDialog(boolean isVisible) {
        AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null) {
            ProgressBar progressBar = (ProgressBar)dialog.findViewById(R.id.progress);
            if (progressBar != null) {
                if (isVisible) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            TableLayout formTableLayout = (TableLayout)dialog.findViewById(R.id.form);
            if (progressBar != null) {
                if (isVisible) {
                    formTableLayout.setVisibility(View.VISIBLE);
                } else {
                    formTableLayout.setVisibility(View.GONE);
                }
            }
        }

        // mIsReady becomes true whatever isVisible is, and even when there is no dialog, so the
        // next OK will save.
        mIsReady = true;
    }
}
