/*
 * Assigns a RowTripleSwitch's title and switch fields from views found by id under a source view,
 * and releases them on unbind. An instance serves one bind and one unbind: unbind nulls its target
 * first and throws if called again.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class RowTripleSwitch_ViewBinding implements Unbinder {
  private RowTripleSwitch target;

  @UiThread
  public RowTripleSwitch_ViewBinding(RowTripleSwitch target) {
    this(target, target);
  }

  @UiThread
  public RowTripleSwitch_ViewBinding(RowTripleSwitch target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the field named in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_row_triple_switch_title, "field 'titleTv'", TextView.class);
    target.tripleSwitch = Utils.findRequiredViewAsType(source, R.id.view_row_triple_switch, "field 'tripleSwitch'", TripleSwitchMevo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RowTripleSwitch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.tripleSwitch = null;
  }
}
