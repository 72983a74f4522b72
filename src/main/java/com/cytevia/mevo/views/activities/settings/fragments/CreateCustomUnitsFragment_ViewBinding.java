/*
 * Connects CreateCustomUnitsFragment's annotated fields and click methods to the views of its
 * layout, and undoes that on unbind. The constructor looks up each required view by id and type.
 * The two buttons are also kept in their own fields so their listeners can be removed later, and
 * each button forwards clicks to onNegativeClick or onPositiveClick. unbind clears the fragment's
 * fields and both listeners, and it can run once only.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class CreateCustomUnitsFragment_ViewBinding implements Unbinder {
  private CreateCustomUnitsFragment target;

  private View view7f0a0382;

  private View view7f0a03a0;

  @UiThread
  public CreateCustomUnitsFragment_ViewBinding(final CreateCustomUnitsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has a different
    // type; the quoted text names the field in that error.
    target.generalSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_create_custom_unit_general_spinner, "field 'generalSpinner'", Spinner.class);
    target.clubSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_create_custom_unit_club_spinner, "field 'clubSpinner'", Spinner.class);
    target.ballSpeedSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_create_custom_unit_ball_speed_spinner, "field 'ballSpeedSpinner'", Spinner.class);
    // Lookup and cast are separate steps because the same view also receives a click listener
    // below.
    view = Utils.findRequiredView(source, R.id.view_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
    target.negativeBtn = Utils.castView(view, R.id.view_negative_btn, "field 'negativeBtn'", Button.class);
    // Keeps the button so unbind can detach its listener after the fragment's field has been
    // nulled.
    view7f0a0382 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap cannot run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
    target.positiveBtn = Utils.castView(view, R.id.view_positive_btn, "field 'positiveBtn'", Button.class);
    view7f0a03a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCustomUnitsFragment target = this.target;
    // target is cleared first, which makes a second unbind call throw instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.generalSpinner = null;
    target.clubSpinner = null;
    target.ballSpeedSpinner = null;
    target.negativeBtn = null;
    target.positiveBtn = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment through the final
    // target parameter.
    view7f0a0382.setOnClickListener(null);
    view7f0a0382 = null;
    view7f0a03a0.setOnClickListener(null);
    view7f0a03a0 = null;
  }
}
