/*
 * Shows three stats from GalriNix data (mushin, quiet eye and baseline) in one inflated layout.
 * setGalriNix stores the band, registers this view as a data listener and pushes the current live
 * or review data at once. Every later change arrives through onGalriNixDataDidChange, which moves
 * to the UI thread before updateView scores the display sample and writes the text. Detaching from
 * the window unregisters the listener. The typeface and color setters and getRoot let a parent
 * restyle the texts or reorient the inner layout.
 */
package com.cytevia.galrinix.views.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.utils.ScoreCalculator;
import com.cytevia.galrinix.utils.Timestamp;

/**
 * GalriNixMevoStats lists all stats from GalriNix in one View.
 */
public class GalriNixMevoStats extends LinearLayout implements GalriNixDataListener {
	
	private GalriNix galriNix;
	/**
	 * Kept so onGalriNixDataDidChange can cast it to Activity, so this view has to be built with
	 * an Activity context or that cast throws ClassCastException.
	 */
	private Context context;

	private TextView mushinTv;
	private TextView quietEyeTv;
	private TextView baselineTv;
	private TextView mushinTitleTv;
	private TextView quietEyeTitleTv;
	private TextView baselineTitleTv;
	private LinearLayout root;

	public GalriNixMevoStats(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public GalriNixMevoStats(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}

	public GalriNixMevoStats(Context context) {
		super(context);
		initUI(context);
	}
	
	private void initUI(Context context) {
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout's children to this LinearLayout, and the
		// call then returns this, so the lookups below search the inflated children.
		View view = inflater.inflate(R.layout.view_mevo_focus_band_stats, this);

		// In the layout editor preview the view lookups are skipped, so every TextView field and
		// root stay null there.
		if(isInEditMode())
			return;
		
		getReferencesToViews(view);
	}
	
	/**
	 * Unregisters so the band stops calling into a view that has left the window. A later
	 * setGalriNix registers it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if(galriNix != null) {
			galriNix.removeGalriNixDataListener(this);
		}

		super.onDetachedFromWindow();
	}

	private void getReferencesToViews(View view) {
		mushinTv = (TextView) view.findViewById(R.id.view_mevo_focus_band_stats_mushin);
		quietEyeTv = (TextView) view.findViewById(R.id.view_mevo_focus_band_stats_eye);
		baselineTv = (TextView) view.findViewById(R.id.view_mevo_focus_band_stats_baseline);
		mushinTitleTv = (TextView) view.findViewById(R.id.view_mevo_focus_band_stats_mushin_title);
		quietEyeTitleTv = (TextView) view.findViewById(R.id.view_mevo_focus_band_stats_eye_title);
		baselineTitleTv = (TextView) view.findViewById(R.id.view_mevo_focus_band_stats_baseline_title);
		root = (LinearLayout) view.findViewById(R.id.view_mevo_focus_band_stats_root);
	}
	
	/**
	 * galriNix must not be null. After registering, the current data is pushed at once, so values
	 * show without waiting for the next change. Live mode uses the live data and any other mode
	 * uses the review data.
	 */
	public void setGalriNix(GalriNix galriNix) {
		this.galriNix = galriNix;
		setListeners();

		// updateView checks the same mode, so the scoring matches whichever data set is pushed
		// here.
		if (galriNix.getConfiguration().getMode() == FocusBanModeEnum.LIVE)
			onGalriNixDataDidChange(galriNix.getGalriNixDataLive());
		else
			onGalriNixDataDidChange(galriNix.getGalriNixDataReview());
	}

	private void setListeners() {
		galriNix.addGalriNixDataListener(this);
	}

	/**
	 * Data callbacks may come from a thread other than the UI thread, so the update is posted
	 * through the Activity, which runs it at once if already on the UI thread.
	 */
	@Override
	public void onGalriNixDataDidChange(final GalriNixData data) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				updateView(data);
			}
		});
	}
	
	private void updateView(GalriNixData data) {
		// With no display sample nothing is rescored and the texts keep their previous values.
		GalriNixSample sample = data.getDisplaySample();

		if(sample != null)
		{
			// Live mode scores with the flag false and the current time; any other mode passes
			// true and no timestamp. The result is stored back into the sample, so the shared
			// sample object is changed here.
			if (galriNix.getConfiguration().getMode() == FocusBanModeEnum.LIVE) {
				sample.setScore(ScoreCalculator.calculateScore(data, false, Timestamp.now()));
			} else {
				sample.setScore(ScoreCalculator.calculateScore(data, true, null));
			}
			
			mushinTv.setText(String.valueOf(sample.getScore().getMushinScore()));
			quietEyeTv.setText(String.valueOf(sample.getScore().getQuietEyeScore()));
			// "%.0f" prints the baseline with no decimals, rounding half up, so 42.6 shows as "43"
			// and 42.4 as "42".
			baselineTv.setText(String.format("%.0f", data.getBaseline()));
		}
	}
	
	/**
	 * The style is the one passed to TextView.setTypeface, for example Typeface.BOLD.
	 */
	public void setTitlesTextEffect(Typeface tf, int style) {
		mushinTitleTv.setTypeface(tf, style);
		quietEyeTitleTv.setTypeface(tf, style);
		baselineTitleTv.setTypeface(tf, style);
	}
	
	/**
	 * Only the three value fields change; the titles keep their typeface.
	 */
	public void setStatsTextEffect(Typeface tf, int style) {
		mushinTv.setTypeface(tf, style);
		quietEyeTv.setTypeface(tf, style);
		baselineTv.setTypeface(tf, style);
	}

    /**
     * Sets a color of stats text.
     */
    public void setTextColor(int color) {
        // Both the values and their titles get the same color.
        mushinTv.setTextColor(color);
        quietEyeTv.setTextColor(color);
        baselineTv.setTextColor(color);

        mushinTitleTv.setTextColor(color);
        quietEyeTitleTv.setTextColor(color);
        baselineTitleTv.setTextColor(color);
    }

    /**
     * Returns the inner LinearLayout from the inflated layout, not this view; MevoGalriNixWidget
     * sets its orientation. It is null in the layout editor preview.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
