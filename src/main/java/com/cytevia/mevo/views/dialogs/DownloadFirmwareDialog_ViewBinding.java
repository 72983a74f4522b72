/*
 * Looks up the progress text and the progress bar by ID and assigns them to
 * DownloadFirmwareDialog's fields. unbind sets both fields to null and throws on a second call,
 * because target is cleared by the first.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class DownloadFirmwareDialog_ViewBinding implements Unbinder
{
	private DownloadFirmwareDialog target;

	@UiThread
	public DownloadFirmwareDialog_ViewBinding(DownloadFirmwareDialog target, View source)
	{
		this.target = target;

		// Both views are required; a missing ID makes the lookup throw with the field name in the
		// message.
		target.progressTv = Utils.findRequiredViewAsType(source, R.id.dialog_firmware_download_progress_tv, "field 'progressTv'", TextView.class);
		target.progressPb = Utils.findRequiredViewAsType(source, R.id.dialog_firmware_download_progress_pb, "field 'progressPb'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		DownloadFirmwareDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.progressTv = null;
		target.progressPb = null;
	}
}
