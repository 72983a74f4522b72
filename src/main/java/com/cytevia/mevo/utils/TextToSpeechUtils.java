/*
 * Speaks the latest golf, hitting or pitching radar result aloud and announces when the radar
 * becomes ready, using the Android TextToSpeech engine. Setup runs in a fixed order:
 * onCreateActivity asks the system to check for voice data, onActivityResult creates the engine
 * when the check passes, and onInit picks a language and builds numberFormat. After that, callers
 * store a result with one of the setRadarResult overloads and call speak(), which builds a
 * sentence from the parameter chosen in GeneralSettings, converted with the shared
 * UnitConverterFactory. The readingParameter flag and the radarStatus/previousRadarStatus pair
 * stop the "ready" announcement from cutting into a result or repeating while the radar stays
 * ready. Every early exit from speak() that skips speech still calls the OnSpeakComplete listener,
 * except the branch where neither speech mode applies.
 */
package com.cytevia.mevo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.appcompat.app.AppCompatActivity;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.views.activities.settings.enums.BaseballTemplate;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.Unit;
import com.cytevia.unitsconverter.UnitConverter;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.squareup.otto.Bus;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TextToSpeechUtils implements TextToSpeech.OnInitListener {

    /**
     * Request code for the voice-data check; onActivityResult ignores any result whose request
     * code differs.
     */
    private int REQUEST_CODE = 0;
    public static final String TTS_ID = "1";
    public static final String TAG = TextToSpeechUtils.class.getSimpleName();
    private TextToSpeech textToSpeech;
    /**
     * Cached across all instances by isTTSSupported; null means the package manager has not been
     * queried yet.
     */
    private static Boolean isSupported;
    private AppCompatActivity activity;
    private RadarResult radarResult;
    private RadarHitResult radarHitResult;
    private RadarPitchResult radarPitchResult;

    private RadarStatus radarStatus;
    private RadarStatus previousRadarStatus;
    private NumberFormat numberFormat;
    private Locale deviceLocale;
    private Bus bus;
    private OnSpeakComplete onSpeakCompleteListener;
    /**
     * True from the moment a result is handed to the engine until its onDone callback;
     * readRadarState stays silent while it is set.
     */
    private boolean readingParameter = false;

    public interface OnSpeakComplete {
        void OnSpeakCompleted();
    }

    public void setOnSpeakCompleteListener(OnSpeakComplete onSpeakCompleteListener) {
        this.onSpeakCompleteListener = onSpeakCompleteListener;
    }

    /**
     * Only the exact locale "ja_JP" is changed, to the language-only Japanese locale, so the
     * availability check in onInit tests the language alone; any other locale is returned
     * unchanged.
     */
    private Locale toSpeechLocale(Locale locale) {

        if (locale.toString().equals("ja_JP"))
            locale = Locale.JAPANESE;

        LoggerFS.mainLogger().d(TAG, "Locale.getDefault() = " + locale);
        return locale;
    }

    /**
     * Registers on the bus immediately; onPause unregisters only when the engine was created.
     */
    public TextToSpeechUtils(AppCompatActivity activity, Bus bus) {
        this.activity = activity;
        this.bus = bus;
        bus.register(this);
    }

    public void onCreateActivity() {

        try {
            Intent checkTTSIntent = new Intent();
            checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The check runs in another activity, and its answer comes back through the activity
            // result callback to onActivityResult with the same REQUEST_CODE.
            activity.startActivityForResult(checkTTSIntent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            LoggerFS.mainLogger().e(TAG, "TTS not found/not supported exception.");
            // With no activity to handle the check, all three speech settings are switched off so
            // the rest of the class stays silent.
            GeneralSettings.setTextToSpeechState(false);
            GeneralSettings.setTextToSpeechRadarErrorState(false);
            GeneralSettings.setTextToSpeechRadarState(false);
        }


    }

    public void onActivityResult(int requestCode, int resultCode) {
        // isTTSSupported repeats the same intent lookup as onCreateActivity, but its answer is
        // cached after the first call.
        if (isTTSSupported(activity) && requestCode == REQUEST_CODE) {

            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {

                //TTS data is present, create the engine
                textToSpeech = new TextToSpeech(activity, this);

            } else {

                //TTS data is missing, ask the user to install it
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(installTTSIntent);

            }
        }
    }

    public void onPause() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            bus.unregister(this);
        }
    }

    @Override
    public void onInit(int status) {
        // The device locale is used when the engine returns LANG_AVAILABLE or a country-level
        // availability; any other answer falls back to US English. Both branches set numberFormat, and speak() returns
        // early while it is null, so nothing is spoken before init succeeds.
        if (status == TextToSpeech.SUCCESS) {

            deviceLocale = toSpeechLocale(Locale.getDefault());

            if (textToSpeech.isLanguageAvailable(deviceLocale) >= TextToSpeech.LANG_AVAILABLE) {

                textToSpeech.setLanguage(deviceLocale);
                numberFormat = NumberFormat.getNumberInstance(deviceLocale);
                LoggerFS.mainLogger().d(TAG, "onInit / isLanguageAvailable / Locale = " + deviceLocale.toString());
            } else {

                textToSpeech.setLanguage(Locale.US);
                numberFormat = NumberFormat.getNumberInstance(Locale.US);
                LoggerFS.mainLogger().d(TAG, "onInit / Locale = " + Locale.US.toString());
            }

            //slightly slower rate for clearer pronunciation
            textToSpeech.setSpeechRate(0.9f);
            // One fraction digit is the default for every spoken number; the SMASH branch raises
            // it to two and restores it afterwards because this formatter is shared.
            numberFormat.setMaximumFractionDigits(1);


        } else if (status == TextToSpeech.ERROR) {
            // The if has no braces and governs the whole dialog statement, so the dialog appears
            // only when result speech is enabled, and confirming it turns that setting off.
            if (GeneralSettings.getTextToSpeechState())
            InfoDialog.newInstance(activity.getString(R.string.error),
                    activity.getString(R.string.error_create_text_to_speech),
                    () -> {
                        GeneralSettings.setTextToSpeechState(false);
                    })
                    .show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * The three overloads each store one kind of result; buildStringToSpeak checks golf first,
     * then hitting, then pitching, so a result of an earlier kind that is still set wins over a
     * later one.
     */
    public void setRadarResult(RadarResult result) {
        radarResult = result;
    }

    public void setRadarResult(RadarHitResult result) {
        radarHitResult = result;
    }

    public void setRadarResult(RadarPitchResult result) {
        radarPitchResult = result;
    }

    public void speak() {
        // Neither result speech nor error speech is enabled, so the caller is told that speaking
        // is finished at once.
        if (!GeneralSettings.getTextToSpeechState() && !GeneralSettings.getTextToSpeechRadarErrorState()) {
            if (onSpeakCompleteListener != null) onSpeakCompleteListener.OnSpeakCompleted();
            return;
        }
        String theStringToSpeak;
        if (!isResultsNotNull()) {
            if (onSpeakCompleteListener != null) onSpeakCompleteListener.OnSpeakCompleted();
            return;
        }

        // numberFormat is set only in a successful onInit, so a null value means the engine is not
        // ready yet.
        if (numberFormat == null) {
            if (onSpeakCompleteListener != null) onSpeakCompleteListener.OnSpeakCompleted();
            return;
        }

        // The error phrase is chosen when error speech is on and any stored result reports itself
        // invalid; the parameter sentence needs result speech on and no invalid result. Otherwise
        // the method returns without speaking and without calling the listener.
        if (GeneralSettings.getTextToSpeechRadarErrorState() && isResultsInvalid()) {
            theStringToSpeak = activity.getString(R.string.error_status);
        } else if (GeneralSettings.getTextToSpeechState() && !isResultsInvalid()) {
            theStringToSpeak = buildStringToSpeak();
        } else return;

        if (textToSpeech != null) {
            // A new progress listener is installed for each spoken result and removes itself in
            // onDone, so the later "ready" utterance, which uses the same TTS_ID, does not start
            // this chain again.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                    LoggerFS.mainLogger().d(TAG, "oncomplete");
                    if (onSpeakCompleteListener != null) {
                        onSpeakCompleteListener.OnSpeakCompleted();
                    }
                    // Clearing the flag before the timer fires is what lets readRadarState speak
                    // the delayed "ready" phrase.
                    readingParameter = false;
                    textToSpeech.setOnUtteranceProgressListener(null);
                    // A new Timer is created after each completed result; the task runs one second
                    // later on the timer's thread and still passes through every check in
                    // readRadarState.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            readRadarState(activity.getString(R.string.ready));
                        }
                    };
                    timer.schedule(task, 1000);

                }

                @Override
                public void onError(String utteranceId) {

                }
            });
        }

        if (textToSpeech != null && theStringToSpeak != null) {
            // QUEUE_FLUSH drops anything already queued or playing, including a pending "ready"
            // phrase, before the result is read.
            textToSpeech.speak(theStringToSpeak, TextToSpeech.QUEUE_FLUSH, null, TTS_ID);
            readingParameter = true;
        }

    }

    public void readRadarState(String theStringToSpeak) {
        if (!GeneralSettings.getTextToSpeechRadarState()) return;

        // Speaks only on a change into Ready, meaning the state before the last setRadarState call
        // was not Ready, and only while no result is being read and the engine is idle. For
        // example, Ready followed by Ready stays silent.
        if (radarStatus == RadarStatus.Ready && textToSpeech != null && theStringToSpeak != null
                && !readingParameter && previousRadarStatus != RadarStatus.Ready && !isSpeaking()) {
            textToSpeech.speak(theStringToSpeak, TextToSpeech.QUEUE_FLUSH, null, TTS_ID);
            LoggerFS.mainLogger().d(TAG, "readRadarState = " + theStringToSpeak);
        }
    }


    private String buildStringToSpeak() {
        String stringToSpeak = "";

        if (radarResult != null) {
            stringToSpeak = getGolfText();
        } else if (radarHitResult != null) {
            stringToSpeak = getHittingText();
        } else if (radarPitchResult != null) {
            stringToSpeak = getPitchingText();
        }


        LoggerFS.mainLogger().d(TAG, "buildStringToSpeak = " + stringToSpeak);
        return stringToSpeak;
    }

    private String getGolfText() {
        GolfTemplateEnum param = GeneralSettings.getTextToSpeechParameter();
        String stringToSpeak = "";
        String parameterName;
        parameterName = activity.getString(GeneralSettings.getTextToSpeechParameter().getStringResource());
        stringToSpeak += parameterName;
        stringToSpeak += " " + activity.getString(R.string.is) + " ";

        UnitConverter converter = UnitConverterFactory.getConverterInstance();

        switch (param) {
            case BALL_SPEED:
                if (isNumberInvalid(radarResult.getBallSpeed())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                // The double is turned into a Float through its string form, converted from metric
                // with one fraction digit, then spoken through getFormattedNumber.
                stringToSpeak += getFormattedNumber(convertNumber(AvailableParam.BALL_SPEED, Float.valueOf(String.valueOf(radarResult.getBallSpeed())), 1), AvailableParam.BALL_SPEED);
                break;
            case CARRY:
                if (isNumberInvalid(radarResult.getCarryDistance())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(AvailableParam.CARRY_DISTANCE, Float.valueOf(String.valueOf(radarResult.getCarryDistance())), 1), AvailableParam.CARRY_DISTANCE);
                break;
            case CLUB_SPEED:
                if (isNumberInvalid(radarResult.getClubHeadSpeed())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(AvailableParam.CLUBHEAD_SPEED, Float.valueOf(String.valueOf(radarResult.getClubHeadSpeed())), 1),
                        AvailableParam.CLUBHEAD_SPEED);
                break;
            case LAUNCH:
                if (isNumberInvalid(radarResult.getLaunchAngle())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                // Launch angle is not converted; the raw value is formatted directly and followed
                // by the degree unit string.
                stringToSpeak += numberFormat.format(Float.valueOf(String.valueOf(radarResult.getLaunchAngle())));
                stringToSpeak += " " + activity.getString(R.string.unit_deg);
                break;
            case SMASH:
                if (isNumberInvalid(radarResult.getSmashFactor())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                // Smash factor is rounded to two digits. For example, 1.4873 becomes 1.49 and is
                // read as "1 point 49", using the localized word for point.
                float theFloat = UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.SMASH, new Float(radarResult.getSmashFactor()), 2);
                numberFormat.setMaximumFractionDigits(2);
                String stringFloat = numberFormat.format(theFloat);
                numberFormat.setMaximumFractionDigits(1);
                stringToSpeak += stringFloat.replace(".", " " + activity.getString(R.string.point) + " ");
                break;
            case SPIN_RATE:
                if (isNumberInvalid(radarResult.getSpin())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(AvailableParam.SPIN, Float.valueOf(String.valueOf(radarResult.getSpin())), 0), AvailableParam.SPIN);
                break;
            case FLIGHT_TIME:
                if (isNumberInvalid(radarResult.getFlightTime())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                // Flight time uses the converter's own formatting instead of numberFormat. After
                // the seconds word is added, every comma in the whole sentence is replaced by the
                // spoken word for point.
                stringToSpeak += converter.convertFromMetricFormattedWithoutUnit(param.getParam(),
                        new Float(radarResult.getFlightTime()), 1);
                stringToSpeak += " " + activity.getString(R.string.second);
                stringToSpeak = stringToSpeak.replace(",", " " + activity.getString(R.string.point) + " ");
                break;
            case HEIGHT:
                if (isNumberInvalid(radarResult.getHeight())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(AvailableParam.HEIGHT, Float.valueOf(String.valueOf(radarResult.getHeight())), 0), AvailableParam.HEIGHT);
                break;
            default:
                break;
        }

        return stringToSpeak;
    }

    /**
     * Works the same way as the golf text for the hitting parameter chosen in settings, with the
     * unit taken from the parameter's own mapping.
     */
    private String getHittingText() {
        String stringToSpeak = "";
        String parameterName;
        BaseballTemplate.Hitting param = GeneralSettings.getHittingTextToSpeechParameter();
        parameterName = activity.getString(param.getStringResource());
        stringToSpeak += parameterName;
        stringToSpeak += " " + activity.getString(R.string.is) + " ";

        switch (param) {
            case CARRY_DISTANCE:
                if (isNumberInvalid(radarHitResult.getCarryDistance())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                } else
                    stringToSpeak += getFormattedNumber(convertNumber(param.getParam(), radarHitResult.getCarryDistance().floatValue(), 1), param.getParam());
                break;
            case EXIT_SPEED:
                if (isNumberInvalid(radarHitResult.getExitSpeed())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(param.getParam(), radarHitResult.getExitSpeed().floatValue(), 1), param.getParam());
                break;
            case LAUNCH_ANGLE:
                if (isNumberInvalid(radarHitResult.getLaunchElev())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(param.getParam(), radarHitResult.getLaunchElev().floatValue(), 1), param.getParam());
                break;
        }
        return stringToSpeak;
    }

    private String getPitchingText() {
        LoggerFS.mainLogger().d(TAG, radarPitchResult.toString());
        String stringToSpeak = "";
        String parameterName;
        BaseballTemplate.Pitching param = GeneralSettings.getPitchingTextToSpeechParameter();
        parameterName = activity.getString(param.getStringResource());
        stringToSpeak += parameterName;
        stringToSpeak += " " + activity.getString(R.string.is) + " ";
        switch (param) {
            case PITCH_SPEED:
                if (isNumberInvalid(radarPitchResult.getLaunchSpeed())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                stringToSpeak += getFormattedNumber(convertNumber(param.getParam(), radarPitchResult.getLaunchSpeed().floatValue(), 1), param.getParam());
                break;


            case PITCH_SPIN:
                if (isNumberInvalid(radarPitchResult.getSpin())) {
                    stringToSpeak += activity.getString(R.string.not_deteced);
                    break;
                }
                // Spin is converted with no fraction digits, so it is read as a whole number.
                stringToSpeak += getFormattedNumber(convertNumber(param.getParam(), radarPitchResult.getSpin().floatValue(), 0), param.getParam());
                break;

        }
        return stringToSpeak;
    }

    /**
     * Also true when no result of any kind is stored, so the getters are never called on an empty
     * state.
     */
    private boolean isNumberInvalid(Double number) {
        return !isResultsNotNull() ||
                number == null ||
                number.isNaN();
    }

    private float convertNumber(AvailableParam param, Float number, int fractionDigits) {
        // Baseball carry shown in feet is rounded to a whole number; every other case keeps the
        // requested number of digits. For example, 98.64 ft is read as 99, while 98.64 m keeps one
        // digit and is read as 98.6.
        if (param == AvailableParam.CARRY_DISTANCE && App.getAppType() == AppType.BASEBALL && UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.CARRY_DISTANCE) == Unit.ft) {
            return UnitConverterFactory.getConverterInstance().convertFromMetric(
                    param, number, 0);
        } else {
            return UnitConverterFactory.getConverterInstance().convertFromMetric(
                    param, number, fractionDigits);
        }
    }

    /**
     * Uses the shared formatter, so the number has at most one fraction digit and follows the
     * locale's grouping. Only "." is replaced by the literal English word "point", so in the US
     * locale 152.37 is read as "152 point 4" followed by the unit.
     */
    private String getFormattedNumber(float originalNumber, AvailableParam param) {
        String formattedString = numberFormat.format(originalNumber);
        formattedString = formattedString.replace(".", " " + "point" + " ");
        formattedString += " " + getParamUnitString(param);
        return formattedString;
    }

    /**
     * The converter's display abbreviations for m/s, km/h and metres are matched against the app's
     * own strings and swapped for their spoken versions; any other unit is returned as displayed.
     */
    private String getParamUnitString(AvailableParam param) {
        String paramUnit = UnitConverterFactory.getConverterInstance().getParamUnitString(param);
        if (paramUnit.equals(activity.getString(R.string.unit_mps))) {
            return activity.getString(R.string.unit_mps_read);
        } else if (paramUnit.equals(activity.getString(R.string.unit_kph))) {
            return activity.getString(R.string.unit_kph_read);
        } else if (paramUnit.equals(activity.getString(R.string.unit_m))) {
            return activity.getString(R.string.unit_m_read);
        }

        return paramUnit;
    }

    public void setRadarState(RadarStatus state) {
        // Keeps the old state so readRadarState can tell a new change into Ready from a repeated
        // Ready.
        previousRadarStatus = radarStatus;
        this.radarStatus = state;
    }

    private boolean isResultsNotNull() {
        return radarResult != null ||
                radarPitchResult != null ||
                radarHitResult != null;

    }

    /**
     * True if any stored result reports itself invalid, even when a result of another kind is
     * valid.
     */
    private boolean isResultsInvalid() {
        return (radarResult != null && radarResult.isInvalid()) ||
                (radarPitchResult != null && radarPitchResult.isInvalid()) ||
                (radarHitResult != null && radarHitResult.isInvalid());
    }

    /**
     * The first answer is stored in the static isSupported and returned from then on, so a voice
     * engine installed later is not detected while the process runs.
     */
    public static boolean isTTSSupported(Context context) {
        if (isSupported != null) {
            return isSupported;
        }

        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean speakDataResult = resolveInfo != null;

        isSupported = speakDataResult;
        return speakDataResult;

    }

    public boolean isSpeaking() {
        // Returns false before the engine exists, so readRadarState does not wait on an engine
        // that has not been created.
        if (textToSpeech == null) return false;
        return textToSpeech.isSpeaking();
    }
}
