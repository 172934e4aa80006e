/*
 * Runs the main screen: a drawer with a navigation fragment beside a content area where the home
 * fragment and the mode fragments are swapped. init stores the instance statically, puts in the
 * home fragment, finds the drawer and fetches the profile. The profile is saved and cached before
 * the push id is registered. switchMainFragment hides every created fragment in one transaction,
 * then shows or lazily adds the chosen one and records it as currentMainFragment, which also gets
 * activity results. The back and menu keys close or open the drawer.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.fragments.BaseMainFragment;
import com.dorrerio.symiles.fragments.Face2FaceFragment;
import com.dorrerio.symiles.fragments.HomeFragment;
import com.dorrerio.symiles.fragments.NavigationFragment;
import com.dorrerio.symiles.fragments.ReverseFragment;
import com.dorrerio.symiles.listeners.OnFragmentInteractionListener;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

public class HomeActivity extends com.dorrerio.androidframe.baselibrary.uis.activities.BaseActivity implements OnFragmentInteractionListener {

    /**
     * Set in init and cleared in onDestroy, so it points at the running instance only while that
     * instance exists.
     */
    public static HomeActivity homeActivity;


    private DrawerLayout drawer;
    private FragmentManager fragmentManager;
    public ReverseFragment reverseFragment;
    public Face2FaceFragment face2faceFragment;
    /**
     * The most recently chosen main fragment. switchMainFragment and onActivityResult call it
     * directly, so switchMainFragment(-1) must have set it first.
     */
    public BaseMainFragment currentMainFragment;
    public NavigationFragment navigationFragment;
    public HomeFragment homeFragment;
    public ReverseFragment driveServiceFragment;
    public ReverseFragment immediateFragment;

        @Override
        public void onBackPressed () {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        }

        @Override
        protected int getContentViewID () {
            return R.layout.activity_home;
        }

        @Override
        protected void init (Bundle savedInstanceState){
            homeActivity = this;
            // fragmentManager has to be assigned before switchMainFragment(-1), which opens a
            // transaction with it to put in the home fragment.
            navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
            fragmentManager = getSupportFragmentManager();
            switchMainFragment(-1);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            getBaseInfo();
        }

        private void getBaseInfo () {
            // A failure does nothing here, and an error response only shows its message.
            NetCloud.INSTANCE.get("https://www.server.example/App/rest/security/getMyProfile", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                @Override
                public void onFailure (int code){

                }

                @Override
                public void onErrorResponse (int code, String errorMessage){
                    showToast(errorMessage);
                }

                @Override
                public void onSuccess (FeedBackEntity feedBackEntity){
                    try {
                        // The user is saved to preferences before registerJPushId runs, because
                        // that method reads the user back from preferences. Any exception from
                        // parsing or saving is printed and skips the registration.
                        UserBean userBean = mUtil.getGson().fromJson(feedBackEntity.getData(), UserBean.class);
                        SharePreferencesUtils.saveUser(mUtil.getGson().toJson(userBean));
                        CacheUser.setCurrentUserBean(userBean);
                        registerJPushId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }



        @Override
        protected void onResume () {
            super.onResume();
            navigationFragment.initData();
            MySocketClient.getInstance().connect();
        }

        private void registerJPushId () {
            UserBean.registerJPushId("" + SharePreferencesUtils.getUserBean().getObjectId());
        }

        @Override
        protected void onDestroy () {
            homeActivity = null;
            super.onDestroy();
        }

        @Override
        public void onFragmentInteraction (Uri uri){

        }

        @Override
        public void onOpenMenu () {
            drawer.openDrawer(Gravity.START);
        }

        /**
         * The type argument is unused; this only closes the drawer if it is open.
         */
        @Override
        public void toggleCurrentType ( int type){
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
        }

        // -1 显示首页，0~3 切换对应的主页面
        public void switchMainFragment ( int position){
            // -1 replaces whatever is in home_content with a new HomeFragment, dropping any
            // earlier instance. Positions 0 to 3 first hide every created fragment and then show
            // one; any other number leaves them all hidden. Case 0 relies on homeFragment, which
            // exists only after a -1 call.
            if (position == -1) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                homeFragment = new HomeFragment();
                transaction.replace(R.id.home_content, homeFragment).commit();
                currentMainFragment = homeFragment;
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                switch (position) {
                    case 0:
                        showImmediateFragment(transaction);
                        break;
                    case 1:
                        showReverseFragment(transaction);
                        break;
                    case 2:
                        showDriveServiceFragment(transaction);
                        break;
                    case 3:
                        showFace2FaceFragment(transaction);
                        break;
                }
                transaction.commit();
                // After the commit, the chosen fragment is restarted. For example, position 1
                // restarts reverseFragment, while position 2 restarts the fragment that was
                // already current.
                currentMainFragment.onRestart();
            }
        }

        /**
         * homeFragment is only hidden, while the mode fragments also get
         * setUserVisibleHint(false).
         */
        private void hideFragments (FragmentTransaction transaction){
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (immediateFragment != null) {
                transaction.hide(immediateFragment);
                immediateFragment.setUserVisibleHint(false);
            }
            if (reverseFragment != null) {
                transaction.hide(reverseFragment);
                reverseFragment.setUserVisibleHint(false);
            }
            if (driveServiceFragment != null) {
                transaction.hide(driveServiceFragment);
                driveServiceFragment.setUserVisibleHint(false);
            }
            if (face2faceFragment != null) {
                transaction.hide(face2faceFragment);
                face2faceFragment.setUserVisibleHint(false);
            }
        }

        private void showImmediateFragment (FragmentTransaction transaction){
            transaction.show(homeFragment);
            currentMainFragment = homeFragment;
        }

        /**
         * The first call creates and adds the fragment, which shows it. Later calls show the kept
         * instance and set its hint back to true. showFace2FaceFragment follows the same pattern.
         */
        private void showReverseFragment (FragmentTransaction transaction){
            if (reverseFragment == null) {
                reverseFragment = new ReverseFragment();
                transaction.add(R.id.home_content, reverseFragment);
            } else {
                transaction.show(reverseFragment);
                reverseFragment.setUserVisibleHint(true);
            }
            currentMainFragment = reverseFragment;
        }

        /**
         * hideFragments has just hidden currentMainFragment in this same transaction, so showing
         * it again keeps the screen as it was. currentMainFragment is left unchanged.
         */
        private void showDriveServiceFragment (FragmentTransaction transaction){
            // 代驾 is a screen of its own: the current mode stays behind it
            transaction.show(currentMainFragment);
            navigationFragment.showChoosePersonDialog();
        }

        private void showFace2FaceFragment (FragmentTransaction transaction){
            if (face2faceFragment == null) {
                face2faceFragment = new Face2FaceFragment();
                transaction.add(R.id.home_content, face2faceFragment);
            } else {
                transaction.show(face2faceFragment);
                face2faceFragment.setUserVisibleHint(true);
            }
            currentMainFragment = face2faceFragment;
        }

        /**
         * Every result goes to the current main fragment.
         */
        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            currentMainFragment.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * The menu key toggles the drawer, and the event is still passed to the default handling,
         * whose result is returned.
         */
        @Override
        public boolean onKeyDown ( int keyCode, KeyEvent event){
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    onOpenMenu();
                }
            }
            return super.onKeyDown(keyCode, event);
        }

    }
