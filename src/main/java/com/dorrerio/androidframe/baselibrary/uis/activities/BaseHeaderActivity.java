package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.view.View;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.R;

/**
 * Screen whose layout holds the header views v_header_left and tv_header_title (layout_header);
 * a layout without them gets no header.
 */
public abstract class BaseHeaderActivity extends BaseActivity {
    protected View vHeaderLeft;
    protected TextView tvHeaderTitle;

    /**
     * May be null; called once, inside onCreate before init.
     */
    protected abstract String getTitleText();

    protected boolean isShowLeftView() {
        return true;
    }

    @Override
    protected void initHeader() {
        vHeaderLeft = getView(R.id.v_header_left);
        tvHeaderTitle = getView(R.id.tv_header_title);
        String title = getTitleText();
        if (tvHeaderTitle != null && title != null)
            tvHeaderTitle.setText(title);
        if (vHeaderLeft != null) {
            vHeaderLeft.setVisibility(isShowLeftView() ? View.VISIBLE : View.GONE);
            vHeaderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClicked();
                }
            });
        }
    }

    protected void onLeftClicked() {
        onBackPressed();
    }
}
