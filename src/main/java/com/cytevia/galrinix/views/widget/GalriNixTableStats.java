/*
 * Shows four stats from GalriNix data (mushin, overall score, quiet eye and baseline) in one
 * inflated layout. setGalriNix only registers this view as a data listener, so the texts stay
 * empty until the band reports a change. Each change is posted to the UI thread, where updateView
 * scores the display sample and writes the texts. Detaching from the window unregisters the
 * listener, and the typeface and color setters restyle values and titles.
 */
package com.cytevia.galrinix.views.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.utils.ScoreCalculator;
import com.cytevia.galrinix.utils.Timestamp;

/**
 * GalriNixTableStats lists all stats from GalriNix in one View.
 */
public class GalriNixTableStats extends LinearLayout implements GalriNixDataListener {

	private GalriNix galriNix;
	/**
	 * Cast to Activity in onGalriNixDataDidChange, so this view needs an Activity context or that
	 * cast throws ClassCastException.
	 */
	private Context context;

	private TextView mushinTv;
	private TextView scoreTv;
	private TextView quietEyeTv;
	private TextView baselineTv;
	private TextView mushinTitleTv;
	private TextView scoreTitleTv;
	private TextView quietEyeTitleTv;
	private TextView baselineTitleTv;

	public GalriNixTableStats(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public GalriNixTableStats(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}

	public GalriNixTableStats(Context context) {
		super(context);
		initUI(context);
	}
	
	private void initUI(Context context) {
		this.context = context;

		// Passing this as the root attaches the layout's children directly to this view, which is
		// why getReferencesToViews can search this view itself.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_focus_band_table_stats, this);

		// In the layout editor preview the lookups are skipped and every TextView field stays
		// null.
		if(isInEditMode())
			return;
		
		getReferencesToViews();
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

	private void getReferencesToViews() {
		mushinTv = (TextView) findViewById(R.id.view_focus_band_table_stats_mushin);
		scoreTv = (TextView) findViewById(R.id.view_focus_band_table_stats_score);
		quietEyeTv = (TextView) findViewById(R.id.view_focus_band_table_stats_eye);
		baselineTv = (TextView) findViewById(R.id.view_focus_band_table_stats_baseline);
		mushinTitleTv = (TextView) findViewById(R.id.view_focus_band_table_stats_mushin_title);
		scoreTitleTv = (TextView) findViewById(R.id.view_focus_band_table_stats_score_title);
		quietEyeTitleTv = (TextView) findViewById(R.id.view_focus_band_table_stats_eye_title);
		baselineTitleTv = (TextView) findViewById(R.id.view_focus_band_table_stats_baseline_title);
	}
	
	/**
	 * Only registers the listener, so the fields stay blank until the band reports a change.
	 * galriNix must not be null.
	 */
	public void setGalriNix(GalriNix galriNix) {
		this.galriNix = galriNix;
		setListeners();
	}

	private void setListeners() {
		galriNix.addGalriNixDataListener(this);
	}

	/**
	 * The callback thread is not fixed, so the text update is posted through the Activity to the
	 * UI thread.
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
		// A null display sample leaves the previous texts in place.
		GalriNixSample sample = data.getDisplaySample();

		if(sample != null)
		{
			// Scored the same way in every mode, with the flag false and the current time; unlike
			// GalriNixMevoStats, there is no mode check. The score is written back into the sample
			// itself.
			sample.setScore(ScoreCalculator.calculateScore(data, false, Timestamp.now()));
			mushinTv.setText(String.valueOf(sample.getScore().getMushinScore()));
			// The overall score is the one field GalriNixMevoStats lacks.
			scoreTv.setText(String.valueOf(sample.getScore().getScore()));
			quietEyeTv.setText(String.valueOf(sample.getScore().getQuietEyeScore()));
			// Rounded half up with no decimals, so a baseline of 57.5 shows as "58".
			baselineTv.setText(String.format("%.0f", data.getBaseline()));
		}
	}
	
	/**
	 * Only the four title fields change; setStatsTextEffect handles the values.
	 */
	public void setTitlesTextEffect(Typeface tf, int style) {
		mushinTitleTv.setTypeface(tf, style);
		scoreTitleTv.setTypeface(tf, style);
		quietEyeTitleTv.setTypeface(tf, style);
		baselineTitleTv.setTypeface(tf, style);
	}
	
	public void setStatsTextEffect(Typeface tf, int style) {
		mushinTv.setTypeface(tf, style);
		scoreTv.setTypeface(tf, style);
		quietEyeTv.setTypeface(tf, style);
		baselineTv.setTypeface(tf, style);
	}

    /**
     * Sets a color of stats text.
     */
    public void setTextColor(int color) {
        // Colors both the four values and their four titles.
        mushinTv.setTextColor(color);
        scoreTv.setTextColor(color);
        quietEyeTv.setTextColor(color);
        baselineTv.setTextColor(color);

        mushinTitleTv.setTextColor(color);
        scoreTitleTv.setTextColor(color);
        quietEyeTitleTv.setTextColor(color);
        baselineTitleTv.setTextColor(color);
    }
}
