/*
 * Dialog that asks for one line of text and hands it to an IEnsure callback. The constructor sets
 * the layout, binds the field and button, and sizes the window to 80% of the screen width.
 * onCreate wires a watcher that enables the confirm button and clear icon only while the field has
 * text. Confirming passes the trimmed text to the callback, clears the field and closes the
 * dialog. The setters may run before the dialog is shown.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

/**
 * 类说明: 输入框对话框
 */
public class InputDialog extends Dialog {
    @Bind(R.id.ed_input)
    EditTextWithDelete edInput;
    @Bind(R.id.tv_ensure)
    TextView tvEnsure;
    private IEnsure iEnsure;

    public InputDialog(Context context, IEnsure iEnsure) {
        super(context, R.style.normal_dialog_corner);
        setContentView(R.layout.dialog_input);
        ButterKnife.bind(this);
        this.iEnsure = iEnsure;

        // On a screen 1080 px wide this gives 864 px, and the height follows the content.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.8);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Delegates first so that edInput is bound before the input type is applied.
     */
    public InputDialog(Context context, IEnsure iEnsure, int inputType) {
        this(context, iEnsure);
        edInput.setInputType(inputType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, spaces included, so typing "  " enables the button.
                edInput.setClearIconVisible(s.length() > 0);
                tvEnsure.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens only here, so whitespace-only input passes "" to the callback.
                iEnsure.ensure(edInput.getText().toString().trim());
                // Clearing the field before dismissing means a reused instance opens empty.
                edInput.setText("");
                dismiss();
            }
        });
    }

    public void setHint(String hint) {
        // If the bound field is null, the view is looked up from the window instead.
        if (edInput == null)
            edInput = (EditTextWithDelete) getWindow().findViewById(R.id.ed_input);
        edInput.setHint(hint);
    }

    public void setInput(String input) {
        if (edInput == null)
            edInput = (EditTextWithDelete) getWindow().findViewById(R.id.ed_input);
        // The watcher is only added in onCreate, so before the dialog is first shown setText would
        // not enable the button. This check does it explicitly for non-empty input. Null or empty
        // input leaves the button's state unchanged.
        if (input != null && input.length() > 0) {
            tvEnsure.setEnabled(true);
        }
        edInput.setText(input);
    }

    public void setEnsure(String ensure) {
        if (tvEnsure == null)
            tvEnsure = (TextView) getWindow().findViewById(R.id.tv_ensure);
        tvEnsure.setText(ensure);
    }

    /**
     * Receives the trimmed text when the user confirms.
     */
    public interface IEnsure {
        void ensure(String text);
    }
}
