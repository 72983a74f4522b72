package com.cytevia.galrinix.model;

import android.util.JsonReader;
import android.util.Log;

import com.cytevia.galrinix.interfaces.GalriNixTriggerListener;
import com.cytevia.galrinix.utils.Timestamp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the data last recorded (N seconds before and M seconds after trigger).
 */
public class GalriNixData implements GalriNixTriggerListener {
    /**
     * The data keeps at least twice the pre and post time, so the trigger window is usually still
     * in memory when the timer fires.
     */
    private final String TAG = GalriNixData.class.getSimpleName();
    private CopyOnWriteArrayList<GalriNixSample> samples;
    private double recordingPreTime;
    private double recordingPostTime;
    private double baseline;
    private String firmwareVersion;
    private String SDKVersion;
    private boolean readOnly;
    private GalriNixTrigger trigger;
    private CopyOnWriteArrayList<GalriNixTriggerListener> postTriggerListeners;
    protected double playbackTimestamp = 0;
    private Object extraData;

    /**
     * Only the sample list is carried over from oldData. Times, versions and baseline come from
     * the configuration, and the trigger starts out fresh and writable.
     */
    public GalriNixData(GalriNixConfiguration configuration, GalriNixData oldData) {
        samples = new CopyOnWriteArrayList<>();

        if (oldData != null) {
            samples.addAll(oldData.getSamples());
        }

        updateConfiguration(configuration);

        // This also makes this object the trigger's listener, so onFinishedRecording runs here
        // when the post time runs out.
        resetTrigger();

        postTriggerListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * The sample list is new but holds the same sample objects. The trigger object is shared, not
     * rebuilt. Listeners are not carried over.
     */
    public GalriNixData(GalriNixData data) {
        samples = new CopyOnWriteArrayList<>();
        samples.addAll(data.getSamples());
        recordingPreTime = data.getRecordingPreTime();
        recordingPostTime = data.getRecordingPostTime();
        baseline = data.getBaseline();
        firmwareVersion = data.getFirmwareVersion();
        SDKVersion = data.getSDKVersion();
        readOnly = data.isReadOnly();
        trigger = data.getTrigger();
        playbackTimestamp = data.getPlaybackTimestamp();
        extraData = data.getExtraData();
        postTriggerListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Fields missing from the stream keep their defaults, and samples stays unset if there is no
     * Data key.
     */
    public GalriNixData(InputStream stream) throws IOException {
        // Read the stored JSON recording.
        JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("Data")) {
                    samples = new CopyOnWriteArrayList<>();
                    // Each stored sample ends in ";", so the split yields one entry per sample.
                    // Java drops the trailing empty piece.
                    String[] data = reader.nextString().split(";");
                    for (String entry : data) {
                        GalriNixSample sample = new GalriNixSample(entry);
                        samples.add(sample);
                    }

                    if (samples.size() > 0) {
                        // Playback starts at the first stored sample.
                        playbackTimestamp = samples.get(0).getTimestamp();
                    }
                } else if (name.equals("Firmware")) {
                    firmwareVersion = reader.nextString();
                } else if (name.equals("SDK")) {
                    SDKVersion = reader.nextString();
                } else if (name.equals("Baseline")) {
                    baseline = reader.nextDouble();
                } else if (name.equals("TriggerTimestamp")) {
                    // A loaded trigger counts as already fired and has no listener, so fireTrigger
                    // on it always returns false.
                    trigger = new GalriNixTrigger();
                    trigger.setTriggerTimestamp(reader.nextDouble());
                    trigger.setTriggered(true);
                } else if (name.equals("PreTime")) {
                    recordingPreTime = reader.nextDouble();
                } else if (name.equals("PostTime")) {
                    recordingPostTime = reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            // A parse error is only printed. The object keeps whatever was read before the error.
            e.printStackTrace();
        } finally {
            reader.close();
            // Loaded data is always read-only, even when reading failed partway.
            readOnly = true;
        }
    }

    public GalriNixData(GalriNixConfiguration configuration) {
        this(configuration, null);
    }

    /**
     * Updates the recording times, versions and baseline from the given configuration.
     *
     * @param configuration the configuration to take the new values from.
     */
    public void updateConfiguration(GalriNixConfiguration configuration) {
        recordingPostTime = configuration.getRecordPostTime();
        recordingPreTime = configuration.getRecordPreTime();

        SDKVersion = configuration.getSDKVersion();
        firmwareVersion = configuration.getFWVersion();

        baseline = configuration.getGain();
    }

    public void resetTrigger() {
        trigger = new GalriNixTrigger();
        trigger.setListener(this);

        readOnly = false;
    }

    /**
     * Adds a new sample unless this data is read only or the sample equals the newest one.
     * The oldest sample is discarded once it is older than twice the total recording time.
     *
     * @param sample the new sample to handle.
     * @return true if the sample was added to this data set.
     */
    public boolean insertSample(GalriNixSample sample) {
        // Once the data is frozen, live samples are ignored.
        if (readOnly) return false;
        if (samples.size() > 0) {
            GalriNixSample newestSample = samples.get(samples.size() - 1);
            // Duplicates are checked only against the newest sample, using equals on the first
            // eight sensor fields. A repeat with a newer timestamp is therefore dropped.
            if (!sample.equals(newestSample)) {
                samples.add(sample);
                GalriNixSample oldestSample = samples.get(0);
                // The buffer covers twice the total time. For example, pre 2 and post 3 keep
                // samples newer than now minus 10. At most one sample is removed per insert.
                if (oldestSample.getTimestamp() < Timestamp.now() - (recordingPostTime + recordingPreTime) * 2) {
                    samples.remove(0);
                }
                return true;
            }
        } else {
            samples.add(sample);
            return true;
        }
        return false;
    }

    public GalriNixSample getNewestSample() {
        if (samples.size() > 0) {
            return samples.get(samples.size() - 1);
        } else {
            return null;
        }
    }

    public GalriNixSample getOldestSample() {
        if (samples.size() > 0) {
            return samples.get(0);
        } else {
            return null;
        }
    }

    /**
     * Live data shows the newest sample. Read-only data shows the sample in effect at the playback
     * timestamp.
     */
    public GalriNixSample getDisplaySample() {
        if (!isReadOnly()) {
            // Get the newest sample
            return getNewestSample();
        } else {
            // Get the sample based on replay time.
            // Return the older one if two candidates are available.
            if (samples.size() > 0) {
                // For timestamps 10, 11, 12 and playback 11.5, this returns the sample at 11. It
                // returns the newest sample when playback is at or past the newest timestamp or
                // there is only one sample.
                for (int i = 1; i < samples.size(); i++) {
                    if (playbackTimestamp < samples.get(i).getTimestamp()) {
                        return samples.get(i - 1);
                    }
                }
                return getNewestSample();
            }
        }

        return null;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * Rewinds the playback to the oldest sample available (start of data).
     */
    public void playbackRewind() {
        if (samples.size() > 0) {
            playbackTimestamp = getOldestSample().getTimestamp();
        }
    }

    /**
     * Steps the current playback timestamp back by one, not going before the oldest sample.
     */
    public void playbackStepBack() {
        if (samples.size() > 0) {
            // The step is a fixed 1 in timestamp units. The result is clamped to the oldest
            // sample.
            playbackTimestamp -= 1;

            if (playbackTimestamp < getOldestSample().getTimestamp()) {
                playbackTimestamp = getOldestSample().getTimestamp();
            }
        }
    }

    /**
     * Steps the current playback timestamp forward by the given amount, not going past the newest sample.
     *
     * @param seconds the amount to add to the playback timestamp.
     * @return false if there are no samples or the end of data was reached, true otherwise.
     */
    public boolean playbackStepForward(double seconds) {
        if (samples.size() > 0) {
            // The step is added as given. The false return tells the caller that playback hit the
            // end and was clamped there.
            playbackTimestamp += seconds;

            if (getNewestSample() != null && playbackTimestamp > getNewestSample().getTimestamp()) {
                playbackTimestamp = getNewestSample().getTimestamp();
                return false;
            }

            return true;
        }
        return false;
    }

    public void playbackStepForward() {
        if (samples.size() > 0) {
            playbackTimestamp += 1;

            if (playbackTimestamp > getNewestSample().getTimestamp()) {
                playbackTimestamp = getNewestSample().getTimestamp();
            }
        }
    }

    /**
     * Moves the playback to the newest sample (end of data).
     */
    public void playbackFastForward() {
        if (samples.size() > 0) {
            playbackTimestamp = getNewestSample().getTimestamp();
        }
    }

    /**
     * Read-only data cannot be triggered.
     */
    public boolean fireTrigger(double preTime) {
        if (readOnly) {
            return false;
        }

        if (trigger != null) {
            // Inform trigger about postTime to wait.
            trigger.setPostTime(recordingPostTime);
            return trigger.fireTrigger(preTime);
        }

        return false;
    }

    public CopyOnWriteArrayList<GalriNixSample> getSamples() {
        return samples;
    }

    public void setSamples(CopyOnWriteArrayList<GalriNixSample> samples) {
        this.samples = samples;
    }

    public double getRecordingPreTime() {
        return recordingPreTime;
    }

    public void setRecordingPreTime(double recordingPreTime) {
        this.recordingPreTime = recordingPreTime;
    }

    public double getRecordingPostTime() {
        return recordingPostTime;
    }

    public double getRecordingTotalTime() {
        return recordingPreTime + recordingPostTime;
    }

    public void setRecordingPostTime(double recordingPostTime) {
        this.recordingPostTime = recordingPostTime;
    }

    public double getBaseline() {
        return baseline;
    }

    public void setBaseline(double baseline) {
        this.baseline = baseline;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }

    public double getPlaybackTimestamp() {
        return playbackTimestamp;
    }

    public void setPlaybackTimestamp(double playbackTimestamp) {
        this.playbackTimestamp = playbackTimestamp;
    }

    public void addPostTriggerListener(GalriNixTriggerListener listener) {
        if (!postTriggerListeners.contains(listener)) {
            postTriggerListeners.add(listener);
        }
    }

    public void removePostTriggerListener(GalriNixTriggerListener listener) {
        postTriggerListeners.remove(listener);
    }

    public void removeAllPostTriggerListeners() {
        postTriggerListeners.clear();
    }

    public GalriNixTrigger getTrigger() {
        return trigger;
    }

    /**
     * Makes this data object readonly.
     * If this is set no further data can be added to this object.
     */
    public void setReadOnly() {
        readOnly = true;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String toJSON() throws JSONException {
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() throws JSONException {
        // Collect the sample values.
        StringBuilder sampleString = new StringBuilder();
        // Each sample ends with ";", so the concatenation is the same list that the stream
        // constructor splits.
        for (GalriNixSample sample : samples) {
            sampleString.append(sample.toJSON());
        }

        // Include historical information.
        JSONObject object = new JSONObject();
        object.put("Data", sampleString.toString());
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
        object.put("TriggerTimestamp", String.format(Locale.ENGLISH, "%.4f", trigger.getTriggerTimestamp()));
        object.put("PreTime", recordingPreTime);
        object.put("PostTime", recordingPostTime);
        if (firmwareVersion != null) {
            object.put("Firmware", firmwareVersion);
        } else {
            // Missing versions are stored as empty strings rather than left out.
            object.put("Firmware", "");
        }
        if (SDKVersion != null) {
            object.put("SDK", SDKVersion);
        } else {
            object.put("SDK", "");
        }
        object.put("Baseline", baseline);
        return object;
    }

    /**
     * Called by the trigger once the post time has elapsed.
     */
    @Override
    public void onFinishedRecording(GalriNixData data) {
        // Copy all important data into a new object.
        GalriNixData triggerData = new GalriNixData(this);

        // Mark the object read only -> no further changes allowed.
        triggerData.setReadOnly();

        // The trigger timestamp already had the caller's preTime subtracted when the trigger
        // fired.
        double triggerTimestamp = triggerData.getTrigger().getTriggerTimestamp();
        // For trigger 100, pre 2 and post 3, the kept window is 98 to 103.
        double earliestDataTimestamp = triggerTimestamp - triggerData.getRecordingPreTime();
        double latestDataTimestamp = triggerTimestamp + triggerData.getRecordingPostTime();

        GalriNixSample preTimeSample = null;

        for (int i = 0; i < triggerData.getSamples().size(); i++) {
            // The loop keeps overwriting, so this ends on the last sample before the window, which
            // holds the state at the window start.
            if (triggerData.getSamples().get(i).getTimestamp() < earliestDataTimestamp) {
                preTimeSample = triggerData.getSamples().get(i);
            }
        }

        CopyOnWriteArrayList<GalriNixSample> cleanSamples = new CopyOnWriteArrayList<>();
        for (int i = 0; i < triggerData.getSamples().size(); i++) {
            GalriNixSample sample = triggerData.getSamples().get(i);
            // Both window bounds are inclusive.
            if (sample.getTimestamp() >= earliestDataTimestamp && sample.getTimestamp() <= latestDataTimestamp) {
                cleanSamples.add(sample);
            }
        }

        triggerData.setSamples(cleanSamples);

        GalriNixSample startSample;
        if (preTimeSample != null) {
            // This is the last sample that has been recorded before the max pretime.
            // Its timestamp is earlier than trigger timestamp - record pretime.
            startSample = new GalriNixSample(preTimeSample);
            // The start sample keeps that sample's sensor values but moves it to the window start,
            // so playback has a value from the first moment.
            startSample.setTimestamp(earliestDataTimestamp);
        } else {
            // Without an earlier sample, the start sample has all sensor fields set to -1 and so
            // shows as disconnected.
            startSample = new GalriNixSample(earliestDataTimestamp);
        }

        triggerData.getSamples().add(0, startSample);

        // Add a sample at the end with timestamp end time.
        GalriNixSample endSample;
        // The end sample repeats this object's newest sample at the window end, so the recording
        // spans the full post time.
        endSample = new GalriNixSample(getNewestSample());
        endSample.setTimestamp(latestDataTimestamp);
        triggerData.getSamples().add(endSample);

        if (triggerData.getSamples().size() > 0) {
            triggerData.setPlaybackTimestamp(triggerData.getSamples().get(0).getTimestamp());
        }

        try {
            Log.d(TAG, toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Listeners get the trimmed copy, not this live object.
        for (GalriNixTriggerListener listener : postTriggerListeners) {
            listener.onFinishedRecording(triggerData);
        }
    }
}
