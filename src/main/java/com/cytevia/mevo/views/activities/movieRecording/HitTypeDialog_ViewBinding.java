/*
 * Connects HitTypeDialog to its inflated layout: the constructor finds the four buttons, stores
 * the fourth in donTShowBtn, and forwards each button's clicks to the matching handler. The four
 * view fields keep the buttons so that unbind can remove their listeners, and unbind may run only
 * once per instance.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class HitTypeDialog_ViewBinding implements Unbinder {
  private HitTypeDialog target;

  private View view7f0a00b3;

  private View view7f0a00b5;

  private View view7f0a00b4;

  private View view7f0a00b6;

  @UiThread
  public HitTypeDialog_ViewBinding(HitTypeDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field and method description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.dialog_select_hit_type_don_t_show, "field 'donTShowBtn' and method 'onDonTShowClick'");
    target.donTShowBtn = Utils.castView(view, R.id.dialog_select_hit_type_don_t_show, "field 'donTShowBtn'", Button.class);
    view7f0a00b3 = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap dismisses the dialog and reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDonTShowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_select_hit_type_ground_ball_btn, "method 'onGroundBallClick'");
    view7f0a00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGroundBallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_select_hit_type_fly_ball_btn, "method 'onFlyBallClick'");
    view7f0a00b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlyBallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_select_hit_type_line_drive_btn, "method 'onLineDriveClick'");
    view7f0a00b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineDriveClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HitTypeDialog target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.donTShowBtn = null;

    // Removing the listeners drops the anonymous handlers' references to the dialog.
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
    view7f0a00b5.setOnClickListener(null);
    view7f0a00b5 = null;
    view7f0a00b4.setOnClickListener(null);
    view7f0a00b4 = null;
    view7f0a00b6.setOnClickListener(null);
    view7f0a00b6 = null;
  }
}
