/*
 * Connects TutorialFragment's three view fields to views in its inflated layout by id, and routes
 * button clicks to onSkipTutorial. unbind reverses both steps. Each lookup throws if the id is
 * missing or the view has another type, and the quoted string names the field in that error.
 */
package com.cytevia.mevo.views.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialFragment_ViewBinding implements Unbinder {

  private TutorialFragment target;

  private View nextBtnView;

  @UiThread
  public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
    this.target = target;

    View view;
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_tutorial_circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.tutorialVp = Utils.findRequiredViewAsType(source, R.id.fragment_tutorial_vp, "field 'tutorialVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fragment_tutorial_next_btn, "field 'nextBtn' and method 'onSkipTutorial'");
    target.nextBtn = Utils.castView(view, R.id.fragment_tutorial_next_btn, "field 'nextBtn'", Button.class);
    // The button is kept here so unbind can still remove its click listener after the target's
    // fields are nulled.
    nextBtnView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does not
    // call onSkipTutorial twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipTutorial();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    // Because the first call clears target, a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleIndicator = null;
    target.tutorialVp = null;
    target.nextBtn = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
