/*
 * Binds ShotSwitchView's two arrow images and its title by id, and attaches click listeners to
 * both arrows that forward to onArrowClick. The arrow views are also kept in this object's own
 * fields, so unbind can remove the listeners after nulling the target's fields, and unbind may run
 * only once.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class ShotSwitchView_ViewBinding implements Unbinder {
  private ShotSwitchView target;

  private View leftArrowView;
  private View rightArrowView;

  @UiThread
  public ShotSwitchView_ViewBinding(ShotSwitchView target) {
    this(target, target);
  }

  @UiThread
  public ShotSwitchView_ViewBinding(ShotSwitchView target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first so that the same view both gets the click listener and is
    // cast to ImageView for the field. A cast mismatch throws with the field named.
    view = Utils.findRequiredView(source, R.id.view_shot_switch_left_arrow, "field 'leftArrow' and method 'onArrowClick'");
    target.leftArrow = Utils.castView(view, R.id.view_shot_switch_left_arrow, "field 'leftArrow'", ImageView.class);
    leftArrowView = view;
    // The debouncing listener suppresses rapid repeated clicks, then doClick passes on the tapped
    // view so onArrowClick can tell the arrows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArrowClick(clicked);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_shot_switch_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_shot_switch_right_arrow, "field 'rightArrow' and method 'onArrowClick'");
    target.rightArrow = Utils.castView(view, R.id.view_shot_switch_right_arrow, "field 'rightArrow'", ImageView.class);
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArrowClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftArrow = null;
    target.titleTv = null;
    target.rightArrow = null;

    // Removing the listeners drops their references to the target, which would otherwise stay
    // reachable from the arrow views.
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
  }
}
