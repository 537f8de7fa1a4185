/*
 * Builds the list rows for NamedCode values from the ctherap_list_item layout, writing the name
 * into tv_ct_name. A recycled convertView is reused when the list provides one, and a new row is
 * inflated only when it is null. The text is set on every call, so recycled rows show the item at
 * their new position.
 */
package com.cyravex.saba.dzmedic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyravex.saba.dzmedic.model.NamedCode;

import java.util.List;

/**
 * List adapter that shows each NamedCode's name as one row of text.
 */
public final class TherapeuticAdapter extends ArrayAdapter<NamedCode> {

    private List<NamedCode> items;
    private Context context;
    private String tag = "DZMEDIC_THERAP_ADAPTER";

    public TherapeuticAdapter(Context context, List<NamedCode> items) {
        super(context, R.layout.ctherap_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ctherap_list_item, parent, false);
            }

            // items is the same list passed to super, so any position the list view asks for is
            // within its size.
            final NamedCode item = items.get(position);

            TextView textView = (TextView)convertView.findViewById(R.id.tv_ct_name);
            textView.setText(item.name);

            return convertView;
        }

}
