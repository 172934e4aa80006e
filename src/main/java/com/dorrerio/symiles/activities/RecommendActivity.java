/*
 * Switches the screen's content among three fragments as the title radio group changes its checked
 * button. init binds views, takes back any fragments the fragment manager restored by tag,
 * registers the listener and then selects the invite tab directly. Each change builds one
 * transaction that hides every tracked fragment and then shows or adds the chosen one. The
 * fragments list is the shared record of what has been added, so hideFragments can reach every
 * fragment in the container.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseFragment;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.fragments.AlreadyRecommendFragment;
import com.dorrerio.symiles.fragments.NotRecommendFragment;
import com.dorrerio.symiles.fragments.RecommendedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three tab fragments in R.id.layout_content, tagged by class. Each is created on first selection
 * (or restored with the screen) and is only hidden or shown after that.
 */
public class RecommendActivity extends BaseSwipeBackActivity implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.title_menu)
    RadioGroup titleMenu;
    /**
     * Passed to the toX methods as "exist" and flipped to false there when the fragment had to be
     * created, so toFragment adds it instead of showing it.
     */
    private final boolean DEFAULT_EXIST = true;
    private FragmentManager fragmentManager;
    private AlreadyRecommendFragment alreadyRecommend;
    private NotRecommendFragment notRecommend;
    /**
     * Holds each fragment placed in layout_content, whether restored or newly added; hideFragments
     * walks it.
     */
    private List<BaseFragment> fragments;
    private RecommendedFragment recommended;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        // A recreated screen gets back the tabs the manager restored, so none is added twice
        alreadyRecommend = restored(AlreadyRecommendFragment.class);
        notRecommend = restored(NotRecommendFragment.class);
        recommended = restored(RecommendedFragment.class);
        initEvent();
        // The handler is called directly, with a null group, because only checkedId decides which
        // fragment is shown.
        onCheckedChanged(null, R.id.rb_invite_recommend);
    }

    private void initEvent() {
        titleMenu.setOnCheckedChangeListener(this);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // Hiding everything first leaves only the fragment picked below visible.
        hideFragments(transaction);
        switch (checkedId){
            case R.id.rb_invite_recommend:
                toAlreadyRecommend(transaction,DEFAULT_EXIST);
                break;
            case R.id.rb_recommended:
                toRecommended(transaction,DEFAULT_EXIST);
                break;
            case R.id.rb_not_recommend:
                toNotRecommend(transaction,DEFAULT_EXIST);
                break;
            // An unknown id still commits, leaving every fragment hidden.
            default:break;
        }
        // Hiding and showing take effect together when this single transaction commits.
        transaction.commit();
    }

    private void toAlreadyRecommend(FragmentTransaction transaction, boolean exist) {
        if (alreadyRecommend==null){
            alreadyRecommend=new AlreadyRecommendFragment();
            // On the first pick of rb_invite_recommend the field is null, so exist becomes false
            // and the fragment is added; on every later pick it stays true and the fragment is
            // only shown.
            exist=!DEFAULT_EXIST;
        }
        toFragment(transaction,alreadyRecommend,exist);
    }

    private void toNotRecommend(FragmentTransaction transaction, boolean exist) {
        if (notRecommend==null){
            notRecommend=new NotRecommendFragment();
            exist=!DEFAULT_EXIST;
        }
        toFragment(transaction,notRecommend,exist);
    }

    private void toRecommended(FragmentTransaction transaction, boolean exist) {
        if (recommended==null){
            recommended=new RecommendedFragment();
            exist=!DEFAULT_EXIST;
        }
        toFragment(transaction,recommended,exist);
    }

    // Shows an already added fragment, or adds a newly created one
    private void toFragment(FragmentTransaction transaction, BaseFragment fragment, boolean exist) {
        if (exist){
            transaction.show(fragment);
            fragment.setUserVisibleHint(true);
        }else {
            // The tag is the class name, which is the same key restored() looks up after the
            // screen is recreated.
            transaction.add(R.id.layout_content,fragment,fragment.getClass().getName());
            // Recording the fragment here lets the next selection hide it.
            fragments.add(fragment);
        }
    }

    /**
     * Returns null when no fragment carries the class-name tag, which leaves the matching toX
     * method to create it on first selection.
     */
    private <T extends BaseFragment> T restored(Class<T> type) {
        T fragment = type.cast(fragmentManager.findFragmentByTag(type.getName()));
        if (fragment != null) {
            fragments.add(fragment);
        }
        return fragment;
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (BaseFragment fragment : fragments) {
            transaction.hide(fragment);
            fragment.setUserVisibleHint(false);
        }
    }
}
