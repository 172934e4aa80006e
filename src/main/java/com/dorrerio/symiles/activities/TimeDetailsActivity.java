/*
 * Shows a list screen whose ListView is bound by ButterKnife and filled through a
 * MileChangeAdapter. The list holds ten strings, "datas0" to "datas9", built locally in init; no
 * network request is made.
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

public class TimeDetailsActivity extends BaseSwipeBackActivity {

    @Bind(R.id.time_details_list)
    ListView timeDetailsList;
    private MileChangeAdapter mileChangeAdapter;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_time_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, since timeDetailsList is null until then and setAdapter below
        // uses it.
        ButterKnife.bind(this);
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            datas.add("datas" + i);
        }
        mileChangeAdapter = new MileChangeAdapter(datas, this);
        timeDetailsList.setAdapter(mileChangeAdapter);
    }

    @Override
    protected String getTitleText() {
        return "次数明细";
    }
}
