/*
 * Binds my_places rows to my_place_list_item views. ResourceCursorAdapter inflates that layout for
 * each new row, and bindView fills its name and address text views from the cursor's current
 * position. The adapter is registered for content changes, so a cursor the list hands it refreshes
 * the rows when the data changes.
 */
package jp.melvono.mope.android.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.TextView;

import jp.melvono.mope.R;
import jp.melvono.mope.component.util.StringFormatUtil;

/**
 * マイプレースデータを保持するCursorAdapterクラス
 */
class MyPlaceCursorAdapter extends ResourceCursorAdapter {

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public MyPlaceCursorAdapter( Context context ) {
        // As in AccessPointCursorAdapter, the list fragment supplies the cursor later.
        super(
                context, 
                R.layout.my_place_list_item, 
                null, 
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
                );
    }

    @Override
    public void bindView( View view, Context context, Cursor cursor ) {
        // An empty name or address shows its placeholder text instead.
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String address = cursor.getString(cursor.getColumnIndex("address"));

        TextView nameView = (TextView)view.findViewById(R.id.name);
        nameView.setText(StringFormatUtil.getOriginalOrEmptyString(
                context, name, R.string.MyPlace_NameEmptyString));

        TextView addressView = (TextView)view.findViewById(R.id.address);
        addressView.setText(StringFormatUtil.getOriginalOrEmptyString(
                context, address, R.string.MyPlace_AddressEmptyString));
    }
}
