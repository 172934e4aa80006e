/*
 * Shows the users returned by the invited-me endpoint in a list, loading once when the view is
 * built and again each time the page becomes visible. A successful response is parsed into
 * UserBean entries, copied into a fresh list and shown through a new InviteMeAdapter. A failure,
 * an empty result or a parse error with no earlier data switches to the base fragment's no-data
 * view, while a server error message only produces a toast.
 */
package com.dorrerio.symiles.fragments;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseFragment;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.InviteMeAdapter;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;

import java.util.ArrayList;
import java.util.List;

public class AlreadyRecommendFragment extends BaseFragment {

    @Bind(R.id.lv_invite_recommend)
    ListView lvInviteRecommend;

    /**
     * Points to the most recently initialised instance; it is overwritten on every init.
     */
    public static AlreadyRecommendFragment INSTANCE;

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_already_recommend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mRoot);
        INSTANCE = this;
        getAlreadyInvite();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips loading until ButterKnife has bound the list, and again after
        // onDestroyView has unbound it.
        if (isVisibleToUser && lvInviteRecommend != null) {
            getAlreadyInvite();
        }
    }

    public List<UserBean> alreadyInviteDatas;

    private void getAlreadyInvite() {
        // The handler receives this fragment and a loading message, along with an empty
        // FeedBackEntity to fill from the response.
        NetCloud.INSTANCE.get("https://api.carpool.example/rest/social/getInvitedMe", new MyResponseHandler<FeedBackEntity>(this,  "加载邀请我推荐的用户~", new FeedBackEntity()) {

            @Override
            public void onFailure(int code) {
                showNoDataView();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // A null or malformed data element makes either this parse or the addAll below
                    // throw, which lands in the catch.
                    List<UserBean> temp = mUtil.getGson().fromJson(bean.getData(), new TypeToken<List<UserBean>>() {
                    }.getType());
                    // Each success builds a new list and a new adapter rather than updating the
                    // old ones.
                    alreadyInviteDatas = new ArrayList<>();
                    alreadyInviteDatas.addAll(temp);

                    InviteMeAdapter inviteMeAdapter = new InviteMeAdapter(alreadyInviteDatas, getActivity());
                    lvInviteRecommend.setAdapter(inviteMeAdapter);

                    if (alreadyInviteDatas.size() == 0) {
                        showNoDataView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing threw, the list still holds the previous load, so earlier data
                    // stays on screen and the no-data view only appears when nothing was shown
                    // before.
                    if (alreadyInviteDatas == null || alreadyInviteDatas.size() == 0) {
                        showNoDataView();
                    }
                }

            }
        });


    }

    @Override
    public void showNoDataView() {
        super.showNoDataView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears lvInviteRecommend, which stops setUserVisibleHint from reloading into a destroyed
        // view.
        ButterKnife.unbind(this);
    }
}
