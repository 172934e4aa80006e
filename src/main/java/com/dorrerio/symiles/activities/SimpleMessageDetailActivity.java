/*
 * Fills three text views once, in init, from the parceled message; nothing is reloaded or updated
 * afterwards.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.TimeUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.MessageBean;

/**
 * One notice of the message centre: extra "value" = MessageBean; its title, date and whole content.
 */
public class SimpleMessageDetailActivity extends BaseSwipeBackActivity {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_simple_message_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The intent must carry the message under this key, since each line below reads from it.
        MessageBean message = getIntent().getExtras().getParcelable("value");
        ((TextView) getView(R.id.tv_title)).setText(message.getTitle());
        ((TextView) getView(R.id.tv_time)).setText(TimeUtil.getYMdTime(message.getPublishedTimes()));
        ((TextView) getView(R.id.tv_content)).setText(message.getContent());
    }

    @Override
    protected String getTitleText() {
        return "消息详情";
    }
}
