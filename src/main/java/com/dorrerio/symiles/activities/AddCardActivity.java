/*
 * Collects a bank card's number, bank and holder name, groups the number into blocks of four as it
 * is typed, and posts the card to the server. Three text watchers each update a have-flag and call
 * canAdd. canAdd enables the add button only while all three fields have text. Clicking the button
 * sends the number without spaces, along with the trimmed name and bank. On success it shows the
 * server's message and leaves the screen.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

public class AddCardActivity extends BaseSwipeBackActivity {
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ed_card_num)
    EditText edCardNum;
    @Bind(R.id.ed_card_bank)
    EditText edCardBank;
    @Bind(R.id.ed_card_name)
    EditText edCardName;
    /**
     * One flag per input field, true while that field holds any text; canAdd combines all three.
     */
    private boolean haveNum;
    private boolean haveBank;
    private boolean haveName;
    /**
     * Counts the spaces in the card number (recounted on each change), so that only digits are counted
     * when grouping.
     */
    private int blankCount = 0;
    /**
     * Set just before the watcher rewrites the number field. The nested onTextChanged that setText
     * fires then only counts the inserted space and skips the grouping logic, so the space is not
     * added twice.
     */
    private boolean isAdd;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_add_card;
    }

    @Override
    protected String getTitleText() {
        return "添加银行卡";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before initEvent, which attaches listeners to the bound fields.
        ButterKnife.bind(this);
        initEvent();
        tvName.setText(SharePreferencesUtils.getUserName());
    }

    private void initEvent() {
        edCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Inserts a space after every group of four digits
                if (isAdd) {
                    blankCount++;
                    isAdd = false;
                } else {
                    haveNum = s.length() > 0;
                    blankCount = s.length() - s.toString().replace(" ", "").length();
                    // Digits equal length minus spaces. For example, "1234" gives 4-0=4, so a space
                    // is added. Later, "1234 5678" gives 9-1=8. Only typing adds one, deleting never.
                    if (count > 0 && (s.length() - blankCount) % 4 == 0) {
                        isAdd = true;
                        // Example: typing the fourth digit gives "1234" (length 4, no spaces,
                        // count 1), so "1234 " is written back. The nested call raises blankCount
                        // to 1, and isAdd is false again once setText returns.
                        edCardNum.setText(s + " ");
                        // Moves the cursor past the appended space, to position 5 in the example,
                        // so typing continues at the end.
                        edCardNum.setSelection(edCardNum.getText().toString().length());
                    }
                    // Runs on the grouping path too, after the nested call, so the button state
                    // reflects the final text.
                    canAdd();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edCardBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                haveBank = s.length() > 0;
                canAdd();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                haveName = s.length() > 0;
                canAdd();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });
    }

    private void addCard() {
        // The server receives the number without grouping spaces; for example, "1234 5678" becomes
        // "12345678".
        String cardNum = edCardNum.getText().toString().trim().replaceAll(" ","");
        String cardName = edCardName.getText().toString().trim();
        String cardBank = edCardBank.getText().toString().trim();
        NetCloud.INSTANCE.post("https://www.app.example/api/rest/pay/addPayment", ParamsUtils.getAddCard(cardNum, cardName, cardBank), new MyResponseHandler<FeedBackEntity>(this, "添加中...", new FeedBackEntity()) {
            // A failure code is ignored here, while error responses show the server's message as a
            // toast.
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                showToast(bean.getMessage());
                // Closes the form once the card has been added.
                onBackPressed();
            }
        });
    }

    private void canAdd() {
        // Disabled as soon as any one of the three fields becomes empty.
        tvAdd.setEnabled(haveNum && haveBank && haveName);
    }
}
