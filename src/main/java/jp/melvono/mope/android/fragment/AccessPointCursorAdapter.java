/*
 * Binds each access-point row of a cursor to the list-item layout. The carrier column holds an
 * integer that is turned into a display name through the carrier definition, while the name and
 * address columns are shown as stored. The adapter starts with no cursor and registers a content
 * observer, so the owner supplies rows later with swapCursor.
 */
package jp.melvono.mope.android.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.TextView;

import jp.melvono.mope.R;
import jp.melvono.mope.component.definition.CarrierDefinition;

/**
 * アクセスポイントデータを保持するCursorAdapterクラス
 */
class AccessPointCursorAdapter extends ResourceCursorAdapter {

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public AccessPointCursorAdapter( Context context ) {
        super(
                context, 
                R.layout.access_point_list_item, 
                null, 
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
                );
    }

    @Override
    public void bindView( View view, Context context, Cursor cursor ) {
        // Columns are looked up by name, so the cursor's projection must include carrier_id, name
        // and address, or getColumnIndex returns -1.
        int carrierID = cursor.getInt(cursor.getColumnIndex("carrier_id"));
        String carrier = CarrierDefinition.getName(context, carrierID);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String address = cursor.getString(cursor.getColumnIndex("address"));

        TextView carrierView = (TextView)view.findViewById(R.id.carrier);
        carrierView.setText(carrier);

        TextView nameView = (TextView)view.findViewById(R.id.name);
        nameView.setText(name);

        TextView addressView = (TextView)view.findViewById(R.id.address);
        addressView.setText(address);
    }
}
