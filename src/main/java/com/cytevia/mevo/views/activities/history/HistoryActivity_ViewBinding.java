/*
 * Keeps the four view references HistoryActivity uses, looking each one up by id under a root view
 * and clearing them all on unbind. Every lookup is required, so a missing view or one of the wrong
 * type fails at binding time. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.cytevia.mevo.views.activities.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.RecordingNDView;
import com.cytevia.mevo.views.widgets.TopBarView;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.activity_history_top_bar, "field 'topBar'", TopBarView.class);
    target.optionBar = Utils.findRequiredViewAsType(source, R.id.activity_history_option_bar, "field 'optionBar'", OptionBarView.class);
    target.historyND = Utils.findRequiredViewAsType(source, R.id.activity_history_nd, "field 'historyND'", RecordingNDView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_history_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so calling unbind a second time reaches the check
    // above and throws.
    this.target = null;

    target.topBar = null;
    target.optionBar = null;
    target.historyND = null;
    target.drawerLayout = null;
  }
}
