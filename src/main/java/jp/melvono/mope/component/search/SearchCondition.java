/*
 * Holds search filters for name, address, prefecture and carrier, and persists them in its own
 * private SharedPreferences file. It also turns the filters into a Bundle holding an SQL
 * selection, its arguments and a sort order. importFromPreferences overwrites all four fields and
 * exportToPreferences saves all four. getQueryBundle builds from whatever the fields hold when it
 * is called. A zero id or an empty string leaves that filter out.
 */
package jp.melvono.mope.component.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class SearchCondition {
    public static final String PREFERENCES_NAME = "SearchCondition";
    public static final String KEY_NAME = "SearchCondition.Name";
    public static final String KEY_ADDRESS = "SearchCondition.Address";
    public static final String KEY_PREFECTURE = "SearchCondition.Prefecture";
    public static final String KEY_CARRIER = "SearchCondition.Carrier";

    /**
     * These initial values match the import defaults, so a new instance and an empty store produce
     * the same query with no filters.
     */
    private String mName = "";
    private String mAddress = "";
    private int mPrefecture = 0;
    private int mCarrier = 0;

    public SearchCondition() {
    }

    /**
     * A missing key falls back to the same empty or zero value as the field initialisers.
     */
    public void importFromPreferences(final Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        mName = preferences.getString(KEY_NAME, "");
        mAddress = preferences.getString(KEY_ADDRESS, "");
        mPrefecture = preferences.getInt(KEY_PREFECTURE, 0);
        mCarrier = preferences.getInt(KEY_CARRIER, 0);
    }

    public void exportToPreferences(final Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_NAME, mName);
        editor.putString(KEY_ADDRESS, mAddress);
        editor.putInt(KEY_PREFECTURE, mPrefecture);
        editor.putInt(KEY_CARRIER, mCarrier);
        // commit writes synchronously, and its result is ignored here, so a failed save goes
        // unreported.
        editor.commit();
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getPrefecture() {
        return mPrefecture;
    }

    public int getCarrier() {
        return mCarrier;
    }

    /**
     * A null name is treated like an empty one when the query is built, because
     * TextUtils.isEmpty(null) is true. On export, putString with null removes the key, so the name
     * imports back as an empty string.
     */
    public void setName(final String name) {
        mName = name;
    }

    public void setAddress(final String address) {
        mAddress = address;
    }

    public void setPrefecture(final int prefecture) {
        mPrefecture = prefecture;
    }

    public void setCarrier(final int carrier) {
        mCarrier = carrier;
    }

    /**
     * When no filter is set, selection is an empty string and selectionArgs is an empty array.
     */
    public Bundle getQueryBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("selection", createSelection());
        bundle.putStringArray("selectionArgs", createSelectionArgs());
        bundle.putString("sortOrder", createSortOrder());

        return bundle;
    }

    /**
     * Conditions are added in the fixed order carrier, prefecture, name, address.
     * createSelectionArgs must use the same tests in the same order, or each ? binds to the wrong
     * value. Example: carrier 3 and name "cafe" give "(carrier_id = ?) and (name like ?)".
     */
    private String createSelection() {
        ArrayList<String> elements = new ArrayList<String>();
        if (mCarrier != 0) {
            String element = "(carrier_id = ?)";
            elements.add(element);
        }
        if (mPrefecture != 0) {
            String element = "(prefecture_id = ?)";
            elements.add(element);
        }
        if (!TextUtils.isEmpty(mName)) {
            String element = "(name like ?)";
            elements.add(element);
        }
        if (!TextUtils.isEmpty(mAddress)) {
            String element = "(address like ?)";
            elements.add(element);
        }

        String selection = TextUtils.join(" and ", elements);
        return selection;
    }

    /**
     * Continuing that example, this returns {"3", "%cafe%"}. The % wrappers make LIKE match the
     * text anywhere in the column, and any % or _ inside the user's text also act as LIKE
     * wildcards.
     */
    private String[] createSelectionArgs() {
        ArrayList<String> elements = new ArrayList<String>();
        if (mCarrier != 0) {
            String element = Integer.toString(mCarrier);
            elements.add(element);
        }
        if (mPrefecture != 0) {
            String element = Integer.toString(mPrefecture);
            elements.add(element);
        }
        if (!TextUtils.isEmpty(mName)) {
            String element = "%" + mName + "%";
            elements.add(element);
        }
        if (!TextUtils.isEmpty(mAddress)) {
            String element = "%" + mAddress + "%";
            elements.add(element);
        }

        String[] selectionArgs = elements.toArray(new String[0]);
        return selectionArgs;
    }

    /**
     * Results always sort by address descending, whatever filters are set.
     */
    private String createSortOrder() {
        return "address desc";
    }
}
