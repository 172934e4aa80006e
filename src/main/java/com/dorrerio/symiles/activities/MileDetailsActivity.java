/*
 * Shows a mileage detail screen whose list is filled, in init, with ten generated strings through
 * a MileChangeAdapter. ButterKnife.bind runs first because it is what sets mileDetailsList.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.MileChangeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MileDetailsActivity extends BaseSwipeBackActivity {

    private MileChangeAdapter mileChangeAdapter;

    @Bind(R.id.mile_details_list)
    ListView mileDetailsList;

    @Override
    protected String getTitleText() {
        return "里程明细";
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_mile_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        List<String> datas = new ArrayList<>();
        // Produces "datas0" through "datas9"; nothing is fetched.
        for (int i = 0; i < 10; i++) {
            datas.add("datas" + i);
        }
        mileChangeAdapter = new MileChangeAdapter(datas, this);
        mileDetailsList.setAdapter(mileChangeAdapter);
    }
}
