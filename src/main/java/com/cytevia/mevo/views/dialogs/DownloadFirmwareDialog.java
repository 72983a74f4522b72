/*
 * Registration on the bus lasts from onCreate to onDestroyView, and the start request goes out in
 * onResume, so progress and finish events are received only while the dialog is registered.
 * Progress handling moves onto the UI thread and checks that the bound views still exist before
 * updating them.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.FwDownloadFinished;
import com.cytevia.mevo.radar.firmware.events.DownloadFirmwareEvents;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Non-cancelable progress dialog for a firmware download. It posts the start request itself,
 * follows progress events from the bus, and closes on FwDownloadFinished.
 */
public class DownloadFirmwareDialog extends DialogFragment
{
	//region variables
	@BindView(R.id.dialog_firmware_download_progress_tv)
	TextView progressTv;
	@BindView(R.id.dialog_firmware_download_progress_pb)
	ProgressBar progressPb;

	/**
	 * Kept so onDestroyView can release the view bindings.
	 */
	Unbinder unbinder;
	/**
	 * The shared bus from MainBus; the same instance is used to register, post and unregister.
	 */
	private Bus mBus;
	//endregion

	//region static methods
	public static DownloadFirmwareDialog newInstance()
	{
		Bundle args = new Bundle();
		DownloadFirmwareDialog fragment = new DownloadFirmwareDialog();
		fragment.setArguments(args);
		return fragment;
	}
	//endregion

	//region overridden methods
	//region life cycle
	@Override
	public void show(FragmentManager manager, String tag)
	{
		// Replaces the default show so the add is committed even after the host has saved its
		// state; an IllegalStateException from the transaction is printed, and the dialog is then
		// not shown.
		try
		{
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBus = MainBus.getBus();
		mBus.register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.dialog_firmware_download, container, false);
		unbinder = ButterKnife.bind(this, mainView);
		// Set here so the user cannot close the dialog; the only dismiss call in this class is in
		// onDownloadFinished.
		setCancelable(false);
		return mainView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			int width = ViewGroup.LayoutParams.WRAP_CONTENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}
	//endregion

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so returning to the dialog posts another start request.
		mBus.post(new DownloadFirmwareEvents.StartDownloadFirmware());
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Unbinding sets progressPb and progressTv to null, which is why onProgressUpdate checks
		// them before use.
		unbinder.unbind();
		mBus.unregister(this);
	}
	//endregion

	//region subscribes
	@Subscribe
	public void onProgressUpdate(final DownloadFirmwareEvents.DownloadingProgressEvent progressEvent)
	{
		// The handler can be called on whatever thread posted the event, so view updates are
		// queued on the UI thread.
		getActivity().runOnUiThread(() ->
		{
			if(progressPb != null && progressTv != null)
			{
				progressPb.setProgress(progressEvent.getProgress());
				progressTv.setText(getProgressValues(progressEvent.getBytesRead(), progressEvent.getTotalBytes()));
			}
		});
	}

	@Subscribe
	public void onDownloadFinished(FwDownloadFinished event)
	{
		dismiss();
	}
	//endregion

	private String getProgressValues(long current, long total)
	{
		// Formatter turns the byte counts into localized size strings, giving text of the form
		// "<read> / <total>".
		String currentStr = Formatter.formatFileSize(getContext(), current);
		String totalStr = Formatter.formatFileSize(getContext(), total);
		return currentStr + " / " + totalStr;
	}
}
