/*
 * Adapts a list of CodedLabel values for a list view. Each row is the cpharmaco_list_item layout
 * with the item's description in tv_cp_name. getView inflates a new row only when the list passes
 * no recycled view, and it always rewrites the text, so a reused row never keeps an earlier item's
 * label.
 */
package com.cyravex.saba.dzmedic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyravex.saba.dzmedic.model.CodedLabel;

import java.util.List;

public final class PharmacoAdapter extends ArrayAdapter<CodedLabel> {

    private List<CodedLabel> items;
    private Context context;
    private String tag = "DZMEDIC_PHARMA_ADAPTER";

    public PharmacoAdapter(Context context, List<CodedLabel> items) {
        super(context, R.layout.cpharmaco_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cpharmaco_list_item, parent, false);
            }

            // items is the same list given to the superclass, so the positions the list view asks
            // for index directly into it.
            final CodedLabel item = items.get(position);

            TextView textView = (TextView)convertView.findViewById(R.id.tv_cp_name);
            textView.setText(item.description);

            return convertView;
        }

}
