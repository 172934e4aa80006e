/*
 * Shows a message dialog with an optional sub-message and up to two text buttons, in a window
 * sized to 80% of the screen width. The main constructor sets the layout, binds the views, fills
 * in the texts, then hides the sub-message or any button whose text is empty. The shorter
 * constructors pass null for the parts they omit. A click on either button calls the matching
 * callback if one is set and then dismisses the dialog. Callbacks are read at click time, so the
 * setters can replace them at any point.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class TipsDialog extends Dialog implements View.OnClickListener {


    @Bind(R.id.tv_msg)
    TextView tvMsg;
    @Bind(R.id.tv_sub_msg)
    TextView tvSubMsg;
    @Bind(R.id.v_up_down)
    View vUpDown;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.v_left_right)
    View vLeftRight;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.line_btn)
    LinearLayout lineBtn;

    /**
     * Either callback may be null; onClick checks before calling it.
     */
    private ILeft iLeft;
    private IRight iRight;

    public TipsDialog(Context context, String msg, String subMsg, String left, String right, ILeft iLeft, IRight iRight) {
        super(context, R.style.black_corner);
        setContentView(R.layout.dialog_tips);
        // Binding must follow setContentView so the ids resolve, and setData below depends on the
        // bound fields.
        ButterKnife.bind(this);
        this.iLeft = iLeft;
        this.iRight = iRight;
        setData(msg, subMsg, left, right);
        // Visibility is decided once, here, from the constructor strings. Later calls to setTvMsg
        // or setSubTitle change text only.
        validateData(subMsg, left, right);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives 864; the int cast drops any fraction, and
        // the height wraps the content.
        int width = (int) (dm.widthPixels * 0.8);  //设置Dialog宽为屏幕的0.8
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setData(String msg, String subMsg, String left, String right) {
        setTvMsg(msg);
        tvSubMsg.setText(subMsg);
        tvLeft.setText(left);
        tvRight.setText(right);
    }

    /**
     * Returns this so calls can be chained onto the constructor.
     */
    public TipsDialog setTvMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    /**
     * If the dialog was built without a sub-message, the view stays GONE and this text is not
     * shown.
     */
    public TipsDialog setSubTitle(String msg){
        tvSubMsg.setText(msg);
        return  this;
    }

    public TipsDialog(Context context, String msg, String left, String right, ILeft iLeft, IRight iRight) {
        this(context, msg, null, left, right, iLeft, iRight);
    }

    public TipsDialog(Context context, String msg, String subMsg, String left, ILeft iLeft) {
        this(context, msg, subMsg, left, null, iLeft, null);
    }

    /**
     * Only a left button is shown, because a null right text hides the right button and its
     * divider.
     */
    public TipsDialog(Context context, String msg, String left, ILeft iLeft) {
        this(context, msg, null, left, null, iLeft, null);
    }


    /**
     * With both button texts null, validateData hides the whole button row.
     */
    public TipsDialog(Context context, String msg) {
        this(context, msg, null, null, null, null, null);
    }


    /**
     * TextUtils.isEmpty treats both null and "" as empty. The right button is hidden together with
     * its divider vLeftRight, and the button row is hidden only when both texts are empty. vUpDown
     * is never changed here.
     */
    private void validateData(String subMsg, String left, String right) {

        if (TextUtils.isEmpty(subMsg)) {
            tvSubMsg.setVisibility(View.GONE);
        } else {
            tvSubMsg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(left)) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(right)) {
            vLeftRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        } else {
            vLeftRight.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
            lineBtn.setVisibility(View.GONE);
        } else {
            lineBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    /**
     * Only the two buttons get this listener, so onClick only ever sees their ids.
     */
    private void initEvent() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                if (iRight != null) {
                    iRight.onRightClicked();
                }
                break;
            case R.id.tv_left:
                if (iLeft != null) {
                    iLeft.onLeftClicked();
                }
                break;
        }
        // Dismiss runs after the callback, whichever button was pressed.
        dismiss();
    }

    public interface IRight {
        void onRightClicked();
    }

    public interface ILeft {
        void onLeftClicked();
    }

    public void setiRight(IRight iRight) {
        this.iRight = iRight;
    }

    public void setiLeft(ILeft iLeft) {
        this.iLeft = iLeft;
    }
}
