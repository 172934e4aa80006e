/*
 * Complaint screen for one order. initData reads the order from the "value" extra, builds a
 * selectable list of complaint reasons and fetches that list, choosing the reason set by the order
 * type. The list click handler and the text watcher share currentPosition and together decide
 * whether the commit button is enabled. Commit posts the selected reason code and the trimmed free
 * text. On success it shows a tips dialog and posts a delayed message that handleMessage uses to
 * close the dialog and finish the activity.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.TextSelectedAdapter;
import com.dorrerio.symiles.model.beans.ComplainBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
public class ComplainActivity extends BaseSwipeBackActivity implements IWeakHandler{

    @Bind(R.id.lv_complain)
    ListView lvComplain;
    @Bind(R.id.ed_input)
    EditText edInput;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.tv_question)
    TextView tvQuestion;
    private List<ComplainBean> items;
    /**
     * Index of the selected reason in items, or -1 when none is selected; at most one reason is
     * selected at a time.
     */
    private int currentPosition=-1;
    private TextSelectedAdapter mAdapter;
    private OrderDetailBean orderDetail;
    /**
     * Created in init with this activity, which implements IWeakHandler; message 0 sent through it
     * ends the screen in handleMessage.
     */
    private WeakHandler mHandler;
    /**
     * Created on first use in showTipsDialog and reused after that.
     */
    private TipsDialog tipsDialog;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_complain;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must run before initData and initEvent, since both use the bound views.
        ButterKnife.bind(this);
        mHandler = new WeakHandler(this);
        initData();
        initEvent();
    }

    private void initData() {
        if (getIntent().getExtras()!=null){
            orderDetail = getIntent().getExtras().getParcelable("value");
        }
        items = new ArrayList<>();
        // The adapter and the list share the same items instance, so later addAll calls only need
        // notifyDataSetChanged.
        mAdapter = new TextSelectedAdapter(items,this);
        lvComplain.setAdapter(mAdapter);
        lvComplain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicking always clears the old selection first. For example, with 2 selected,
                // clicking 4 clears 2 and selects 4, while clicking 2 again clears it and leaves
                // currentPosition at -1.
                if (currentPosition != -1) {
                    items.get(currentPosition).setIsSelected(false);
                }
                if (currentPosition!=i){
                    currentPosition = i;
                    items.get(i).setIsSelected(true);
                }else {
                    currentPosition = -1;
                }
                mAdapter.notifyDataSetChanged();
                // Commit is enabled when there is any typed text or a selected reason. This
                // mirrors the rule in the text watcher, so both inputs keep the button state in
                // step.
                findViewById(R.id.tv_commit).setEnabled(
                        edInput.getText().toString().length()>0 || currentPosition != -1);
            }
        });
        // orderType 0 is treated as the driver side; this single flag picks both the hint wording
        // and the reason list code.
        boolean isDriver = orderDetail.getOrderType() == 0;
        String type;
        if(isDriver){
            type="开车";
        }else {
            type="搭车";
        }
        tvQuestion.setText(getString(R.string.complain_hint,type));
        // "1001" requests the driver reason list and "1000" the other list.
        getComplainList(isDriver?"1001":"1000");
    }

    private void getComplainList(String complainType){
        NetCloud.INSTANCE.get("https://www.carpool.example/api/rest/dic/getComplainList",
                ParamsUtils.getComplainList(complainType),new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int statusCode) {

                    }

                    @Override
                    public void onErrorResponse(int statusCode, String message) {

                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        try {
                            // The data payload is parsed as a JSON array of ComplainBean and
                            // appended to items. Failures and error responses are ignored, so the
                            // list simply stays empty.
                            List<ComplainBean> temp = mUtil.getGson().fromJson(bean.getData(),
                                    new TypeToken<List<ComplainBean>>() {
                                    }.getType());
                            items.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initEvent() {
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses the live text length, not the trimmed text, so whitespace alone enables
                // commit.
                findViewById(R.id.tv_commit).setEnabled(
                        charSequence.length()>0||currentPosition!=-1);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }
    private void commit(){
        // The reason code stays null when no reason is selected, so the request can carry only the
        // typed text.
        String result = null;
        if (currentPosition != -1) {
            result =items.get(currentPosition).getCode();
        }
        String text = edInput.getText().toString().trim();
        NetCloud.INSTANCE.post("https://www.carpool.example/api/rest/order/orderComplaints",
                ParamsUtils.getComplain(orderDetail,result,text),new MyResponseHandler<FeedBackEntity>(this,"投诉中...",new FeedBackEntity()) {
                    @Override
                    public void onFailure(int statusCode) {

                    }

                    @Override
                    public void onErrorResponse(int statusCode, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity feedBackEntity) {
                        // Clearing the input first means the text watcher re-evaluates the button
                        // state, leaving it enabled only if a reason is still selected.
                        edInput.setText("");
                        showTipsDialog();
                    }
                });
    }


    @Override
    protected String getTitleText() {
        return "投诉";
    }


    private void showTipsDialog(){
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this,"您的投诉我们已经受理，我们会尽快处理~");
        }
        tipsDialog.show();
        // Message 0 fires after 1000 ms and is handled in handleMessage, which closes the dialog
        // and the screen.
        mHandler.sendEmptyMessageDelayed(0,1000);
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                // tipsDialog is always created in showTipsDialog before message 0 is posted, so it
                // is set here.
                tipsDialog.dismiss();
                finish();
                break;
        }
    }
}
