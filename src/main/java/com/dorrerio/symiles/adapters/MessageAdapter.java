/*
 * Shows messages as rows of type, title, publication date and body text. Each row's ViewHolder is
 * reused through the view tag, so getView only refills it.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.utils.TimeUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseItemAdapter<MessageBean> {
    public MessageAdapter(List<MessageBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, MessageBean item, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_message, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item);
        return convertView;
    }

    /**
     * Holds the four text views of one row. The constructor binds them and stores the holder as
     * the row's tag for reuse.
     */
    class ViewHolder {
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(MessageBean item) {
            // tvType shows the type text from the bean, while typeCode alone decides between
            // summary and content below.
            tvType.setText(item.getType());
            tvTitle.setText(item.getTitle());
            tvTime.setText(TimeUtil.getYMdTime(item.getPublishedTimes()));
            // The full content is shown by default, and for type codes 0 and 5 through 11 the
            // summary replaces it. For example, code 5 shows getSummary(), while code 1 or 4 keeps
            // getContent().
            String content = item.getContent();
            int typeCode = item.getTypeCode();
            if (typeCode == 0 || typeCode == 5 || typeCode == 6 || typeCode == 7
                    || typeCode == 8 || typeCode == 9 || typeCode == 10 || typeCode == 11) {
                content = item.getSummary();
            }
            tvContent.setText(content);
        }
    }
}
