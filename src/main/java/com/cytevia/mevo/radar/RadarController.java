/*
 * Keeps the app-side view of the radar by listening on the shared Otto bus, and turns UI calls
 * into bus posts. Subscriber methods cache what arrives: status, firmware versions, battery state,
 * selected and connected device, and the detected radar list. Getters return those cached values.
 * Command methods post Action values or a club type. RadarManager.getInstance registers the
 * instance, so subscribers receive events only from then on. An Action posted here also reaches
 * saveLastSendAction when both use the same bus, and close relies on that.
 */
package com.cytevia.mevo.radar;

import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.OnValueChangeListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.Action;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.ConnectedRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectedMevoRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectedRadars;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.SelectedRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.AVRVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.BatteryState;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.AccountSettingsEnum;
import com.cytevia.mevo.settings.enums.ExtendedClubType;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * This class act as interface between UI and the radar bluetooth service.
 * Sends commands and receives responses over the Otto bus.
 * <p>
 * You get instance of this calling method
 * {@link RadarManager#getInstance()}
 */
public class RadarController {
    private static final String TAG = "RadarController";

    /**
     * Null until the first status event or an unregisterBtListener call.
     */
    private RadarStatus lastRadarState;
    /**
     * Records the last Action seen on the bus, whoever posted it; close reads it to avoid posting
     * Close twice in a row.
     */
    private Action lastSendAction;
    private final Bus bus;

    private String connectedRadar;
    private String selectedRadar;

    /**
     * Model firmware version
     */
    public String getDspVersion() {
        return dspVersion;
    }

    public String getAvrVersion() {
        return avrVersion;
    }

    /**
     * "-" is reported until version events arrive, and it is restored on disconnect.
     */
    private String dspVersion = "-";
    private String avrVersion = "-";

    private List<DetectedMevoRadar> mDetectedMevoRadars;
    private BatteryState lastBatteryState;

    /**
     * Use {@link RadarManager#getInstance()}
     */
    public RadarController() {
        bus = MainBus.getBus();
        // Every club type change in local settings is forwarded onto the bus as the raw changed
        // value, so bus subscribers for that value's type receive it, just as setClubType posts a
        // chosen type.
        LocalSettingsFactory.getInstance().
                getSetting(AccountSettingsEnum.ClubType).addOnValueChangeListener(new OnValueChangeListener() {
                    @Override
                    public void onValueChange(Object value) {
                        bus.post(value);
                    }
                }
        );
        //Initialize
        mDetectedMevoRadars = new ArrayList<>();
        // A neutral starting state (not charging, no external power, level 0) keeps the battery
        // getters from dereferencing null before the first BatteryState event.
        lastBatteryState = new BatteryState(false, false, (byte)0);
    }

    @Subscribe
    public void dspVersionReceived(DSPVersion dspVersion) {
        this.dspVersion = dspVersion.getValue();
    }

    @Subscribe
    public void avrVersionReceived(AVRVersion avrVersion) {
        this.avrVersion = avrVersion.getValue();
    }

    /**
     * Receive info about success or fail of detection mode change
     *
     * @param mode detection mode
     */
    @Subscribe
    public void detectionModeChanged(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode mode) {
        LoggerFS.radarLogger().d(TAG, mode.toString());
    }

    /**
     * Receive status changed message. (connect, disconnect)
     *
     * @param status connected / disconnected ...
     */
    @Subscribe
    public void radarStatusChanged(final RadarStatus status) {
        LoggerFS.radarLogger().d(TAG, status.toString());
        lastRadarState = status;
        // A disconnect clears the cached versions so old firmware strings are not reported for the
        // next radar. Any other status asks for a fresh detected-radar list, and the reply lands
        // in the DetectedRadarsResponse handler.
        if (status == RadarStatus.Disconnected) {
            //Reset version
            dspVersion = "-";
            avrVersion = "-";
        } else {
            bus.post(new DetectedRadars.DetectedRadarsRequest());
        }
    }

    /**
     * Log event of receive last send action.
     *
     * @param action last send action
     */
    @Subscribe
    public void saveLastSendAction(Action action) {
        LoggerFS.radarLogger().d(TAG, "Last send action: " + action.toString());
        lastSendAction = action;
    }

    /**
     * Save the selected radar
     *
     * @param radar Bluetooth radar device address
     */
    @Subscribe
    public void onSelectRadar(SelectedRadar radar) {
        selectedRadar = radar.getDevice();
    }

    /**
     * Save for later use (
     * {@link #getConnectedRadar()}
     * )
     *
     * @param radar Bluetooth radar device address
     */
    @Subscribe
    public void onConnectedRadar(ConnectedRadar radar) {
        connectedRadar = radar.getDevice();
    }

    @Subscribe
    public void onDetectedMevoRadars(DetectedRadars radars) {
        // Replaces rather than appends: the list is cleared first, so a null list in the event
        // leaves it empty.
        mDetectedMevoRadars.clear();
        if (radars.getDetectedMevoRadars() != null)
            mDetectedMevoRadars.addAll(radars.getDetectedMevoRadars());
    }

    @Subscribe
    public void onDetectedMevoRadars(DetectedRadars.DetectedRadarsResponse response) {
        mDetectedMevoRadars.clear();
        // Does the same replacement for the reply to the request posted on status change; only the
        // inner list is null-checked.
        if (response.getDetectedRadars().getDetectedMevoRadars() != null)
            mDetectedMevoRadars.addAll(response.getDetectedRadars().getDetectedMevoRadars());
    }

    @Subscribe
    public void onNewBatteryState(BatteryState batteryState) {
        lastBatteryState = batteryState;
    }

    public boolean isCharging() {
        return lastBatteryState.isCharging();
    }

    public boolean isExternalPowerConnected() {
        return lastBatteryState.isExternalPowerConnected();
    }


    /**
     * Returns the live list, which both handlers clear and refill in place, so callers see later
     * updates and need a copy for a stable snapshot.
     */
    public List<DetectedMevoRadar> getDetectedMevoRadars() {
        return mDetectedMevoRadars;
    }

    public byte getBatteryLevel() {
        return lastBatteryState.getLevel();
    }

    /**
     * @return current connected bluetooth radar device address
     */
    public String getConnectedRadar() {
        return connectedRadar;
    }

    /**
     * Otto calls this producer when a subscriber for ExtendedClubType registers, handing it the
     * current club type from account settings as its first value.
     */
    @Produce
    public ExtendedClubType startClubType() {
        return AccountSettings.getCurrentExtendedClubType();
    }

    /**
     * Open connection to radar
     */
    public void open() {
        bus.post(Action.Open);
    }

    /**
     * Detect available devices to shoot
     */
    public void detect() {
        bus.post(Action.DetectDevices);
    }

    /**
     * Close radar connection
     */
    public void close() {
        // Skips repeated closes: if the last Action seen was already Close, nothing is posted and
        // the selected device is kept. Otherwise Close is posted and the selected device is
        // forgotten.
        if (lastSendAction != Action.Close) {
            bus.post(Action.Close);
            //Reset selected radar
            this.selectedRadar = null;
        }
    }

    /**
     * Arm radar
     */
    public void arm() {
        bus.post(Action.Arm);
    }

    /**
     * Disarm radar
     */
    public void disarm() {
        bus.post(Action.Disarm);
    }

    public void singleDetectDevices() {
        bus.post(Action.SingleDetectDevices);
    }

    /**
     * Apply club type in radar
     */
    public void setClubType(ExtendedClubType clubType) {
        bus.post(clubType);
    }

    public void unregisterBtListener() {
        // The state is set locally before posting, so getLastRadarState reports Disconnected at
        // once even if no status event follows.
        lastRadarState = RadarStatus.Disconnected;
        bus.post(Action.UnregisterBtListener);
    }

    public void resendLastRadarStatus() {
        bus.post(Action.ResendLastRadarStatus);
    }

    public RadarStatus getLastRadarState() {
        return lastRadarState;
    }

    public Action getLastAction() {
        return lastSendAction;
    }

}
