/*
 * Finds SpinnerView's title, spinner and root views by id under a source view and stores them in
 * its fields. The one-argument constructor uses the view itself as the source. unbind nulls those
 * fields and the target, so a second unbind throws IllegalStateException. No listeners are wired
 * here, so unbind has nothing else to remove.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SpinnerView_ViewBinding implements Unbinder {
  private SpinnerView target;

  @UiThread
  public SpinnerView_ViewBinding(SpinnerView target) {
    this(target, target);
  }

  @UiThread
  public SpinnerView_ViewBinding(SpinnerView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_spinner_title, "field 'titleTv'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.view_spinner_spinner, "field 'spinner'", Spinner.class);
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.view_spinner_root, "field 'rootLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinnerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.spinner = null;
    target.rootLl = null;
  }
}
