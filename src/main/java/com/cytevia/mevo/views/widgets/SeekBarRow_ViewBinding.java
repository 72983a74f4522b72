/*
 * Fills SeekBarRow's four view fields from a source view by id, keeping a reference to the row
 * until unbind nulls both that reference and the fields. Unbind works once, and a second call
 * throws because the stored target is already null.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SeekBarRow_ViewBinding implements Unbinder {
  private SeekBarRow target;

  @UiThread
  public SeekBarRow_ViewBinding(SeekBarRow target) {
    this(target, target);
  }

  /**
   * The source may be a different view than the target, but all four ids must exist under it with
   * the declared types or construction throws.
   */
  @UiThread
  public SeekBarRow_ViewBinding(SeekBarRow target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_seek_bar_title, "field 'titleTv'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.view_seek_bar_seekbar, "field 'seekbar'", SeekBar.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.view_seek_bar_progress_tv, "field 'progressTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.view_seek_bar_root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekBarRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.seekbar = null;
    target.progressTv = null;
    target.root = null;
  }
}
