/*
 * Connects an OptionBarView to the child views in its layout using the ButterKnife library, in
 * three groups: recording mode, playback mode and drawing mode. The constructor looks up each
 * required child by resource id, stores it in the target's fields, and installs debounced click
 * listeners that forward to the target's handler methods. The private View fields keep the clicked
 * views only so that unbind can later detach their listeners. unbind clears everything and may be
 * called only once per binding.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

/**
 * Holds the bound target and the views whose click listeners it installed, so it can undo both
 * when unbind is called.
 */
public class OptionBarView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private OptionBarView target;

  /**
   * Kept only so unbind can remove the listener installed on this view; the same holds for each of
   * the other View fields below.
   */
  private View recordingBtnClickView;

  private View drawingBtnClickView;

  private View shareBtnClickView;

  private View recordingClubRlClickView;

  private View playbackClubRlClickView;

  private View editBtnView;

  private View deleteBtnView;

  private View drawingDoneView;

  private View drawCircleView;

  private View drawLineView;

  private View drawingDeleteBtnView;

  private View blueColorView;

  private View redColorView;

  private View greenColorView;

  /**
   * The OptionBarView is itself the View whose children are searched, so it is passed both as the
   * target and as the source.
   */
  @UiThread
  public OptionBarView_ViewBinding(OptionBarView target) {
    this(target, target);
  }

  /**
   * Every lookup here is required: findRequiredView throws if the id is absent from source, and
   * castView or findRequiredViewAsType throw if the view has another type. The quoted description
   * appears in that error message.
   */
  @UiThread
  public OptionBarView_ViewBinding(final OptionBarView target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener, so it can be both cast into a target field
    // and remembered for unbind.
    View view;
    target.recordingModeLL = Utils.findRequiredViewAsType(source, R.id.view_option_bar_recording_mode, "field 'recordingModeLL'", RelativeLayout.class);
    target.playbackModeLL = Utils.findRequiredViewAsType(source, R.id.view_option_bar_playback_mode, "field 'playbackModeLL'", LinearLayout.class);
    target.drawingModeLL = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_mode, "field 'drawingModeLL'", LinearLayout.class);
    // One lookup serves both the recordingBtn field and the onRecordingClick listener, so the same
    // view is cast once and stored once.
    view = Utils.findRequiredView(source, R.id.view_option_bar_recording_recording_btn, "field 'recordingBtn' and method 'onRecordingClick'");
    target.recordingBtn = Utils.castView(view, R.id.view_option_bar_recording_recording_btn, "field 'recordingBtn'", LinearLayout.class);
    recordingBtnClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // being handled, so rapid taps trigger the handler only once. Only this handler receives the
    // clicked view as an argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_playback_drawing_btn, "field 'drawingBtn' and method 'onDrawingClick'");
    target.drawingBtn = Utils.castView(view, R.id.view_option_bar_playback_drawing_btn, "field 'drawingBtn'", LinearLayout.class);
    drawingBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_playback_share_btn, "field 'shareBtn' and method 'onShareClick'");
    target.shareBtn = Utils.castView(view, R.id.view_option_bar_playback_share_btn, "field 'shareBtn'", LinearLayout.class);
    shareBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.recordingClubTv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_recording_club_tv, "field 'recordingClubTv'", TextView.class);
    target.playbackClubTv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_playback_club_tv, "field 'playbackClubTv'", TextView.class);
    target.drawingBlueIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_blue_iv, "field 'drawingBlueIv'", ImageView.class);
    target.drawingRedIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_red_iv, "field 'drawingRedIv'", ImageView.class);
    target.drawingGreenIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_green_iv, "field 'drawingGreenIv'", ImageView.class);
    target.circleIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_circle_iv, "field 'circleIv'", ImageView.class);
    target.lineIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_line_iv, "field 'lineIv'", ImageView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_drawing_delete_iv, "field 'deleteIv'", ImageView.class);
    target.recordingBtnIconIv = Utils.findRequiredViewAsType(source, R.id.view_option_bar_recording_recording_btn_icon, "field 'recordingBtnIconIv'", ImageView.class);
    // The recording club button is a field and a click target, so it follows the same look up,
    // cast and remember pattern as the buttons above.
    view = Utils.findRequiredView(source, R.id.view_option_bar_recording_club_btn, "field 'recordingClubRl' and method 'onClubClick'");
    target.recordingClubRl = Utils.castView(view, R.id.view_option_bar_recording_club_btn, "field 'recordingClubRl'", RelativeLayout.class);
    recordingClubRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClubClick();
      }
    });
    // Despite the _ll id, this view is cast to RelativeLayout; the cast throws if the layout
    // declares another type.
    view = Utils.findRequiredView(source, R.id.view_option_bar_playback_club_ll, "field 'playbackClubRl' and method 'onPlaybackClubClick'");
    target.playbackClubRl = Utils.castView(view, R.id.view_option_bar_playback_club_ll, "field 'playbackClubRl'", RelativeLayout.class);
    playbackClubRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaybackClubClick();
      }
    });
    // NewShotSwitchView must be the type declared in the layout for this id, or the cast throws
    // during binding.
    target.shotSwitchView = Utils.findRequiredViewAsType(source, R.id.view_option_bar_shot_switch, "field 'shotSwitchView'", NewShotSwitchView.class);
    // The edit, delete and drawing buttons from here on have no field on the target; the binding
    // keeps a reference only to install and later remove the listener.
    view = Utils.findRequiredView(source, R.id.view_option_bar_playback_edit_btn, "method 'onEditClick'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_playback_delete_btn, "method 'onDeleteClick'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_done, "method 'onDrawingDone'");
    drawingDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawingDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_circle, "method 'onDrawCircle'");
    drawCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to LinearLayout before calling the handler, and
        // throws if the view has another type, so these drawing-mode buttons must be LinearLayouts
        // in the layout.
        target.onDrawCircle(Utils.castParam(p0, "doClick", 0, "onDrawCircle", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_line, "method 'onDrawCircle'");
    drawLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawCircle(Utils.castParam(p0, "doClick", 0, "onDrawCircle", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_delete_btn, "method 'onDrawingDelete'");
    drawingDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawingDelete();
      }
    });
    // The blue, red and green buttons all call onChangeColor; the only thing that differs between
    // the three calls is the view passed in, so the target must tell the colors apart from that
    // argument.
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_blue_color, "method 'onChangeColor'");
    blueColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeColor(Utils.castParam(p0, "doClick", 0, "onChangeColor", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_red_color, "method 'onChangeColor'");
    redColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeColor(Utils.castParam(p0, "doClick", 0, "onChangeColor", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_option_bar_drawing_green_color, "method 'onChangeColor'");
    greenColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeColor(Utils.castParam(p0, "doClick", 0, "onChangeColor", 0, LinearLayout.class));
      }
    });
  }

  /**
   * Reads target into a local variable and nulls the field before any other work, so a second call
   * fails the null check with IllegalStateException instead of clearing everything again.
   */
  @Override
  @CallSuper
  public void unbind() {
    OptionBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the child views once the bindings are
    // released.
    target.recordingModeLL = null;
    target.playbackModeLL = null;
    target.drawingModeLL = null;
    target.recordingBtn = null;
    target.drawingBtn = null;
    target.shareBtn = null;
    target.recordingClubTv = null;
    target.playbackClubTv = null;
    target.drawingBlueIv = null;
    target.drawingRedIv = null;
    target.drawingGreenIv = null;
    target.circleIv = null;
    target.lineIv = null;
    target.deleteIv = null;
    target.recordingBtnIconIv = null;
    target.recordingClubRl = null;
    target.playbackClubRl = null;
    target.shotSwitchView = null;

    // Removing each listener releases the anonymous listener, which holds a reference to the
    // target. Nulling the field afterward drops the binding's own reference to the view. No null
    // checks are needed because the constructor has set every one of these views.
    recordingBtnClickView.setOnClickListener(null);
    recordingBtnClickView = null;
    drawingBtnClickView.setOnClickListener(null);
    drawingBtnClickView = null;
    shareBtnClickView.setOnClickListener(null);
    shareBtnClickView = null;
    recordingClubRlClickView.setOnClickListener(null);
    recordingClubRlClickView = null;
    playbackClubRlClickView.setOnClickListener(null);
    playbackClubRlClickView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    drawingDoneView.setOnClickListener(null);
    drawingDoneView = null;
    drawCircleView.setOnClickListener(null);
    drawCircleView = null;
    drawLineView.setOnClickListener(null);
    drawLineView = null;
    drawingDeleteBtnView.setOnClickListener(null);
    drawingDeleteBtnView = null;
    blueColorView.setOnClickListener(null);
    blueColorView = null;
    redColorView.setOnClickListener(null);
    redColorView = null;
    greenColorView.setOnClickListener(null);
    greenColorView = null;
  }
}
