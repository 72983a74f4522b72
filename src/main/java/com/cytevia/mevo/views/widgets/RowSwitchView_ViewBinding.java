/*
 * Looks up a RowSwitchView's switch, root layout and title views by id and assigns them to the
 * view's package-visible fields, then clears those fields again on unbind. An instance holds its
 * target until unbind, which may run only once, and the one-argument constructor searches the
 * target itself.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class RowSwitchView_ViewBinding implements Unbinder {
  private RowSwitchView target;

  @UiThread
  public RowSwitchView_ViewBinding(RowSwitchView target) {
    this(target, target);
  }

  @UiThread
  public RowSwitchView_ViewBinding(RowSwitchView target, View source) {
    this.target = target;

    target.switchMevo = Utils.findRequiredViewAsType(source, R.id.view_row_switch, "field 'switchMevo'", SwitchMevo.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.view_row_switch_root, "field 'root'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_row_switch_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RowSwitchView target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchMevo = null;
    target.root = null;
    target.titleTv = null;
  }
}
