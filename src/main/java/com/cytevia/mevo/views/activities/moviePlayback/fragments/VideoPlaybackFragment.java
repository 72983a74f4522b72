/*
 * Plays one recorded video file with a seek bar, elapsed-time label, play/pause button, a
 * jump-to-impact button and a drawing overlay for shapes. Playback is driven through a
 * MainSynchronizer whose time source is a MoviePlayerController built in onCreateView; its time
 * updates move the seek bar and label, and its finish callback rewinds to zero. onPause stores the
 * current time and onResume hands it back as the start point, and only that time and the file path
 * go into saved instance state. Drawing calls pass straight to the PaintView, and hosts are told
 * of events through the listener interfaces.
 */
package com.cytevia.mevo.views.activities.moviePlayback.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.DrawingUtils;
import com.cytevia.mevo.utils.video.playback.MainSynchronizer;
import com.cytevia.mevo.utils.video.playback.MoviePlayerController;
import com.cytevia.mevo.utils.video.playback.Size;
import com.cytevia.mevo.utils.video.playback.TimeSource;
import com.cytevia.mevo.views.widgets.PaintView;
import com.cytevia.mevo.views.widgets.VideoView;

import java.io.File;
import java.io.IOException;

public class VideoPlaybackFragment extends Fragment
{
	private static final String TAG = "VideoPlaybackFragment";
	private final static String LAST_TIME_PLAYBACK_STOPPED_PARAM_NAME = "last_time_playback_stopped";
	private final static String LAST_FILEPATH_PARAM_NAME = "last_filepath";

	@BindView(R.id.video_playback_video_view) VideoView videoView;
	@BindView(R.id.video_playback_time_tv) TextView timeTv;
	@BindView(R.id.video_playback_seek_bar) SeekBar seekBar;
	@BindView(R.id.video_playback_play_btn) ImageButton playPauseBtn;
	@BindView(R.id.video_playback_paint_view) PaintView paintView;
	@BindView(R.id.video_playback_t0_seek_btn) Button t0Seekbtn;

	private PaintView.OnShapeListChange onShapeListChange;
	private boolean autoPlay;

	private MainSynchronizer mainSynchronizer;
	private int maxSeekBarValue;

	private long lastTimePlaybackStopped;
	private OnResumeListener onResumeListener;
	private OnPlaybackFinished onPlaybackFinishedListener;
	private ViewTreeObserver.OnGlobalLayoutListener paintViewGlobalLayoutListener;
	private Activity activity;

	private File filepath;
	private int captureFrameRate;
	private long impactTime;
	private final GestureDetector gestureDetector;
	private OnVideoTap videoTapListener;

	/**
	 * Sets fields directly rather than through fragment arguments, so these values live only on
	 * this instance; onSaveInstanceState keeps just the file path and stop time.
	 */
	public static VideoPlaybackFragment newInstance(File filePath, boolean autoPlay, int captureFrameRate, long impactTime)
	{
		VideoPlaybackFragment fragment = new VideoPlaybackFragment();
		fragment.filepath = filePath;
		fragment.autoPlay = autoPlay;
		fragment.captureFrameRate = captureFrameRate;
		fragment.impactTime = impactTime;
		return fragment;
	}

	public VideoPlaybackFragment()
	{
		gestureDetector = new GestureDetector(getActivity(), new VideoPlaybackFragment.TapGestureDetectorListener());
		mainSynchronizer = new MainSynchronizer();
	}

	public MainSynchronizer getMainSynchronizer() { return mainSynchronizer; }

	public void setOnResumeListener(OnResumeListener onResumeListener) { this.onResumeListener = onResumeListener; }

	public void setOnPlaybackFinishedListener(OnPlaybackFinished onPlaybackFinishedListener) { this.onPlaybackFinishedListener = onPlaybackFinishedListener; }

	public void setOnShapeListChange(PaintView.OnShapeListChange onShapeListChange) { this.onShapeListChange = onShapeListChange; }

	public void setVideoTapListener(final OnVideoTap videoTapListener) { this.videoTapListener = videoTapListener; }

	@OnClick(R.id.video_playback_play_btn)
	protected void onPlayPauseBtnClick()
	{
		playPausePlayback();
	}

	/**
	 * Toggles on the video view's own playing state, so the button icon follows whatever that view
	 * reports.
	 */
	private void playPausePlayback()
	{
		if (videoView.isPlaying()) pausePlayback();
		else playPlayback();
	}

	@OnClick(R.id.video_playback_t0_seek_btn)
	protected void onT0SeekBtnClick()
	{
		if (mainSynchronizer != null)
		{
			// Integer division by 30 scales impactTime into playback time: at 240 fps the ratio is
			// 8, so an impactTime of 500 seeks to 4000, while any rate under 30 gives 0 and seeks
			// to the start.
			int frameRateRatio = captureFrameRate / 30;
			mainSynchronizer.seek(impactTime * frameRateRatio);
		}
	}

	private void playPlayback()
	{
		mainSynchronizer.play();
		showPause();
	}

	/**
	 * Pauses only when playing, so hosts can call it without toggling playback back on.
	 */
	public void pause()
	{
		if (videoView.isPlaying()) pausePlayback();
	}

	private void pausePlayback()
	{
		showPlay();
		mainSynchronizer.pause();
	}

	private void showPlay() { playPauseBtn.setImageResource(R.drawable.ic_play_arrow_white_48dp); }

	private void showPause() { playPauseBtn.setImageResource(R.drawable.ic_pause_white_48dp); }

	@Nullable @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_video_playback, container, false);
		ButterKnife.bind(this, view);
		// Runs before the player is built so a file path saved in the bundle replaces the one
		// given to newInstance.
		restorePreviousState(savedInstanceState);
		activity = getActivity();
		// Must precede the listener setup below, which multiplies and divides by maxSeekBarValue.
		setupSeekbarMaxValue();
		MoviePlayerController moviePlayerController = null;
		try
		{
			moviePlayerController = new MoviePlayerController(filepath, videoView, captureFrameRate);
		}
		catch (final IOException e)
		{
			LoggerFS.mainLogger().exception(TAG, e);
		}
		// If opening the file failed, the synchronizer gets no time source and the seek bar gets
		// no listener.
		if (moviePlayerController != null)
		{
			setupMainSynchronizer(moviePlayerController);
			setupSeekbarListener();
		}
		//hide t0Seekbtn if impactTime = 0
		if (impactTime == 0)
			t0Seekbtn.setVisibility(View.GONE);

		videoView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View view, final MotionEvent event)
			{
				// Every touch is handed to the gesture detector and reported as consumed, so taps
				// reach TapGestureDetectorListener.
				VideoPlaybackFragment.this.gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		return view;
	}

	@Override public void onStart()
	{
		super.onStart();
		// Hosts get onStartAction here, while onResumeAction waits for the paint view's layout
		// pass set up in onResume.
		if (onResumeListener != null) onResumeListener.onStartAction();
	}

	private void setupSeekbarListener()
	{
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override public void onProgressChanged(SeekBar seekBar, int positonProgress, boolean fromUser)
			{
				if (fromUser)
				{
					// Maps bar progress back to time: with a bar max of 1080 and a duration of
					// 9000, progress 540 seeks to 4500.
					int position = (int) (positonProgress * mainSynchronizer.getOveralDuration() / maxSeekBarValue);
					mainSynchronizer.seek(position);

					// Dragging the bar while playing also pauses, so the chosen frame stays on
					// screen.
					if (videoView.isPlaying()) pausePlayback();
				}
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override public void onStopTrackingTouch(SeekBar seekBar) { }
		});
	}

	private void setupMainSynchronizer(final MoviePlayerController moviePlayerController)
	{
		mainSynchronizer.setTimeSource(moviePlayerController);
		mainSynchronizer.setOnTimeUpdateListener(new MainSynchronizer.OnTimeUpdateListener()
		{
			@Override public void onTimeUpdate(final long currentTime)
			{
				// Updates are posted to the UI thread because they change views.
				activity.runOnUiThread(new Runnable()
				{
					@Override public void run()
					{
						// Inverse of the seek mapping: time 4500 of 9000 with max 1080 gives
						// progress 540, and the label shows seconds to one decimal, here 4.5.
						int progress = (int) ((currentTime * maxSeekBarValue) / mainSynchronizer.getOveralDuration());
						seekBar.setProgress(progress);
						float seconds = currentTime / 1000f;
						timeTv.setText(String.format("%.1f", seconds));
					}
				});
			}
		});
		mainSynchronizer.setOnPlaybackFinishedListener(new TimeSource.OnPlaybackFinishedListener()
		{
			@Override public void onPlaybackFinished()
			{
				// At the end the position, bar and label return to zero and the button shows play
				// before the host is told.
				mainSynchronizer.seek(0L);
				seekBar.setProgress(0);
				timeTv.setText("0.0");
				showPlay();

				if (onPlaybackFinishedListener != null)
					onPlaybackFinishedListener.onPlaybackFinishedAction();
			}
		});
	}

	private void setupSeekbarMaxValue()
	{
		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		// The display height in pixels becomes the seek bar's resolution, for example 1080 steps
		// on a screen 1080 pixels tall.
		maxSeekBarValue = size.y;
		seekBar.setMax(maxSeekBarValue);
	}

	private void restorePreviousState(final Bundle savedInstanceState)
	{
		// With no saved state, the fields set by newInstance are kept.
		if (savedInstanceState != null)
		{
			lastTimePlaybackStopped = savedInstanceState.getLong(LAST_TIME_PLAYBACK_STOPPED_PARAM_NAME);
			String filepathString = savedInstanceState.getString(LAST_FILEPATH_PARAM_NAME);
			filepath = new File(filepathString);
		}
	}

	@Override public void onPause()
	{
		// Pausing before reading the time records where playback actually stopped; removing the
		// layout listener leaves only the one the next onResume adds.
		mainSynchronizer.pause();
		if (paintViewGlobalLayoutListener != null)
			paintView.getViewTreeObserver().removeOnGlobalLayoutListener(paintViewGlobalLayoutListener);
		lastTimePlaybackStopped = mainSynchronizer.getCurrentTime();
		super.onPause();
	}

	@Override public void onResume()
	{
		super.onResume();
		mainSynchronizer.setStartPlaybackFrom(lastTimePlaybackStopped);

		if (autoPlay)
		{
			// The 200 ms sleep blocks the thread running onResume; clearing autoPlay means only
			// the first resume starts playback this way.
			try { Thread.sleep(200); } catch (InterruptedException e) { LoggerFS.mainLogger().exception(TAG, e); }
			autoPlay = false;
			playPausePlayback();
		}

		paintView.setOnShapeListChange(onShapeListChange);
		// Fires on every layout pass of the view tree until onPause removes it, each time wiping
		// drawn shapes and calling onResumeAction.
		paintViewGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override public void onGlobalLayout()
			{
				clearShapes();
				if (onResumeListener != null)
					onResumeListener.onResumeAction();
			}
		};
		paintView.getViewTreeObserver().addOnGlobalLayoutListener(paintViewGlobalLayoutListener);
	}

	public void showControls(boolean show)
	{
		if (show)
		{
			seekBar.setVisibility(View.VISIBLE);
			timeTv.setVisibility(View.VISIBLE);
			playPauseBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the controls' space in the layout, so hiding them does not shift the
			// other views.
			seekBar.setVisibility(View.INVISIBLE);
			timeTv.setVisibility(View.INVISIBLE);
			playPauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	public void setDrawingShape(DrawingUtils.DrawingShape shape)
	{
		// Any shape other than Circle selects the line tool.
		if (shape == DrawingUtils.DrawingShape.Circle)
			paintView.setCurrentTool(PaintView.Tool.Circle);
		else
			paintView.setCurrentTool(PaintView.Tool.Line);
	}

	public void setShapeRemovingTool() { paintView.setCurrentTool(PaintView.Tool.Trash); }

	public void setDrawingColor(DrawingUtils.DrawingColor drawingColor)
	{
		switch (drawingColor)
		{
			case Blue:
				paintView.setCurrentColor(PaintView.ToolColor.Blue);
				break;
			case Red:
				paintView.setCurrentColor(PaintView.ToolColor.Red);
				break;
			case Green:
				paintView.setCurrentColor(PaintView.ToolColor.Green);
				break;
			// Colours without a case leave the current paint colour unchanged.
			default:
				break;
		}
	}

	public void setDrawingActive(boolean isActive) { paintView.setActive(isActive); }

	public Size getPaintingSize() { return paintView.getSize(); }

	public void addShape(PaintView.Shape shape) { paintView.addShape(shape); }

	public boolean isShapeListEmpty() { return paintView.isShapeListEmpty(); }

	public void clearShapes() { paintView.clearShapes(); }

	public PaintView.ToolColor getToolColor(String colorTag) { return paintView.getToolColor(colorTag); }

	/**
	 * Masks off alpha and prints six hex digits, so a paint colour of 0xFF2196F3 becomes #2196F3.
	 */
	public String getColorString(PaintView.ToolColor color) { return String.format("#%06X", (0xFFFFFF & paintView.getPaint(color).getColor())); }

	@Override public void onSaveInstanceState(Bundle bundle)
	{
		// Only the stop time and absolute file path are saved; restorePreviousState reads them
		// back in onCreateView.
		bundle.putLong(LAST_TIME_PLAYBACK_STOPPED_PARAM_NAME, lastTimePlaybackStopped);
		bundle.putString(LAST_FILEPATH_PARAM_NAME, filepath.getAbsolutePath());
		super.onSaveInstanceState(bundle);
	}

	public interface OnResumeListener
	{
		void onResumeAction();

		void onStartAction();
	}

	public interface OnPlaybackFinished
	{
		void onPlaybackFinishedAction();
	}

	public interface OnVideoTap
	{
		void onVideoSurfaceTapped();
	}

	private class TapGestureDetectorListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapUp(final MotionEvent event)
		{
			// A tap counts as handled only when a listener is set; otherwise false lets the
			// detector treat it as unhandled.
			if (videoTapListener != null)
			{
				videoTapListener.onVideoSurfaceTapped();
				return true;
			}
			return false;
		}
	}
}
