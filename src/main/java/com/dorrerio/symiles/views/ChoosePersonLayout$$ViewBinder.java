/*
 * Connects ChoosePersonLayout's six count options to its layout. bind finds each id from
 * person_one to person_six in the source, casts it and stores it in the field of the same
 * position, and unbind sets all six back to null. ChoosePersonLayout also fills these fields with
 * findViewById in its attribute constructor, so a view built that way has them set without this
 * binder.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ChoosePersonLayout$$ViewBinder<T extends com.dorrerio.symiles.views.ChoosePersonLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of the six ids fails here with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.person_one, "field 'personOne'");
    target.personOne = finder.castView(view, R.id.person_one, "field 'personOne'");
    view = finder.findRequiredView(source, R.id.person_two, "field 'personTwo'");
    target.personTwo = finder.castView(view, R.id.person_two, "field 'personTwo'");
    view = finder.findRequiredView(source, R.id.person_three, "field 'personThree'");
    target.personThree = finder.castView(view, R.id.person_three, "field 'personThree'");
    view = finder.findRequiredView(source, R.id.person_four, "field 'personFour'");
    target.personFour = finder.castView(view, R.id.person_four, "field 'personFour'");
    view = finder.findRequiredView(source, R.id.person_five, "field 'personFive'");
    target.personFive = finder.castView(view, R.id.person_five, "field 'personFive'");
    view = finder.findRequiredView(source, R.id.person_six, "field 'personSix'");
    target.personSix = finder.castView(view, R.id.person_six, "field 'personSix'");
  }

  @Override
  public void unbind(T target) {
    target.personOne = null;
    target.personTwo = null;
    target.personThree = null;
    target.personFour = null;
    target.personFive = null;
    target.personSix = null;
  }

}
