/*
 * Binds the three buttons of a TripleSwitchMevo to its fields and sends a tap on any of them to
 * the single onBtnClick method. The tapped view is passed along so the handler can tell the
 * buttons apart by id. ButterKnife debounces the clicks. unbind() removes the listeners and clears
 * the fields, and it may be called only once.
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

public class TripleSwitchMevo_ViewBinding implements Unbinder {
  private TripleSwitchMevo target;

  /**
   * Kept so unbind() can remove each listener after the target's fields have been cleared.
   */
  private View btn1ClickView;

  private View btn2ClickView;

  private View btn3ClickView;

  @UiThread
  public TripleSwitchMevo_ViewBinding(TripleSwitchMevo target) {
    this(target, target);
  }

  @UiThread
  public TripleSwitchMevo_ViewBinding(final TripleSwitchMevo target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_triple_switch_btn1, "field 'viewTripleSwitchBtn1' and method 'onBtnClick'");
    target.viewTripleSwitchBtn1 = Utils.castView(view, R.id.view_triple_switch_btn1, "field 'viewTripleSwitchBtn1'", Button.class);
    btn1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam passes the clicked view on as a Button and throws IllegalStateException if it
        // is not one.
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_triple_switch_btn2, "field 'viewTripleSwitchBtn2' and method 'onBtnClick'");
    target.viewTripleSwitchBtn2 = Utils.castView(view, R.id.view_triple_switch_btn2, "field 'viewTripleSwitchBtn2'", Button.class);
    btn2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_triple_switch_btn3, "field 'viewTripleSwitchBtn3' and method 'onBtnClick'");
    target.viewTripleSwitchBtn3 = Utils.castView(view, R.id.view_triple_switch_btn3, "field 'viewTripleSwitchBtn3'", Button.class);
    btn3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripleSwitchMevo target = this.target;
    // A second call fails here; target is cleared before the fields, so later calls keep failing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTripleSwitchBtn1 = null;
    target.viewTripleSwitchBtn2 = null;
    target.viewTripleSwitchBtn3 = null;

    btn1ClickView.setOnClickListener(null);
    btn1ClickView = null;
    btn2ClickView.setOnClickListener(null);
    btn2ClickView = null;
    btn3ClickView.setOnClickListener(null);
    btn3ClickView = null;
  }
}
