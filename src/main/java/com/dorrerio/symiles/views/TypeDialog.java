/*
 * Shows a full-width dialog pinned to the top of the screen, with a grid of selectable types and a
 * header title. The adapter is only created in onCreate, so setData works only after the dialog
 * has been created. Tapping a cell marks that item alone as selected, refreshes the grid,
 * dismisses the dialog and reports the position through onTypeChose.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.TypeAdapter;
import com.dorrerio.symiles.listeners.OnTypeChose;
import com.dorrerio.symiles.model.beans.SelectedType;

import java.util.List;

public class TypeDialog extends Dialog implements AdapterView.OnItemClickListener {

    @Bind(R.id.gv_type)
    GridView gvType;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;

    private Context mContext;
    private TypeAdapter mAdapter;
    /**
     * This is the caller's list, and the adapter is built over it, so the selection flags set here
     * are the ones the grid shows.
     */
    private List<SelectedType> items;

    private View.OnClickListener listener;
    private OnTypeChose onTypeChose;

    public TypeDialog(Context context, List<SelectedType> items, String title, View.OnClickListener listener, OnTypeChose onTypeChose) {
        super(context, R.style.normal_dialog_white);
        this.setContentView(R.layout.dialog_type);
        ButterKnife.bind(this);
        this.mContext = context;

        // Only the first type starts out selected
        for (SelectedType selectedType : items) {
            selectedType.setIsSelected(false);
        }
        // Needs a non-empty list; an empty one makes get(0) throw.
        items.get(0).setIsSelected(true);
        this.items = items;
        this.listener = listener;
        this.onTypeChose = onTypeChose;
        tvHeaderTitle.setText(title);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
    }

    /**
     * Refills the same list object the adapter holds, so notifyDataSetChanged shows the new items.
     * The new items keep their own selection flags.
     */
    public void setData(List<SelectedType> items) {
        this.items.clear();
        this.items.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new TypeAdapter(items, mContext);
        gvType.setAdapter(mAdapter);
        gvType.setOnItemClickListener(this);
        // The header's left view runs the caller's listener, while tv_right only closes the
        // dialog.
        findViewById(R.id.v_header_left).setOnClickListener(listener);
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeDialog.this.dismiss();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every flag first so exactly one item stays selected; for example, tapping the
        // third cell selects items[2] and reports 2.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsSelected(false);
        }
        items.get(position).setIsSelected(true);
        mAdapter.notifyDataSetChanged();
        dismiss();
        // Runs after dismiss, and onTypeChose must not be null.
        onTypeChose.typeChose(position);
    }
}
