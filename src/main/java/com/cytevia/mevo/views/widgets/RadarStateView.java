/*
 * Shows the radar state as a colored bar with a text label. It inflates its own layout and binds
 * the label and root. While attached to a window, it listens on the shared Otto bus for
 * RadarStatus events and RefreshStatusMsg posts, and both go through onConnectedStateChanged. On
 * attach it also shows the last state held by RadarManager, so the bar is current before any new
 * event arrives.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.squareup.otto.Subscribe;

public class RadarStateView extends LinearLayout {

    @BindView(R.id.view_radar_state_tv)
    TextView radarStateTv;

    @BindView(R.id.view_radar_state_root)
    LinearLayout rootLl;

    public RadarStateView(Context context) {
        super(context);
        init(context);
    }

    public RadarStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadarStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root adds the layout's children to this view, and the binding
        // fills radarStateTv and rootLl from them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_radar_state, this));

        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and unregistration on detach mean a detached view receives no bus
        // events.
        MainBus.getBus().register(this);
        onConnectedStateChanged(RadarManager.getInstance().getLastRadarState());
    }

    @Override
    protected void onDetachedFromWindow() {
        MainBus.getBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Sets the background color and label for each listed status. Ready changes nothing while
     * RecorderActivity.isProcessingData() is true, so the bar keeps its previous state. Detecting,
     * Disconnected, LowPower, Busy and Sleeping share one color and differ only in text.
     */
    @Subscribe
    public void onConnectedStateChanged(RadarStatus radarStatus) {
        // Skips the update when either view is not bound.
        if(rootLl != null && radarStateTv != null) {
            switch (radarStatus) {
                case Detecting:
                    rootLl.setBackgroundResource(R.color.colorPrimaryDark);
                    setTextOnView(radarStatus);
                    break;

                case Connecting:
                    rootLl.setBackgroundResource(R.color.orange_connecting);
                    setTextOnView(radarStatus);
                    break;

                case Connected:
                    rootLl.setBackgroundResource(android.R.color.holo_blue_dark);
                    setTextOnView(radarStatus);
                    break;

                case Ready:
                    if(!RecorderActivity.isProcessingData()) {
                        rootLl.setBackgroundResource(android.R.color.holo_green_light);
                        setTextOnView(radarStatus);
                    }
                    break;

                case Tracking:
                    rootLl.setBackgroundResource(android.R.color.holo_green_light);
                    setTextOnView(radarStatus);
                    break;

                case Disconnected:
                    rootLl.setBackgroundResource(R.color.colorPrimaryDark);
                    setTextOnView(radarStatus);
                    break;

                case LowPower:
                    rootLl.setBackgroundResource(R.color.colorPrimaryDark);
                    setTextOnView(radarStatus);
                    break;

                case Busy:
                    rootLl.setBackgroundResource(R.color.colorPrimaryDark);
                    setTextOnView(radarStatus);
                    break;

                case Sleeping:
                    rootLl.setBackgroundResource(R.color.colorPrimaryDark);
                    setTextOnView(radarStatus);
                    break;
            }
        }
    }

    private void setTextOnView(final RadarStatus radarStatus) {
        // Each status supplies its own string resource id for the label.
        radarStateTv.setText(getContext().getString(radarStatus.getDescriptionId()));
    }

    /**
     * Otto dispatches by event type, so posting a RefreshStatusMsg reaches this method and redraws
     * with the carried status.
     */
    @Subscribe
    public void refreshStatus(final RefreshStatusMsg refreshStatusMsg) {
        onConnectedStateChanged(refreshStatusMsg.getRadarStatus());
    }

    /**
     * Gives a refresh request its own event type on the bus, separate from plain RadarStatus
     * events.
     */
    public static class RefreshStatusMsg {

        private final RadarStatus radarStatus;

        public RefreshStatusMsg(final RadarStatus radarStatus) {
            this.radarStatus = radarStatus;
        }

        public RadarStatus getRadarStatus() {
            return radarStatus;
        }
    }
}
