/*
 * Shows a search dialog and prefills its name and address fields and its carrier and prefecture
 * spinners from the SearchCondition restored from preferences. When the positive button is
 * pressed, it reads the widgets back into a new SearchCondition and passes it to the hosting
 * activity through OnPositiveButtonClickListener. onCreateDialog builds both the view and the
 * click listener. createSearchCondition runs only from that listener while the dialog is showing,
 * because it looks the widgets up through getDialog().
 */
package jp.melvono.mope.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import jp.melvono.mope.R;
import jp.melvono.mope.component.search.SearchCondition;

public class SearchDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes such as rotation, so it is not
        // recreated along with the activity.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The activity is cast when the button is clicked, not when the fragment is
                    // attached. If the activity does not implement the interface, the
                    // ClassCastException is caught and the click only closes the dialog, with no
                    // search passed on.
                    OnPositiveButtonClickListener listener = (OnPositiveButtonClickListener) getActivity();
                    listener.onPositiveButtonClick(createSearchCondition());
                } catch (ClassCastException e) {
                    // none
                }
            }
        };

        // インフレイターを取得
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // レイアウトファイルからビューを取得
        View view = inflater.inflate(R.layout.search, null, false);

        // ビューから各 Widget を取得
        EditText nameEditText = (EditText)view.findViewById(R.id.name_edit_text);
        EditText addressEditText = (EditText)view.findViewById(R.id.address_edit_text);
        Spinner carrierSpinner = (Spinner)view.findViewById(R.id.carrier_spinner);
        Spinner prefectureSpinner = (Spinner)view.findViewById(R.id.prefecture_spinner);

        // ユーザーが前回変更した検索条件を復元して各ビューに適応させる。
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.importFromPreferences(getActivity().getApplicationContext());
        nameEditText.setText(searchCondition.getName());
        addressEditText.setText(searchCondition.getAddress());
        // Carrier and prefecture are stored as spinner positions, so the saved int is used
        // directly as the index; for example, 0 selects the first entry.
        carrierSpinner.setSelection(searchCondition.getCarrier());
        prefectureSpinner.setSelection(searchCondition.getPrefecture());

        // ビルダーでダイアログを構築する
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_menu_search);
        builder.setTitle(R.string.Search_Label);
        builder.setPositiveButton(android.R.string.search_go, positiveButtonListener);
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(view);

        return builder.create();
    }
    
    private SearchCondition createSearchCondition() {
        // The widgets are found through the dialog currently shown, not through the view local to
        // onCreateDialog, so this must run while getDialog() is non-null.
        Dialog dialog = getDialog();
        EditText nameEditText = (EditText)dialog.findViewById(R.id.name_edit_text);
        EditText addressEditText = (EditText)dialog.findViewById(R.id.address_edit_text);
        Spinner carrierSpinner = (Spinner)dialog.findViewById(R.id.carrier_spinner);
        Spinner prefectureSpinner = (Spinner)dialog.findViewById(R.id.prefecture_spinner);

        String name = nameEditText.getText().toString();
        String address = addressEditText.getText().toString();
        // Positions are read back the same way they were restored, so the values passed on match
        // the form used when restoring.
        int carrier = carrierSpinner.getSelectedItemPosition();
        int prefecture = prefectureSpinner.getSelectedItemPosition();

        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setName(name);
        searchCondition.setAddress(address);
        searchCondition.setCarrier(carrier);
        searchCondition.setPrefecture(prefecture);
        
        return searchCondition;
    }

    /**
     * No arguments bundle is set; all initial field values come from preferences in
     * onCreateDialog.
     */
    public static SearchDialogFragment newInstance() {
        SearchDialogFragment f = new SearchDialogFragment();
        return f;
    }

    /**
     * The hosting activity implements this to receive the condition built when the search button
     * is pressed.
     */
    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClick(SearchCondition searchCondition);
    }
}
