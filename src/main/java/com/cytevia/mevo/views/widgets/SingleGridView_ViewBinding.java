/*
 * Connects SingleGridView's header, value and hand button fields to the views found by id under a
 * source view. It also makes a click on the hand button call onHitTypeBtnClick through a
 * debouncing listener. The one-argument constructor uses the grid itself as the source. unbind
 * clears the fields and the click listener, and a second call throws IllegalStateException because
 * target is nulled on the first.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SingleGridView_ViewBinding implements Unbinder {
  private SingleGridView target;

  private View view7f0a03b3;

  @UiThread
  public SingleGridView_ViewBinding(SingleGridView target) {
    this(target, target);
  }

  @UiThread
  public SingleGridView_ViewBinding(final SingleGridView target, View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.view_single_grid_header_data_tv, "field 'headerTv'", AutoResizeTextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.view_single_grid_header_value_tv, "field 'valueTv'", AutoResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.view_single_grid_hand_btn, "field 'hitTypeHandBtn' and method 'onHitTypeBtnClick'");
    target.hitTypeHandBtn = Utils.castView(view, R.id.view_single_grid_hand_btn, "field 'hitTypeHandBtn'", ImageButton.class);
    // The hand button is kept in view7f0a03b3 so that unbind can remove its click listener later.
    view7f0a03b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHitTypeBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.valueTv = null;
    target.hitTypeHandBtn = null;

    view7f0a03b3.setOnClickListener(null);
    view7f0a03b3 = null;
  }
}
