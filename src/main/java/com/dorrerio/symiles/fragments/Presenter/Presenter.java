/*
 * Holds a fragment reference and offers empty lifecycle and result hooks for subclasses to
 * override. create stores the fragment before calling onCreate, so getView is already non-null
 * inside onCreate; onDestroy clears the reference again.
 */
package com.dorrerio.symiles.fragments.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amap.api.services.geocoder.RegeocodeResult;

public class Presenter<T extends Fragment> {
     T view;

    public final T getView() {
        return view;
    }

    public void create(T fragment, Bundle state){
        this.view = fragment;
        onCreate(fragment,state);
    }

    public void onCreate(T fragment, Bundle state){

    }

    public void onAC(){

    }

    /**
     * After this runs getView returns null, so overrides should call super to release the
     * fragment.
     */
    public void onDestroy(){
        view = null;
    }

    public void onActivityCreated(Bundle state){

    }
    public void onCreateView(){

    }
    public void onDestroyView(){

    }
    public void onResume(){

    }
    public void onPause(){

    }
    public void hide(){

    }
    public void show(){

    }
    public void onSave(Bundle state){

    }
    public void onResult(int requestCode, int resultCode, Intent data){

    }
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i){

    }
}
