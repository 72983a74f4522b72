/*
 * Connects the playback fragment's fields to views in its inflated layout and wires the play/pause
 * and impact-seek buttons to the fragment's click methods. The two button views are kept in fields
 * so unbind can remove their click listeners after nulling the fragment's view fields, and unbind
 * may run only once.
 */
package com.cytevia.mevo.views.activities.moviePlayback.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.PaintView;
import com.cytevia.mevo.views.widgets.VideoView;

public class VideoPlaybackFragment_ViewBinding implements Unbinder
{
	private VideoPlaybackFragment target;

	/**
	 * Held only so unbind can detach the click listeners set in the constructor.
	 */
	private View playPauseBtnView;
	private View t0SeekBtnView;

	@UiThread
	public VideoPlaybackFragment_ViewBinding(final VideoPlaybackFragment target, View source)
	{
		this.target = target;

		target.videoView = Utils.findRequiredViewAsType(source, R.id.video_playback_video_view, "field 'videoView'", VideoView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.video_playback_time_tv, "field 'timeTv'", TextView.class);
		target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_playback_seek_bar, "field 'seekBar'", SeekBar.class);
		// One lookup serves both the field and the click handler; castView then checks the view's
		// type.
		View view = Utils.findRequiredView(source, R.id.video_playback_play_btn, "field 'playPauseBtn' and method 'onPlayPauseBtnClick'");
		target.playPauseBtn = Utils.castView(view, R.id.video_playback_play_btn, "field 'playPauseBtn'", ImageButton.class);
		playPauseBtnView = view;
		// The debouncing listener filters out rapid repeated clicks before calling the fragment.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onPlayPauseBtnClick();
			}
		});
		target.paintView = Utils.findRequiredViewAsType(source, R.id.video_playback_paint_view, "field 'paintView'", PaintView.class);
		view = Utils.findRequiredView(source, R.id.video_playback_t0_seek_btn, "field 't0Seekbtn' and method 'onT0SeekBtnClick'");
		target.t0Seekbtn = Utils.castView(view, R.id.video_playback_t0_seek_btn, "field 't0Seekbtn'", Button.class);
		t0SeekBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onT0SeekBtnClick();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind()
	{
		VideoPlaybackFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target makes a second unbind fail at the check above.
		this.target = null;

		target.videoView = null;
		target.timeTv = null;
		target.seekBar = null;
		target.playPauseBtn = null;
		target.paintView = null;
		target.t0Seekbtn = null;

		// Removing the listeners drops the anonymous classes that still reference the fragment.
		playPauseBtnView.setOnClickListener(null);
		playPauseBtnView = null;
		t0SeekBtnView.setOnClickListener(null);
		t0SeekBtnView = null;
	}
}
