/*
 * Builds a horizontal top bar that inflates the view_top_bar layout into itself and binds its
 * icons with ButterKnife. It also tracks which of four mode icons is highlighted and forwards taps
 * to a host-supplied TopBarInterface. The host drives it with setCurrentSelectedView, which swaps
 * icon drawables, and setVisibilityOptions, which picks a fixed visibility set for each screen
 * state. Both consult App.getAppType() to choose the golf or baseball variant. setListener must be
 * called before any tap reaches a click handler, because each handler calls the listener directly.
 * A tap on the radar state view shows an InfoDialog only when that listener is an
 * AppCompatActivity.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.dialogs.InfoDialog;

public class TopBarView extends LinearLayout {

    /**
     * Callbacks the host implements; each click handler below forwards to exactly one of them, and
     * the recording icon maps to onLiveClick.
     */
    public interface TopBarInterface {
        void onDoneClick();

        void onTableClick();

        void onHelpClick();

        void onPlaybackClick();

        void onTrajectoryClick();

        void onLiveClick();

        void onSettingsClick();
    }

    @BindView(R.id.view_top_bar_settings_iv)
    ImageView settingsIv;

    @BindView(R.id.view_top_bar_logo_iv)
    ImageView logoIv;

    @BindView(R.id.view_top_bar_close_iv)
    ImageView closeBtn;

    @BindView(R.id.view_top_bar_recording_iv)
    ImageView recordingIv;

    @BindView(R.id.view_top_bar_playback_iv)
    ImageView playbackIv;

    @BindView(R.id.view_top_bar_trajectory_iv)
    ImageView trajectoryIv;

    @BindView(R.id.view_top_bar_table_iv)
    ImageView tableIv;

    @BindView(R.id.view_top_bar_help_iv)
    ImageView helpBtn;

    @BindView(R.id.view_top_bar_shot_switch_view)
    NewShotSwitchView shotSwitchView;

    @BindView(R.id.view_top_bar_radar_state_view)
    RadarStateView radarStateView;

    /**
     * Target of every forwarded click; onRadarStateClick also casts it to an activity to get a
     * fragment manager.
     */
    private TopBarInterface listener;

    private Context context;

    /**
     * Screen states the host reports; each one maps to a fixed visibility set in showGolfButtons
     * or showBaseballButtons.
     */
    public enum OptionVisibility {
        InSession,
        OutOfSession,
        Settings,
        Home,
        Calendar
    }

    /**
     * The mode whose icon is drawn in its selected form; exactly one of the four is highlighted at
     * a time.
     */
    public enum CurrentSelectedView {
        Recording,
        Playback,
        Trajectory,
        Table
    }

    /**
     * Becomes Recording in init outside edit mode; setCurrentSelectedView replaces it.
     */
    private CurrentSelectedView currentSelectedView;

    public TopBarView(Context context) {
        super(context);
        init(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Inflating with this as root attaches the layout directly,
     * and binding must follow the inflate because the bound ids live in that layout.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_top_bar, this);
        ButterKnife.bind(this);

        // In the layout editor preview the method returns before setting a selection or loading
        // icons, which leaves currentSelectedView null there.
        if (isInEditMode()) {
            return;
        }
        currentSelectedView = CurrentSelectedView.Recording;
        updateIcons();
    }

    public void setCurrentSelectedView(CurrentSelectedView currentSelectedView) {
        this.currentSelectedView = currentSelectedView;
        updateIcons();
    }

    /**
     * Resets all four mode icons to their plain drawables, then swaps in the selected drawable for
     * the current mode only. Example: going from Playback to Table puts playbackIv back to
     * icon_review before tableIv gets icon_table_selected. Without the reset, two icons would stay
     * highlighted.
     */
    private void updateIcons() {
        // Only the recording icon has a separate baseball drawable; the other three icons are
        // shared by both app types.
        if (App.getAppType() == AppType.GOLF) {
            recordingIv.setImageResource(R.drawable.icon_record);
        } else {
            recordingIv.setImageResource(R.drawable.icon_baseball_record);
        }
        playbackIv.setImageResource(R.drawable.icon_review);
        trajectoryIv.setImageResource(R.drawable.icon_trajectory);
        tableIv.setImageResource(R.drawable.icon_table);

        switch (currentSelectedView) {
            case Recording:
                if (App.getAppType() == AppType.GOLF) {
                    recordingIv.setImageResource(R.drawable.icon_record_selected);
                } else {
                    recordingIv.setImageResource(R.drawable.icon_baseball_record_selected);
                }
                break;
            case Playback:
                playbackIv.setImageResource(R.drawable.icon_review_selected);
                break;
            case Trajectory:
                trajectoryIv.setImageResource(R.drawable.icon_trajectory_selected);
                break;
            case Table:
                tableIv.setImageResource(R.drawable.icon_table_selected);
                break;
        }
    }

    /**
     * Puts the close icon back to icon_close on every call, because the Calendar state replaces it
     * with icon_home. Without this, leaving Calendar would keep the home icon on the close button.
     */
    public void setVisibilityOptions(OptionVisibility optionVisibility) {
        closeBtn.setImageResource(R.drawable.icon_close);
        if (App.getAppType() == AppType.GOLF) {
            showGolfButtons(optionVisibility);
        } else {
            showBaseballButtons(optionVisibility);
        }
    }

    /**
     * Golf variant: the trajectory icon is shown in session, and the help icon is GONE in every
     * state.
     */
    private void showGolfButtons(OptionVisibility optionVisibility) {
        switch (optionVisibility) {
            case InSession:
                // The recording icon appears only while a current session exists and is not
                // sealed. INVISIBLE keeps its slot, so the other icons do not shift sideways.
                if (CurrentSessionManager.getCurrentSession() != null && !CurrentSessionManager.getCurrentSession().isSealed()) {
                    recordingIv.setVisibility(VISIBLE);
                } else {
                    recordingIv.setVisibility(INVISIBLE);
                }
                playbackIv.setVisibility(VISIBLE);
                trajectoryIv.setVisibility(VISIBLE);
                tableIv.setVisibility(VISIBLE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(GONE);
                // Shows the shot switch only in landscape and only if it is not already GONE. No
                // branch in this class turns a GONE switch visible again, so once hidden it stays
                // hidden unless code holding getShotSwitchView changes it.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(VISIBLE);
                } else {
                    shotSwitchView.setVisibility(GONE);
                }
                // Hides the logo in portrait; nothing in this class sets it back to VISIBLE.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    logoIv.setVisibility(GONE);
                }
                break;
            // Mode icons become INVISIBLE rather than GONE, so settings and close keep the same
            // positions they have in session.
            case OutOfSession:
                recordingIv.setVisibility(INVISIBLE);
                playbackIv.setVisibility(INVISIBLE);
                trajectoryIv.setVisibility(INVISIBLE);
                tableIv.setVisibility(INVISIBLE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(GONE);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
            // The settings icon hides itself while the settings screen is open, leaving close as
            // the only visible action.
            case Settings:
                recordingIv.setVisibility(INVISIBLE);
                playbackIv.setVisibility(INVISIBLE);
                trajectoryIv.setVisibility(INVISIBLE);
                tableIv.setVisibility(INVISIBLE);
                settingsIv.setVisibility(INVISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(GONE);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
            // GONE collapses the mode icons and the close button, so only the settings icon stays.
            case Home:
                recordingIv.setVisibility(GONE);
                playbackIv.setVisibility(GONE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(GONE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(GONE);
                helpBtn.setVisibility(GONE);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
            // Close stays visible but shows the home icon; setVisibilityOptions restores
            // icon_close on the next call.
            case Calendar:
                recordingIv.setVisibility(GONE);
                playbackIv.setVisibility(GONE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(GONE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(GONE);
                closeBtn.setImageResource(R.drawable.icon_home);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    /**
     * Baseball variant of the same table. Trajectory is GONE in every state, help is visible in
     * Settings, Home and Calendar, and the Settings state removes the settings icon with GONE
     * instead of INVISIBLE.
     */
    private void showBaseballButtons(OptionVisibility optionVisibility) {
        switch (optionVisibility) {
            case InSession:
                if (CurrentSessionManager.getCurrentSession() != null && !CurrentSessionManager.getCurrentSession().isSealed()) {
                    recordingIv.setVisibility(VISIBLE);
                } else {
                    recordingIv.setVisibility(INVISIBLE);
                }
                playbackIv.setVisibility(VISIBLE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(VISIBLE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(GONE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(VISIBLE);
                } else {
                    shotSwitchView.setVisibility(GONE);
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    logoIv.setVisibility(GONE);
                }
                break;
            case OutOfSession:
                recordingIv.setVisibility(INVISIBLE);
                playbackIv.setVisibility(INVISIBLE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(INVISIBLE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(GONE);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
            case Settings:
                recordingIv.setVisibility(INVISIBLE);
                playbackIv.setVisibility(INVISIBLE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(INVISIBLE);
                settingsIv.setVisibility(GONE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(VISIBLE);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
            case Home:
                recordingIv.setVisibility(GONE);
                playbackIv.setVisibility(GONE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(GONE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(GONE);
                helpBtn.setVisibility(VISIBLE);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
            case Calendar:
                recordingIv.setVisibility(GONE);
                playbackIv.setVisibility(GONE);
                trajectoryIv.setVisibility(GONE);
                tableIv.setVisibility(GONE);
                settingsIv.setVisibility(VISIBLE);
                closeBtn.setVisibility(VISIBLE);
                helpBtn.setVisibility(VISIBLE);
                closeBtn.setImageResource(R.drawable.icon_home);
                if (shotSwitchView.getVisibility() != GONE) {
                    shotSwitchView.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    public void setListener(TopBarInterface listener) {
        this.listener = listener;
    }

    /**
     * Exposes the shot switch so the host can configure it; the visibility it is given decides
     * whether the landscape in-session branch can show it.
     */
    public NewShotSwitchView getShotSwitchView() {
        return shotSwitchView;
    }

    /**
     * Forwards directly to the listener, so setListener must have been called first.
     */
    @OnClick(R.id.view_top_bar_settings_iv)
    protected void onSettingsClick() {
        listener.onSettingsClick();
    }

    @OnClick(R.id.view_top_bar_close_iv)
    protected void onDoneClick() {
        listener.onDoneClick();
    }

    /**
     * The recording icon forwards to onLiveClick, not to a method named after recording.
     */
    @OnClick(R.id.view_top_bar_recording_iv)
    protected void onRecordingClick() {
        listener.onLiveClick();
    }

    @OnClick(R.id.view_top_bar_playback_iv)
    protected void onPlaybackClick() {
        listener.onPlaybackClick();
    }

    @OnClick(R.id.view_top_bar_trajectory_iv)
    protected void onTrajectoryClick() {
        listener.onTrajectoryClick();
    }

    @OnClick(R.id.view_top_bar_table_iv)
    protected void onTableClick() {
        listener.onTableClick();
    }

    @OnClick(R.id.view_top_bar_help_iv)
    protected void onHelpClick() {
        listener.onHelpClick();
    }

    /**
     * Returns quietly unless the listener is an AppCompatActivity, since the dialog needs its
     * support fragment manager. Disconnected or Detecting radar states produce a connect prompt;
     * every other state shows the connected title.
     */
    @OnClick(R.id.view_top_bar_radar_state_view)
    public void onRadarStateClick() {
        if(!(listener instanceof AppCompatActivity))
            return;
        AppCompatActivity activity = (AppCompatActivity)listener;

        RadarStatus lastState = RadarManager.getInstance().getLastRadarState();
        String title;
        String info;
        if(lastState == RadarStatus.Disconnected || lastState == RadarStatus.Detecting) {
            title = getContext().getString(R.string.connect_to_radar);
            info = getContext().getString(R.string.go_to_settings_select_devices_in_range);
        } else {
            title = getContext().getString(R.string.connected_radar);
            // Appends the connected radar after the label with a single space between them.
            info = getContext().getString(R.string.currently_connected_radar_name) + " "+  RadarManager.getInstance().getConnectedRadar();
        }

        InfoDialog dlg = InfoDialog.newInstance(title, info);

        // Shows the dialog with a null fragment tag, so it is not tagged for later lookup.
        dlg.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Passes the flag on to the seven icon views. The radar state view and the shot switch are
     * left out, so their clickability does not change here.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        settingsIv.setClickable(clickable);
        closeBtn.setClickable(clickable);
        recordingIv.setClickable(clickable);
        playbackIv.setClickable(clickable);
        trajectoryIv.setClickable(clickable);
        tableIv.setClickable(clickable);
        helpBtn.setClickable(clickable);
    }
}
