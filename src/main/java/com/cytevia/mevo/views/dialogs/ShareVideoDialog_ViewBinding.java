/*
 * ButterKnife binding for ShareVideoDialog that wires four debounced click handlers. Only the
 * session button is also stored in a field, buttonPublishCsv, which the dialog needs to hide; the
 * other three buttons are bound by method only. unbind clears that field and detaches all four
 * listeners, and it may run only once.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class ShareVideoDialog_ViewBinding implements Unbinder {
  private ShareVideoDialog target;

  /**
   * All four clickable views are kept, whether or not they are bound to a field, so unbind can
   * detach each listener.
   */
  private View view2131361978;

  private View view2131361977;

  private View view2131361976;

  private View view2131361975;

  @UiThread
  public ShareVideoDialog_ViewBinding(final ShareVideoDialog target, View source) {
    this.target = target;

    View view;
    // The session button is found once, cast for the field and reused for its listener; hiding it
    // later in onCreateView does not remove this listener.
    view = Utils.findRequiredView(source, R.id.dialog_share_session, "field 'buttonPublishCsv' and method 'onShareSessionOption'");
    target.buttonPublishCsv = Utils.castView(view, R.id.dialog_share_session, "field 'buttonPublishCsv'", Button.class);
    view2131361975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareSessionOption();
      }
    });
    // This is a method-only binding, so no field is assigned and the view is only found and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_share_video_upload_video, "method 'onShare'");
    view2131361978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_share_video_share_with_teacher, "method 'onShareWithTeacher'");
    view2131361977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareWithTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_share_video_share_system, "method 'onShowSystemSharingOption'");
    view2131361976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSystemSharingOption();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareVideoDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPublishCsv = null;

    // The order of detaching does not matter, since each listener is independent.
    view2131361975.setOnClickListener(null);
    view2131361975 = null;
    view2131361978.setOnClickListener(null);
    view2131361978 = null;
    view2131361977.setOnClickListener(null);
    view2131361977 = null;
    view2131361976.setOnClickListener(null);
    view2131361976 = null;
  }
}
