/*
 * Shows a row of six options for picking a count from one to six, and reports each pick to an
 * optional listener. Only the constructor taking attributes inflates the layout, finds the views
 * and registers clicks, so the view works when created from XML; the other two constructors leave
 * the fields null. onClick sets personNumber, then checkSelect redraws the selection from it and
 * notifies the listener. After each click exactly one option is selected.
 */
package com.dorrerio.symiles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dorrerio.symiles.R;

import java.util.ArrayList;

/**
 * 描述：选择多少人
 */

public class ChoosePersonLayout extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.person_one)
    TextView personOne;
    @Bind(R.id.person_two)
    TextView personTwo;
    @Bind(R.id.person_three)
    TextView personThree;
    @Bind(R.id.person_four)
    TextView personFour;
    @Bind(R.id.person_five)
    TextView personFive;
    @Bind(R.id.person_six)
    TextView personSix;
    /**
     * Starts at 1 to match personOne being selected at construction, so a caller that never sees a
     * click reads 1.
     */
    private int personNumber=1;

    private OnChooceInterface onChooceInterface;

    /**
     * Holds the six views in order, so index i-1 is the option for count i. checkSelect relies on
     * this order.
     */
    private ArrayList<View> views = new ArrayList<>();

    public ChoosePersonLayout(Context context) {
        super(context);
    }

    public ChoosePersonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chooce_person_layout, this);
        personOne = (TextView) findViewById(R.id.person_one);
        personTwo = (TextView) findViewById(R.id.person_two);
        personThree = (TextView) findViewById(R.id.person_three);
        personFour = (TextView) findViewById(R.id.person_four);
        personFive = (TextView) findViewById(R.id.person_five);
        personSix = (TextView) findViewById(R.id.person_six);
        // Only the first option is marked at the start, and no listener is notified for this
        // default.
        personOne.setSelected(true);
        initEvent();

    }

    public ChoosePersonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initEvent(){
        personOne.setOnClickListener(this);
        personTwo.setOnClickListener(this);
        personThree.setOnClickListener(this);
        personFour.setOnClickListener(this);
        personFive.setOnClickListener(this);
        personSix.setOnClickListener(this);
        views.add(personOne);
        views.add(personTwo);
        views.add(personThree);
        views.add(personFour);
        views.add(personFive);
        views.add(personSix);
    }

    @Override
    public void onClick(View view) {
        // Each id maps to its count. An unknown id leaves personNumber unchanged, but checkSelect
        // still runs and notifies the listener.
        switch (view.getId()){
            case R.id.person_one:
                personNumber=1;
                break;
            case R.id.person_two:
                personNumber=2;
                break;
            case R.id.person_three:
                personNumber=3;
                break;
            case R.id.person_four:
                personNumber=4;
                break;
            case R.id.person_five:
                personNumber=5;
                break;
            case R.id.person_six:
                personNumber=6;
                break;
        }
        checkSelect();
    }

    /**
     * Walks counts 1 to 6, selecting the view whose count equals personNumber and clearing the
     * rest. For example, with personNumber 3 the view at index 2 is selected and indexes 0, 1, 3,
     * 4 and 5 are cleared. The listener is told the count even when the same option is clicked
     * again.
     */
    private void checkSelect(){
        for (int i=1;i<7;i++){
            if (personNumber==i){
                views.get(i-1).setSelected(true);
            }else {
                views.get(i-1).setSelected(false);
            }
        }
        if (onChooceInterface!=null){
            onChooceInterface.onChooce(personNumber);
        }
    }

    public interface OnChooceInterface{
        void onChooce(int persons);
    }

    public void setOnChooceInterface(OnChooceInterface onChooceInterface) {
        this.onChooceInterface = onChooceInterface;
    }

    public int getPersonNumber() {
        return personNumber;
    }
}
