/*
 * Binds a pitching/hitting session popup's views and click handlers and later releases them. The
 * constructor looks up each view by id in the inflated layout, stores it in the target's fields,
 * and attaches debounced click listeners that call the target's handler methods. The four stored
 * views exist only so that unbind can detach their listeners. unbind must run once per binding,
 * after which the target's view fields are null.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.RowEditText;

public class StartBaseballSessionPopup_ViewBinding implements Unbinder {
  private StartBaseballSessionPopup target;

  /**
   * Each of these four view fields holds a view that received a click listener, kept only so
   * unbind can clear that listener later.
   */
  private View view2131361990;

  private View view2131361992;

  private View view2131361988;

  private View view2131361986;

  @UiThread
  public StartBaseballSessionPopup_ViewBinding(final StartBaseballSessionPopup target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type, and the quoted description appears in that error message.
    target.sessionNameRow = Utils.findRequiredViewAsType(source, R.id.dialog_start_baseball_session_name, "field 'sessionNameRow'", RowEditText.class);
    // The description names both the field and the method because this one view fills a field and
    // also carries a click handler.
    view = Utils.findRequiredView(source, R.id.dialog_start_baseball_session_pitching, "field 'baseballSessionPitching' and method 'onSessionTypeClick'");
    target.baseballSessionPitching = Utils.castView(view, R.id.dialog_start_baseball_session_pitching, "field 'baseballSessionPitching'", LinearLayout.class);
    view2131361990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to LinearLayout before passing it on, so
        // onSessionTypeClick receives the exact row that was tapped.
        target.onSessionTypeClick(Utils.castParam(v, "doClick", 0, "onSessionTypeClick", 0, LinearLayout.class));
      }
    });
    // The hitting row uses the same onSessionTypeClick handler as the pitching row, and the
    // handler tells them apart by the view it is passed.
    view = Utils.findRequiredView(source, R.id.dialog_start_baseball_session_hitting, "field 'baseballSessionHitting' and method 'onSessionTypeClick'");
    target.baseballSessionHitting = Utils.castView(view, R.id.dialog_start_baseball_session_hitting, "field 'baseballSessionHitting'", LinearLayout.class);
    view2131361992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSessionTypeClick(Utils.castParam(v, "doClick", 0, "onSessionTypeClick", 0, LinearLayout.class));
      }
    });
    target.pitchingIv = Utils.findRequiredViewAsType(source, R.id.dialog_start_baseball_session_pitching_iv, "field 'pitchingIv'", ImageView.class);
    target.pitchingTv = Utils.findRequiredViewAsType(source, R.id.dialog_start_baseball_session_pitching_tv, "field 'pitchingTv'", TextView.class);
    target.hittingIv = Utils.findRequiredViewAsType(source, R.id.dialog_start_baseball_session_hitting_iv, "field 'hittingIv'", ImageView.class);
    target.hittingTv = Utils.findRequiredViewAsType(source, R.id.dialog_start_baseball_session_hitting_tv, "field 'hittingTv'", TextView.class);
    // The start and cancel buttons are bound only to methods, so the target gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.dialog_start_baseball_session_start, "method 'onSessionStartClick'");
    view2131361988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSessionStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_start_baseball_session_cancel, "method 'onCancelClick'");
    view2131361986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind call hits
    // the null check and throws instead of clearing twice.
    StartBaseballSessionPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionNameRow = null;
    target.baseballSessionPitching = null;
    target.baseballSessionHitting = null;
    target.pitchingIv = null;
    target.pitchingTv = null;
    target.hittingIv = null;
    target.hittingTv = null;

    // Listeners are removed so the views no longer reference the anonymous listeners, which
    // capture the target.
    view2131361990.setOnClickListener(null);
    view2131361990 = null;
    view2131361992.setOnClickListener(null);
    view2131361992 = null;
    view2131361988.setOnClickListener(null);
    view2131361988 = null;
    view2131361986.setOnClickListener(null);
    view2131361986 = null;
  }
}
