/*
 * Shows the about screen: the app version in a text view, three rows that each open a web page in
 * HtmlActivity, and one row that runs an update check. init binds the views, fills in the version
 * and registers this activity as the click listener for all four rows. onClick routes each click
 * by view id, and toHTML then picks the title and URL for the page rows.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.autoupdate.UpdateUtils;
import com.dorrerio.symiles.R;

public class AboutUsActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This must run before tvVersion is used, because the field stays null until binding.
        ButterKnife.bind(this);
        tvVersion.setText(getString(R.string.txt_version, AFUtils.getAppVersionName(this)));
        findViewById(R.id.tv_company_introduce).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.tv_delegate).setOnClickListener(this);
        findViewById(R.id.line_update).setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "关于我们";
    }

    @Override
    public void onClick(View v) {
        // The three page rows share one handler, which switches on the id again to pick the page.
        switch (v.getId()) {
            case R.id.tv_company_introduce:
            case R.id.tv_help:
            case R.id.tv_delegate:
                toHTML(v);
                break;
            case R.id.line_update:
                UpdateUtils.checkIsNeedUpdate(this);
                break;
        }
    }

    private void toHTML(View v) {
        Bundle data = new Bundle();
        // These stay empty if the id matches no case, so the bundle then carries empty strings.
        String title = "", url = "";
        switch (v.getId()) {
            case R.id.tv_company_introduce:
                title = "公司介绍";
                url = "http://www.carpool.example/Carpool/introduction.html";
                break;
            case R.id.tv_help:
                title = "使用帮助";
                url = "http://www.carpool.example/Carpool/help.html";
                break;
            case R.id.tv_delegate:
                title = "服务协议";
                url = "http://www.carpool.example/Carpool/serviceAgreement.html";
                break;
        }
        // Both values go into one bundle under fixed keys, which is handed to the started
        // activity.
        data.putString("title", title);
        data.putString("url", url);
        mUtil.startActivityWithAnim(HtmlActivity.class, data);
    }
}
