/*
 * ButterKnife binding for SampleDownloaderProgressDialog. It fills the two progress bars, the two
 * text views and the Done button, and routes Done clicks to onDoneClick. unbind nulls all five
 * fields and detaches the click listener, and it may run only once.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SampleDownloaderProgressDialog_ViewBinding implements Unbinder {
  private SampleDownloaderProgressDialog target;

  /**
   * Only the Done button has a click handler, so it is the only view kept for unbind.
   */
  private View view2131361966;

  @UiThread
  public SampleDownloaderProgressDialog_ViewBinding(final SampleDownloaderProgressDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step and fails with the quoted field name if
    // the id is absent or the view has another type.
    target.channelProgress = Utils.findRequiredViewAsType(source, R.id.dialog_sample_downloader_channel, "field 'channelProgress'", ProgressBar.class);
    target.totalProgress = Utils.findRequiredViewAsType(source, R.id.dialog_sample_downloader_total_progress, "field 'totalProgress'", ProgressBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_sample_downloader_title_tv, "field 'titleTv'", TextView.class);
    target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.dialog_sample_downloader_file_place_tv, "field 'fileNameTv'", TextView.class);
    // The Done button needs both a field and a click handler, so the view is found once, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.dialog_sample_downloader_done_btn, "field 'doneBtn' and method 'onDoneClick'");
    target.doneBtn = Utils.castView(view, R.id.dialog_sample_downloader_done_btn, "field 'doneBtn'", Button.class);
    view2131361966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SampleDownloaderProgressDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelProgress = null;
    target.totalProgress = null;
    target.titleTv = null;
    target.fileNameTv = null;
    target.doneBtn = null;

    // The listener is detached so the view no longer calls into a dialog whose fields are cleared.
    view2131361966.setOnClickListener(null);
    view2131361966 = null;
  }
}
