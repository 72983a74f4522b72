/*
 * Connects the three buttons of the prompt layout to the fragment's click methods, and removes
 * those connections on unbind. Each button is looked up as a required view, so if the layout lacks
 * an id, the lookup throws with a message naming the method. Each click goes through a debouncing
 * listener, which drops rapid repeat taps before calling the fragment. The fragment and the three
 * views are held until unbind clears them.
 */
package com.cytevia.mevo.views.dialogs.fwUpdate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class FwUpdateNewVersionDialogFragment_ViewBinding implements Unbinder {
  private FwUpdateNewVersionDialogFragment target;

  /**
   * These views are kept so that unbind can detach their click listeners.
   */
  private View remindWeekView;
  private View remindTomorrowView;
  private View proceedView;

  @UiThread
  public FwUpdateNewVersionDialogFragment_ViewBinding(final FwUpdateNewVersionDialogFragment target,
                                                      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_fw_remind_week, "method 'remindWeekBtn'");
    remindWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remindWeekBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_fw_remind_tomorrow, "method 'remindTomorrowBtn'");
    remindTomorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remindTomorrowBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_fw_proceed, "method 'proceedBtn'");
    proceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous listener, which holds a reference to the
    // fragment, so the views no longer reach it.
    remindWeekView.setOnClickListener(null);
    remindWeekView = null;
    remindTomorrowView.setOnClickListener(null);
    remindTomorrowView = null;
    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
