/*
 * Shows each KVModel's value as a single text row. getView keeps the row's TextView itself as the
 * tag, so reused rows skip findViewById. The text is read by position from the adapter's items
 * list rather than from the item argument.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.KVModel;

import java.util.List;

public class TextAdapter extends BaseItemAdapter<KVModel> {

    public TextAdapter(List<KVModel> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, KVModel item, View convertView) {
        TextView tv;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_text, null);
            tv = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(items.get(i).getValue());
        return convertView;
    }
}
