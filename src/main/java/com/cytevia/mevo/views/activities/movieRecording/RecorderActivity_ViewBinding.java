/*
 * Attaches RecorderActivity's views and input handlers. The constructor finds eight required views
 * and assigns them to the activity's fields, then routes the connect switch's checked changes and
 * two click targets to activity methods. It keeps those three views so that unbind can detach
 * their listeners, and unbind clears all of this and may run only once per binding.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.GridOverlayLayout;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.RecordingNDView;
import com.cytevia.mevo.views.widgets.TopBarView;

public class RecorderActivity_ViewBinding implements Unbinder {
  private RecorderActivity target;

  private View view7f0a02a1;

  private View view7f0a02a4;

  private View view7f0a02a8;

  @UiThread
  public RecorderActivity_ViewBinding(RecorderActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecorderActivity_ViewBinding(final RecorderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.optionBarView = Utils.findRequiredViewAsType(source, R.id.recorder_activity_right_bar, "field 'optionBarView'", OptionBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.recorder_activity_top_bar, "field 'topBarView'", TopBarView.class);
    target.recorderND = Utils.findRequiredViewAsType(source, R.id.recorder_activity_nd, "field 'recorderND'", RecordingNDView.class);
    target.navigationDrawer = Utils.findRequiredViewAsType(source, R.id.activity_recorder_drawer_layout, "field 'navigationDrawer'", DrawerLayout.class);
    target.gridOverlay = Utils.findRequiredViewAsType(source, R.id.recorder_activity_grid_overlay, "field 'gridOverlay'", GridOverlayLayout.class);
    view = Utils.findRequiredView(source, R.id.recorder_activity_connect_switch, "field 'connectedSwitch' and method 'onConnectedSwitchChanged'");
    // The view is looked up once and then cast, because it serves both as the Switch field and as
    // the listener's target.
    target.connectedSwitch = Utils.castView(view, R.id.recorder_activity_connect_switch, "field 'connectedSwitch'", Switch.class);
    view7f0a02a1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onConnectedSwitchChanged(isChecked);
      }
    });
    target.pitchCountdownTv = Utils.findRequiredViewAsType(source, R.id.recorder_activity_pitch_count_down_text, "field 'pitchCountdownTv'", TextView.class);
    // The countdown container is both a stored field and a click target.
    view = Utils.findRequiredView(source, R.id.recorder_activity_pitch_count_down_rl, "field 'pitchCountdownRL' and method 'onPitchCountDownRl'");
    target.pitchCountdownRL = Utils.castView(view, R.id.recorder_activity_pitch_count_down_rl, "field 'pitchCountdownRL'", RelativeLayout.class);
    view7f0a02a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPitchCountDownRl();
      }
    });
    // The trigger button gets only a click handler and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.recorder_activity_trigger_btn, "method 'onDebugTriggerButton'");
    view7f0a02a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDebugTriggerButton();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RecorderActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null and must not be touched.
    target.optionBarView = null;
    target.topBarView = null;
    target.recorderND = null;
    target.navigationDrawer = null;
    target.gridOverlay = null;
    target.connectedSwitch = null;
    target.pitchCountdownTv = null;
    target.pitchCountdownRL = null;

    ((CompoundButton) view7f0a02a1).setOnCheckedChangeListener(null);
    view7f0a02a1 = null;
    // Removing the listeners drops the anonymous handlers' references to the activity.
    view7f0a02a4.setOnClickListener(null);
    view7f0a02a4 = null;
    view7f0a02a8.setOnClickListener(null);
    view7f0a02a8 = null;
  }
}
