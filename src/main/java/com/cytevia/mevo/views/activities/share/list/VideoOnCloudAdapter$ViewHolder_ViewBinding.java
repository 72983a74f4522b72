/*
 * Connects the six child views of a cloud video row to the holder's fields and later clears them.
 * The constructor looks each one up by id in the inflated row and casts it to the field's type. If
 * a view is absent, the failure message names the field. unbind nulls the target reference before
 * the fields, so it runs once and a repeat call throws.
 */
package com.cytevia.mevo.views.activities.share.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class VideoOnCloudAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoOnCloudAdapter.ViewHolder target;

  @UiThread
  public VideoOnCloudAdapter$ViewHolder_ViewBinding(VideoOnCloudAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookups are independent of each other, so their order need not match the field
    // declarations.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.item_video_on_cloud_image, "field 'thumbnail'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_video_on_cloud_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recordNameTv = Utils.findRequiredViewAsType(source, R.id.item_video_on_cloud_record_name, "field 'recordNameTv'", TextView.class);
    target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.item_video_on_cloud_record_file_name, "field 'fileNameTv'", TextView.class);
    target.cloudAmazonPathTv = Utils.findRequiredViewAsType(source, R.id.item_video_on_cloud_amazon_path, "field 'cloudAmazonPathTv'", TextView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.item_video_on_cloud_file_size, "field 'fileSizeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoOnCloudAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.progressBar = null;
    target.recordNameTv = null;
    target.fileNameTv = null;
    target.cloudAmazonPathTv = null;
    target.fileSizeTv = null;
  }
}
