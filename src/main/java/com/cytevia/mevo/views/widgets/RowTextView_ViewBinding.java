/*
 * Connects a RowTextView's six package-visible view fields to the views with matching ids under a
 * source view, and nulls them on unbind. The target is held until unbind, which clears it first so
 * that a repeated call is rejected.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class RowTextView_ViewBinding implements Unbinder {
  private RowTextView target;

  /**
   * Uses the row as its own search root.
   */
  @UiThread
  public RowTextView_ViewBinding(RowTextView target) {
    this(target, target);
  }

  @UiThread
  public RowTextView_ViewBinding(RowTextView target, View source) {
    // Each lookup throws an exception naming the field if its id is absent or the view has another
    // type, so construction stops at the first mismatch and the later fields stay unset.
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.view_text_row_left_image, "field 'leftImage'", ImageView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.view_text_row_right_image, "field 'rightView'", ImageView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.view_text_row_left_text, "field 'leftText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.view_text_row_right_text, "field 'rightText'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.view_text_row_root, "field 'rootView'", RelativeLayout.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.view_text_row_center_image, "field 'centerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RowTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.rightView = null;
    target.leftText = null;
    target.rightText = null;
    target.rootView = null;
    target.centerImage = null;
  }
}
