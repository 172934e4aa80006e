/*
 * Shows the users that the current user has recommended, split into three expandable groups. init
 * binds the views and requests the data. setUserVisibleHint requests it again each time the page
 * becomes visible, provided the views exist. A successful response is parsed with Gson into an
 * AllRecommendBean and turned into groups that back a new adapter.
 */
package com.dorrerio.symiles.fragments;

import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseFragment;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.RecommendedExAdapter;
import com.dorrerio.symiles.model.beans.AllRecommendBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.RecommendedExBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendedFragment extends BaseFragment {
    @Bind(R.id.ex_recommended)
    ExpandableListView exRecommended;

    private List<RecommendedExBean> recommendedDatas;
    RecommendedExAdapter mRecommendedAdapter;

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_recommended;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mRoot);

        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before init has bound the views. The null check skips the
        // request in that case, because initRecommendedData uses exRecommended.
        if (isVisibleToUser && exRecommended != null){
            initData();
        }
    }

    private void initData() {
        NetCloud.INSTANCE.get("https://www.service.example/app/rest/social/getUserByReferrerId",
                new MyResponseHandler<FeedBackEntity>(this, "加载已推荐用户~",
                        new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        // A parse failure is only logged, so the list keeps whatever adapter it
                        // had before.
                        try {
                            AllRecommendBean allRecommend =  mUtil.getGson().fromJson(bean.getData(), AllRecommendBean.class);

                            initRecommendedData(allRecommend);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void initRecommendedData(AllRecommendBean allRecommend) {
        recommendedDatas = new ArrayList<>();
        // The group order is fixed: index 0 holds the meMap list, 1 the notMeMap list and 2 the
        // reMap list, each under its own title.
        for (int i = 0; i < 3; i++) {
            RecommendedExBean item = new RecommendedExBean();
            if (i == 0) {
                item.setTitle("成功推荐注册");
                item.setChild(allRecommend.getMeMap().getList());
            } else if (i == 1) {
                item.setTitle("帮助推荐注册");
                item.setChild(allRecommend.getNotMeMap().getList());
            } else {
                item.setTitle("推荐未注册");
                item.setChild(allRecommend.getReMap().getList());
            }
            recommendedDatas.add(item);
        }

        // A new adapter is built on every successful load, replacing the list's previous one.
        RecommendedExAdapter mRecommendedAdapter = new RecommendedExAdapter(recommendedDatas, getActivity());
        exRecommended.setAdapter(mRecommendedAdapter);
        // Only the first group starts expanded.
        exRecommended.expandGroup(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets exRecommended to null, so later visibility changes skip loading.
        ButterKnife.unbind(this);
    }
}
