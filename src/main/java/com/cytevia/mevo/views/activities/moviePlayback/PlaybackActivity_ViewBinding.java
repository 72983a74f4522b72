/*
 * Attaches the playback activity's views to its fields by resource id and later detaches them:
 * construction looks up each required view and stores it on the target, and unbind nulls the same
 * fields and can run only once.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.GridOverlayLayout;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.TopBarView;

public class PlaybackActivity_ViewBinding implements Unbinder
{
	private PlaybackActivity target;

	@UiThread
	public PlaybackActivity_ViewBinding(PlaybackActivity target)
	{
		// Searches from the window's decor view, so every view in the activity's content can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PlaybackActivity_ViewBinding(PlaybackActivity target, View source)
	{
		this.target = target;

		// Each lookup throws if the id is absent or the view is not of the stated type; the quoted
		// text names the field in that error message.
		target.optionBarView = Utils.findRequiredViewAsType(source, R.id.playback_activity_right_bar, "field 'optionBarView'", OptionBarView.class);
		target.topBarView = Utils.findRequiredViewAsType(source, R.id.playback_activity_top_bar, "field 'topBarView'", TopBarView.class);
		target.gridOverlayLayout = Utils.findRequiredViewAsType(source, R.id.playback_activity_grid_overlay, "field 'gridOverlayLayout'", GridOverlayLayout.class);
		target.rootContainer = Utils.findRequiredViewAsType(source, R.id.playback_activity_root_container, "field 'rootContainer'", RelativeLayout.class);
		target.touchCatcher = Utils.findRequiredView(source, R.id.playback_activity_touch_catcher, "field 'touchCatcher'");
		target.noResult = Utils.findRequiredView(source, R.id.playback_activity_no_result_tv, "field 'noResult'");
	}

	@Override
	@CallSuper
	public void unbind()
	{
		PlaybackActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before nulling the fields makes any second unbind hit the exception
		// above.
		this.target = null;

		target.optionBarView = null;
		target.topBarView = null;
		target.gridOverlayLayout = null;
		target.rootContainer = null;
		target.touchCatcher = null;
		target.noResult = null;
	}
}
