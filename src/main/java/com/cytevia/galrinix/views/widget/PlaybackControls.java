/*
 * A row of five image buttons whose clicks call the matching GalriNix playback method. After
 * setGalriNix it also listens for playback changes and swaps the play/pause icon, posting the
 * change to the UI thread. Attaching to the window registers the listener again if a band is set,
 * and detaching removes it.
 */
package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.interfaces.GalriNixPlaybackListener;

/**
 * GalriNix Playback controls.
 */
public class PlaybackControls extends LinearLayout implements View.OnClickListener, GalriNixPlaybackListener {

	/**
	 * Stays null until setGalriNix; until then clicks do nothing and attach and detach register
	 * nothing.
	 */
	private GalriNix galriNix = null;

	private ImageView rewind;
	private ImageView stepBack;
	private ImageView playPause;
	private ImageView stepForward;
	private ImageView fastForward;

	public PlaybackControls(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
		init();
	}

	public PlaybackControls(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public PlaybackControls(Context context) {
		super(context);
		
		init();
	}

	/**
	 * Registers again when the view is reattached after setGalriNix was called. Detaching removes
	 * the listener.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();	

		if(galriNix != null)
			galriNix.addGalriNixPlaybackListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (galriNix != null) {
			galriNix.removeGalriNixPlaybackListener(this);
		}
	}

	private void init() {
		// Inflating with this as the parent attaches the buttons to this layout, so the lookups
		// below search its children.
		inflate(getContext(), R.layout.playback_controls, this);
		
		rewind = (ImageView) findViewById(R.id.rewindBtn);
		stepBack = (ImageView) findViewById(R.id.stepBackBtn);
		playPause = (ImageView) findViewById(R.id.playPauseBtn);
		stepForward = (ImageView) findViewById(R.id.steapForwardBtn);
		fastForward = (ImageView) findViewById(R.id.fastForwardBtn);
		
		rewind.setOnClickListener(this);
		stepBack.setOnClickListener(this);
		playPause.setOnClickListener(this);
		stepForward.setOnClickListener(this);
		fastForward.setOnClickListener(this);
	}

	public GalriNix getGalriNix() {
		return galriNix;
	}

	/**
	 * galriNix must not be null. The play/pause icon is synced to the current state here, since
	 * the listener only reports later changes.
	 */
	public void setGalriNix(GalriNix galriNix) {
		this.galriNix = galriNix;
		galriNix.addGalriNixPlaybackListener(this);
		
		if(galriNix.isPlaybackStopped())
			playPause.setImageResource(R.drawable.play_btn);
		else
			playPause.setImageResource(R.drawable.pause_btn);
	}

	@Override
	public void onClick(View v) {
		if(galriNix == null)
			return;
		
		// Each button id maps to one playback call; a click from any other view is ignored.
		int id = v.getId();
		if (id == R.id.rewindBtn) {
			galriNix.playbackRewind();
		} else if (id == R.id.stepBackBtn) {
			galriNix.playbackStepBack();
		} else if (id == R.id.playPauseBtn) {
			galriNix.playbackPlayPause();
		} else if (id == R.id.steapForwardBtn) {
			galriNix.playbackStepForward();
		} else if (id == R.id.fastForwardBtn) {
			galriNix.playbackFastForward();
		}
		
	}

	@Override
	public void onGalriNixPlaybackChanged(final boolean isStopped) {
		// The playback callback thread is not fixed, so the icon change is posted to the UI
		// thread: play when stopped, pause while playing.
		post(new Runnable() {
			
			@Override
			public void run() {
				if(isStopped)
					playPause.setImageResource(R.drawable.play_btn);
				else
					playPause.setImageResource(R.drawable.pause_btn);
			}

		});		
	}
}
