/*
 * Lets the user pick a location, either from a map whose centre is reverse-geocoded into nearby
 * POIs or from a text search list, and returns the choice to the caller. Each time the camera
 * stops, onCameraChangeFinish sends a reverse-geocode query whose POIs fill datas, shown in
 * localNearBy. Typing sends input-tip queries whose results fill searchDatas, shown in searchList;
 * an empty box, or a box that has just gained focus, loads the account's saved addresses into that
 * same list. A tap on either list returns RESULT_OK with the POI's point under "location" and its
 * title under "address". The activity forwards its lifecycle calls to the map view.
 */
package com.dorrerio.symiles.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.PoiItemAdapter;
import com.dorrerio.symiles.model.CommonAddress;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, Inputtips.InputtipsListener {

    @Bind(R.id.v_header_left)
    ImageView vHeaderLeft;
    @Bind(R.id.v_header_right)
    TextView vHeadeRight;
    @Bind(R.id.search_address)
    EditText searchAddress;
    private AMap aMap;
    private MapView mapView;
    private UiSettings mUiSettings;
    private GeocodeSearch geocoderSearch;
    @Bind(R.id.local_near_by)
    ListView localNearBy;
    /**
     * Backing list of poiItemAdapter. The adapter was built over this same list, so the list is
     * cleared and refilled in place and never reassigned, and onItemClick indexes it by row
     * position.
     */
    private List<PoiItem> datas;
    private PoiItemAdapter poiItemAdapter;
    @Bind(R.id.seach_list)
    ListView searchList;
    /**
     * Shared by the input-tip, POI-search and saved-address results. Each of those clears the list
     * first, so the list shows whichever answer arrived last.
     */
    private List<PoiItem> searchDatas;
    private PoiItemAdapter searchItemAdapter;
    @Bind(R.id.map_layout)
    RelativeLayout mapLayout;
    /**
     * Taken from the "value" extra (0 when absent) and used only as an argument to
     * ParamsUtils.getParamsAddress when saved addresses are fetched.
     */
    private int type = 0;
    @Bind(R.id.move_to_my_location)
    ImageView moveToMyLocation;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_select_address;
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding comes first because the listeners below use the bound views, and
        // mapView.onCreate receives the saved state before init() asks the view for its map.
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        searchAddress.setFocusable(true);
        searchAddress.setFocusableInTouchMode(true);
        // The no-argument init() sets the map up once. setUpMap may already move the camera here,
        // which ends in onCameraChangeFinish and a reverse-geocode.
        init();
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("value", 0);
        }
        datas = new ArrayList<>();
        poiItemAdapter = new PoiItemAdapter(datas, this);
        localNearBy.setAdapter(poiItemAdapter);
        localNearBy.setOnItemClickListener(this);
        searchDatas = new ArrayList<>();
        searchItemAdapter = new PoiItemAdapter(searchDatas, this);
        searchList.setAdapter(searchItemAdapter);
        // Search rows return the point and title of searchDatas at the tapped position, giving the
        // same result shape as onItemClick for the nearby list.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("location", searchDatas.get(position).getLatLonPoint());
                bundle.putString("address", searchDatas.get(position).getTitle());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The box's current text decides the branch. Any text sends an input-tip query
                // with the trimmed text and the current city code, answered later in
                // onGetInputtips. An empty box, for example after the last character is deleted,
                // shows the saved addresses again.
                if (searchAddress.getText().toString().length() > 0) {
                    String newText = charSequence.toString().trim();
                    if (!TextUtils.isEmpty(charSequence)) {
                        InputtipsQuery inputquery = new InputtipsQuery(newText, getCityCode());
                        Inputtips inputTips = new Inputtips(SelectAddressActivity.this, inputquery);// 联想搜索
                        inputTips.setInputtipsListener(SelectAddressActivity.this);
                        inputTips.requestInputtipsAsyn();
                    }
                } else {
                    searchCommonAddresses();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        vHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Gaining focus shows the cancel view and the search list and loads the saved addresses,
        // so the list has rows before the user types.
        searchAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    vHeadeRight.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.VISIBLE);
                    searchCommonAddresses();
                }

            }
        });
        // Cancel undoes the focus state: it hides the list and itself, empties the data and the
        // text, hides the keyboard and drops focus. Setting the text to empty fires onTextChanged
        // with no text, which requests the saved addresses again.
        vHeadeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchList.setVisibility(View.GONE);
                vHeadeRight.setVisibility(View.GONE);
                searchDatas.clear();
                searchAddress.setText("");
                closeInputMethod();
                searchAddress.clearFocus();
            }
        });
        moveToMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMyLocation();
            }
        });
    }

    /**
     * 关闭输入法键盘
     *
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the search box's window only when the input method reports
        // that it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchAddress.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    /**
     * 获取常用地址
     */
    private void searchCommonAddresses() {
        // Failures and error responses are ignored, leaving the search list as it was.
        NetCloud.INSTANCE.get("https://www.app-backend.example/rest/security/getAccountAddress", ParamsUtils.getParamsAddress(type, 1), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The payload's "data" member is read as a JSON list of CommonAddress. Each entry
                // becomes a PoiItem with an empty id and snippet, its latitude and longitude as
                // the point, and its sub-name as the title, so a tap returns that sub-name as
                // "address".
                List<CommonAddress> commonAddresses = mUtil.getGson().fromJson(
                        bean.getData().getAsJsonObject().get("data"),
                        new TypeToken<List<CommonAddress>>() {
                        }.getType());
                searchDatas.clear();
                for (CommonAddress address : commonAddresses) {
                    PoiItem poiItem = new PoiItem("", new LatLonPoint(address.getLatitude(), address.getLongitude()), address.getAddressSubName(), "");
                    searchDatas.add(poiItem);
                }
                searchItemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Poi搜索
     */
    private void searchForKey(String key) {
        PoiSearch.Query query = new PoiSearch.Query(key, "", getCityCode());//第一个参数是关键字，第二个参数是要搜索poi的类型，第三个参数是开始搜索POI所在的城市名或者城市编码
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private String getCityCode() {
        // This default is used while LocationUtils has no location; otherwise the city code of the
        // location it holds is used.
        String code = "028";
        if (LocationUtils.getInstance(this).getaMapLocation() != null)
            code = LocationUtils.getInstance(this).getaMapLocation().getCityCode();
        return code;//注意有可能code为空
    }

    private void initSearch() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard makes the setup run once, since only this method assigns aMap.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The built-in location button is turned off; the moveToMyLocation view does that job
        // through moveMyLocation.
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // The listener is set before any camera move, so the first positioning below also triggers
        // a reverse-geocode of the centre.
        aMap.setOnCameraChangeListener(this);
        LatLng latlng = new LatLng(30.67, 104.06);
        if (LocationUtils.getInstance(this).getaMapLocation() != null) {
            moveMyLocation();
        } else {
            // 移动地图到中心成都
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14), null);
        }
    }

    /**
     * Animates to the last known location at zoom level 14. It does nothing while LocationUtils
     * has no location, so the button has no effect until one arrives.
     */
    public void moveMyLocation() {
        if (LocationUtils.getInstance(this).getaMapLocation() != null) {
            AMapLocation aMapLocation = LocationUtils.getInstance(this).getaMapLocation();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 14), null);
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The geocoder is built lazily on the first finished camera move.
        if (geocoderSearch == null) {
            initSearch();
        }
        // Asks for the address and POIs within radius 100 of the new map centre, using AMap
        // coordinates; the answer comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude,
                cameraPosition.target.longitude), 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * The MapView gets the same lifecycle calls as the activity; dropping one leaves the map's
     * state out of step with the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode != 0) return;  // a failed lookup has no result to read
        List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
        // The nearby list is replaced, not appended to, on each finished camera move.
        datas.clear();
        if (poiItems != null) {
            datas.addAll(poiItems);
            if (!poiItems.isEmpty()) {
                Log.i("geoCode", poiItems.get(0).getCityCode());
            }
            poiItemAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Replaces the search list with the returned page, which searchForKey limits to at most 10
        // POIs.
        List<PoiItem> poiItems = poiResult.getPois();
        searchDatas.clear();
        if (poiItems != null) {
            if (!poiItems.isEmpty()) {
                Log.i("PoiCode", poiItems.get(0).getCityCode());
            }
            searchDatas.addAll(poiItems);
            searchItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Nearby rows map to datas by position because poiItemAdapter is backed by that list.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("location", datas.get(i).getLatLonPoint());
        bundle.putString("address", datas.get(i).getTitle());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only a zero code is treated as success; otherwise the list keeps its previous rows.
        if (rCode == 0) {
            searchDatas.clear();
            for (int j = 0; j < list.size(); j++) {
                Tip tip = list.get(j);
                Log.i("TipCode", tip.getAdcode());
                // Tips without a point or a district are dropped. For example, of 5 tips where 2
                // lack a point, 3 rows show. The district becomes the POI's snippet.
                if (tip.getPoint() != null && !TextUtils.isEmpty(tip.getDistrict())) {
                    PoiItem poiItem = new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getDistrict());
                    searchDatas.add(poiItem);
                }
            }
            searchItemAdapter.notifyDataSetChanged();
        }

    }
}
