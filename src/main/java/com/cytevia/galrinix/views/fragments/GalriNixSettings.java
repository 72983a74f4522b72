/*
 * A settings screen that shows recording times, gain, volume and four on/off switches, and writes
 * each user change to the shared configuration, to shared preferences or to the sound player. The
 * host must create it through newInstance, which stores the GalriNix and sound player in static
 * fields that every later step reads. onCreateView binds the views, fills them, attaches the
 * listeners and then registers for configuration and sound-player callbacks; removeListeners
 * undoes those registrations. Both callbacks redraw the switches on the UI thread through
 * loadValues or setGalriNixTonesSwitch, with guards so the redraw does not look like a user edit.
 */
package com.cytevia.galrinix.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.interfaces.GalriNixConfigurationListener;
import com.cytevia.galrinix.model.GalriNixConfiguration;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.galrinix.utils.player.players.GalriNixSoundPlayer;
import com.cytevia.galrinix.views.widget.DoubleButtonSwitcher;

public class GalriNixSettings extends BaseFragmentGalriNix implements GalriNixConfigurationListener,
        GalriNixSoundPlayer.GalriNixSoundPlayerObserver {

    /**
     * Static, so every instance of this fragment shares one GalriNix and one sound player; they
     * must be set before onCreateView, which uses them at once.
     */
    private static GalriNix galriNix;
    private static GalriNixSoundPlayer galriNixSoundPlayer;
    /**
     * Bundle key for the close-button flag, so the flag is stored in the fragment arguments
     * instead of only in a field.
     */
    private static final String CLOSE_BUTTON_KEY = "close_button_key";
    private GalriNixSettingsInterface galriNixSettingsInterface;
    private DoubleButtonSwitcher gaze;
    private DoubleButtonSwitcher quiteEye;
    private DoubleButtonSwitcher autoConnect;
    private DoubleButtonSwitcher tones;
    private SeekBar preRecord;
    private SeekBar postRecord;
    private SeekBar baseLine;
    private SeekBar volume;
    private TextView preRecordTv;
    private TextView postRecordTv;
    private TextView baseLineTv;
    private TextView volumeTv;
    private Button closed;

    private boolean showCloseButton;
    /**
     * Mirrors the tones switch as last applied, so notifyChangesInGalriNixSoundPlayer can skip a
     * redraw when the player already agrees with the screen.
     */
    private boolean isTones;
    /**
     * True only while loadValues sets the auto-connect switch, so that switch's listener ignores
     * the check it causes.
     */
    private boolean isLoadingAutoConnect;

    public interface GalriNixSettingsInterface {
        void onCloseSettingsClick();

        void onViewComplete();
    }

    /**
     * The two objects go into static fields rather than the bundle, so they are not part of the
     * saved arguments; only the boolean is.
     */
    public static GalriNixSettings newInstance(GalriNix galriNix, GalriNixSoundPlayer galriNixSoundPlayer, boolean showCloseButton) {
        GalriNixSettings.galriNix = galriNix;
        GalriNixSettings.galriNixSoundPlayer = galriNixSoundPlayer;
        Bundle args = new Bundle();
        args.putBoolean(CLOSE_BUTTON_KEY, showCloseButton);
        GalriNixSettings galriNixSettings = new GalriNixSettings();
        galriNixSettings.setArguments(args);
        return galriNixSettings;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are filled before the listeners are attached, so the setProgress calls in
        // firstSetupValues do not write preferences or the configuration.
        View view = inflater.inflate(R.layout.fragment_focus_band_settings_new, container, false);
        getReferencesForFields(view);
        firstSetupValues();
        initListeners();
        galriNix.getConfiguration().addGalriNixConfigurationListener(this);
        galriNixSoundPlayer.addObserver(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadValues(galriNix.getConfiguration());
    }

    /**
     * Each setMax runs before its setProgress because a SeekBar clamps progress to its current
     * max; a pre-record time of 90 would show as 60. The float times are cast to int for the bar,
     * which drops the fraction, while the label is formatted separately with no decimals.
     */
    private void firstSetupValues() {

        preRecord.setMax(60);
        preRecord.setProgress((int) galriNix.getConfiguration().getRecordPreTime());
        preRecordTv.setText(String.format("%.0f", galriNix.getConfiguration().getRecordPreTime()));

        postRecord.setMax(20);
        postRecord.setProgress((int) galriNix.getConfiguration().getRecordPostTime());
        postRecordTv.setText(String.format("%.0f", galriNix.getConfiguration().getRecordPostTime()));

        baseLine.setMax(70);
        baseLine.setProgress(galriNix.getConfiguration().getGain());
        baseLineTv.setText(String.format("%d", galriNix.getConfiguration().getGain()));

        gaze.setRadioButtons(this.getResources().getString(R.string.on), this.getResources().getString(R.string.off));
        quiteEye.setRadioButtons(this.getResources().getString(R.string.on), this.getResources().getString(R.string.off));
        autoConnect.setRadioButtons(this.getResources().getString(R.string.on), this.getResources().getString(R.string.off));
        tones.setRadioButtons(this.getResources().getString(R.string.on), this.getResources().getString(R.string.off));

        // The volume bar's range is the player's stream max, so a progress value can be passed
        // straight to setVolume.
        volume.setMax(galriNixSoundPlayer.getStreamMaxVolume());
        volume.setProgress(galriNixSoundPlayer.getCurrentVolume());
        volumeTv.setText(galriNixSoundPlayer.getVolumePercentage());

        // Goes through setGalriNixTonesSwitch, which detaches the tones listener, so showing the
        // stored state does not call setTonesOnOff or mute.
        setGalriNixTonesSwitch(galriNixSoundPlayer.isTonesOnOff());

    }

    private void initListeners() {

        // INVISIBLE keeps the button's layout space, unlike GONE; the click check below stops a
        // hidden button from closing the screen.
        closed.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCloseButton) {
                    galriNixSettingsInterface.onCloseSettingsClick();
                }
            }
        });

        preRecord.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Enforces a floor of 10 that the bar itself lacks: dragging to 3 calls
                // setProgress(10), which triggers this callback again with 10, and both calls then
                // store 10. The label beside the bar is not changed here; it is redrawn only by
                // loadValues.
                if (progress < 10) seekBar.setProgress(10);
                galriNix.getConfiguration().setRecordPreTime(seekBar.getProgress());
                GalriNixSharedPrefsManager.savePreRecordTime(seekBar.getProgress(), getActivity());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        postRecord.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Floor of 5 on the post-record time, handled as for pre-record: a value of 2 is
                // raised to 5 before it is stored.
                if (progress < 5) seekBar.setProgress(5);
                galriNix.getConfiguration().setRecordPostTime(seekBar.getProgress());
                GalriNixSharedPrefsManager.savePostRecordTime(seekBar.getProgress(), getActivity());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        baseLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Floor of 5 on the gain; the value is written to both the configuration and
                // preferences, so the gain is stored twice.
                if (progress < 5) seekBar.setProgress(5);
                galriNix.getConfiguration().setGain(seekBar.getProgress());
                GalriNixSharedPrefsManager.saveBaseLine(seekBar.getProgress(), getActivity());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the other bars, volume has no floor and is not saved here; the label is
                // reread from the player after the change.
                galriNixSoundPlayer.setVolume(progress);
                volumeTv.setText(galriNixSoundPlayer.getVolumePercentage());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        gaze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first button id means on and the second means off; any other id is ignored.
                // loadValues also fires this with the stored value, which saves the same value
                // again.
                if (checkedId == R.id.doubleButtonSwitcher1) {
                    GalriNixSharedPrefsManager.saveGazeState(true, getActivity());
                } else if (checkedId == R.id.doubleButtonSwitcher2) {
                    GalriNixSharedPrefsManager.saveGazeState(false, getActivity());
                }
            }
        });

        quiteEye.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.doubleButtonSwitcher1) {
                    GalriNixSharedPrefsManager.saveQuietEyeState(true, getActivity());
                } else if (checkedId == R.id.doubleButtonSwitcher2) {
                    GalriNixSharedPrefsManager.saveQuietEyeState(false, getActivity());
                }
            }
        });

        autoConnect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without this guard, a redraw from loadValues would clear the automatic-change
                // flag and rewrite preferences even though the user touched nothing.
                if (isLoadingAutoConnect) return;
                // Any manual choice, on or off, first turns off automatic changes to the
                // auto-connect state.
                galriNix.getConfiguration().setCanAutoConnectAutomaticallyChangeState(false);
                if (checkedId == R.id.doubleButtonSwitcher1) {
                    GalriNixSharedPrefsManager.saveAutoConnectState(true, getActivity());
                    galriNix.getConfiguration().setCanAutoConnect(true);
                } else if (checkedId == R.id.doubleButtonSwitcher2) {
                    GalriNixSharedPrefsManager.saveAutoConnectState(false, getActivity());
                    galriNix.getConfiguration().setCanAutoConnect(false);
                }
            }
        });

        tones.setOnCheckedChangeListener(onCheckedChangeListenerForTones);
    }

    /**
     * Posted to the UI thread because the configuration callback may not arrive on it. The
     * fragment must be attached, since getActivity() is dereferenced both here and inside the
     * runnable. Seek-bar positions are not reset here, only their labels and the switches.
     */
    private void loadValues(final GalriNixConfiguration configuration) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preRecordTv.setText(String.format("%.0f", configuration.getRecordPreTime()));
                postRecordTv.setText(String.format("%.0f", configuration.getRecordPostTime()));
                baseLineTv.setText(String.format("%d", configuration.getGain()));
                if (GalriNixSharedPrefsManager.isGazeOn(getActivity())) {
                    gaze.checkFirstButton();
                } else {
                    gaze.checkSecondButton();
                }
                if (GalriNixSharedPrefsManager.isQuietEyeOn(getActivity())) {
                    quiteEye.checkFirstButton();
                } else {
                    quiteEye.checkSecondButton();
                }
                // The flag is set and cleared inside the same runnable, so it covers only the
                // check calls between them.
                isLoadingAutoConnect = true;
                if (configuration.canAutoConnect()) {
                    autoConnect.checkFirstButton();
                } else {
                    autoConnect.checkSecondButton();
                }
                isLoadingAutoConnect = false;
            }
        });
    }

    /**
     * A field rather than an inline listener, so setGalriNixTonesSwitch can detach it and put back
     * the same instance.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListenerForTones = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The on button calls mute(true) and the off button calls mute(false), and isTones
            // records the choice for the observer check.
            if (checkedId == R.id.doubleButtonSwitcher1) {
                galriNixSoundPlayer.setTonesOnOff(true);
                galriNixSoundPlayer.mute(true);
                isTones = true;
            } else if (checkedId == R.id.doubleButtonSwitcher2) {
                galriNixSoundPlayer.setTonesOnOff(false);
                galriNixSoundPlayer.mute(false);
                isTones = false;
            }
        }
    };


    @Override
    void getReferencesForFields(View view) {
        // Needs the ids in the layout inflated in onCreateView; each field stays null if its id is
        // absent.
        closed = (Button) view.findViewById(R.id.fragment_focus_band_closed_settings);
        gaze = (DoubleButtonSwitcher) view.findViewById(R.id.fragment_focus_band_settings_gaze_switch);
        quiteEye = (DoubleButtonSwitcher) view.findViewById(R.id.fragment_focus_band_settings_quite_eye_switch);
        autoConnect = (DoubleButtonSwitcher) view.findViewById(R.id.fragment_focus_band_settings_auto_connect_switch);
        tones = (DoubleButtonSwitcher) view.findViewById(R.id.fragment_focus_band_settings_tones_switch);
        preRecord = (SeekBar) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_pre);
        postRecord = (SeekBar) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_post);
        baseLine = (SeekBar) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_base_line);
        volume = (SeekBar) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_volume);
        preRecordTv = (TextView) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_pre_tv);
        postRecordTv = (TextView) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_post_tv);
        baseLineTv = (TextView) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_base_line_tv);
        volumeTv = (TextView) view.findViewById(R.id.fragment_focus_band_settings_seek_bar_volume_tv);
    }

    @Override
    public void onGalriNixConfigurationDidChange(GalriNixConfiguration galriNixConfiguration, boolean shouldReconnect) {
        loadValues(galriNixConfiguration);
    }

    @Override
    public void notifyChangesInGalriNixSoundPlayer(boolean isTonesOn) {
        // A redraw happens only when the player's state differs from isTones. The new state is
        // then read again from the player instead of using the argument.
        if (isTonesOn != isTones) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setGalriNixTonesSwitch(galriNixSoundPlayer.isTonesOnOff());
                }
            });
        }
    }

    @Override
    void setInterfaceOnActivity(Activity activity) {
        // initListeners reads showCloseButton, so this must have run before onCreateView. A host
        // activity that does not implement GalriNixSettingsInterface fails here with a
        // ClassCastException.
        showCloseButton = getArguments().getBoolean(CLOSE_BUTTON_KEY);
        // Runs before the close click handler can fire, which calls this interface without a null
        // check.
        try {
            galriNixSettingsInterface = (GalriNixSettingsInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement galriNixSettingsInterface");
        }
    }

    private void setGalriNixTonesSwitch(boolean isTonesOn) {
        // The listener is removed during the programmatic check so that it does not push the same
        // state back to the player.
        tones.setOnCheckedChangeListener(null);
        if (isTonesOn) {
            isTones = true;
            tones.checkFirstButton();
        } else {
            isTones = false;
            tones.checkSecondButton();
        }
        tones.setOnCheckedChangeListener(onCheckedChangeListenerForTones);
    }

    @Override
    void notifyIsFragmentAdded() {
        // onViewComplete is reported only while the fragment is attached and is not being detached
        // or removed.
        if (isAdded() && !isDetached() && !isRemoving()) {
            galriNixSettingsInterface.onViewComplete();
        }
    }

    @Override
    void removeListeners() {
        // Removes this fragment from the objects in the static fields at call time, so they must
        // be the same ones it was added to in onCreateView.
        galriNix.getConfiguration().removeGalriNixConfigurationListener(this);
        galriNixSoundPlayer.removeObserver(this);
    }

    /**
     * Changes the instance for all settings fragments; call it before onCreateView so registration
     * and removal use the same object.
     */
    public void setGalriNix(GalriNix galriNix) {
        GalriNixSettings.galriNix = galriNix;
    }

    /**
     * Same rule as setGalriNix: a player swapped after onCreateView is not the one this fragment
     * observes.
     */
    public void setGalriNixSoundPlayer(GalriNixSoundPlayer galriNixSoundPlayer) {
        GalriNixSettings.galriNixSoundPlayer = galriNixSoundPlayer;
    }


    /**
     * Replaces the click handler set in initListeners, so the showCloseButton check no longer
     * applies. It needs onCreateView to have run, since closed is bound there.
     */
    public void setOnClickListenerOnCloseBtn(View.OnClickListener listener) {
        closed.setOnClickListener(listener);
    }

    /**
     * Overrides the visibility chosen from showCloseButton; the flag itself is unchanged, so the
     * original click handler still refuses to close when it is false.
     */
    public void setVisibleCloseBtn(int visibility) {
        closed.setVisibility(visibility);
    }
}
