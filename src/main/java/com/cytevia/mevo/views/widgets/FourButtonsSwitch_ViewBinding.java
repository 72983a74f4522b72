/*
 * Butter Knife binding for FourButtonsSwitch. For each of the four buttons it finds the view by
 * id, casts it to Button, stores it in the target's field, and sets a debouncing click listener
 * that calls onBtnClick with the clicked view. unbind nulls the target's fields, removes the four
 * click listeners and drops its own references, and can be called only once.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class FourButtonsSwitch_ViewBinding implements Unbinder {
  private FourButtonsSwitch target;

  /**
   * The four views are kept here so that unbind can remove their click listeners.
   */
  private View viewGroupSwitch1BtnView;

  private View viewGroupSwitch2BtnView;

  private View viewGroupSwitch3BtnView;

  private View viewGroupSwitch4BtnView;

  @UiThread
  public FourButtonsSwitch_ViewBinding(FourButtonsSwitch target) {
    // Uses the switch itself as the root in which the buttons are looked up.
    this(target, target);
  }

  @UiThread
  public FourButtonsSwitch_ViewBinding(final FourButtonsSwitch target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, and castView throws if the view is not a Button. The quoted
    // text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.view_group_switch_1_btn, "field 'viewGroupSwitch1Btn' and method 'onBtnClick'");
    target.viewGroupSwitch1Btn = Utils.castView(view, R.id.view_group_switch_1_btn, "field 'viewGroupSwitch1Btn'", Button.class);
    viewGroupSwitch1BtnView = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread has handled
    // the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so that onBtnClick can pick the enum value by its id.
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_group_switch_2_btn, "field 'viewGroupSwitch2Btn' and method 'onBtnClick'");
    target.viewGroupSwitch2Btn = Utils.castView(view, R.id.view_group_switch_2_btn, "field 'viewGroupSwitch2Btn'", Button.class);
    viewGroupSwitch2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_group_switch_3_btn, "field 'viewGroupSwitch3Btn' and method 'onBtnClick'");
    target.viewGroupSwitch3Btn = Utils.castView(view, R.id.view_group_switch_3_btn, "field 'viewGroupSwitch3Btn'", Button.class);
    viewGroupSwitch3BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_group_switch_4_btn, "field 'viewGroupSwitch4Btn' and method 'onBtnClick'");
    target.viewGroupSwitch4Btn = Utils.castView(view, R.id.view_group_switch_4_btn, "field 'viewGroupSwitch4Btn'", Button.class);
    viewGroupSwitch4BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FourButtonsSwitch target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroupSwitch1Btn = null;
    target.viewGroupSwitch2Btn = null;
    target.viewGroupSwitch3Btn = null;
    target.viewGroupSwitch4Btn = null;

    // Removing the listener stops a later click from calling back into a target that has been
    // unbound.
    viewGroupSwitch1BtnView.setOnClickListener(null);
    viewGroupSwitch1BtnView = null;
    viewGroupSwitch2BtnView.setOnClickListener(null);
    viewGroupSwitch2BtnView = null;
    viewGroupSwitch3BtnView.setOnClickListener(null);
    viewGroupSwitch3BtnView = null;
    viewGroupSwitch4BtnView.setOnClickListener(null);
    viewGroupSwitch4BtnView = null;
  }
}
