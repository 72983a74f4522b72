/*
 * Shows a full-screen menu of radar tuning values and a sample-export action. onViewCreated fills
 * five spinners with generated numeric ranges and wires each selection to a RadarSettings setter.
 * It then moves each spinner to the entry that matches the stored setting. Values travel as
 * formatted strings and are turned back into floats by parseFloat. A checkbox toggles single-shot
 * mode. The send-samples button zips every entry of the sample directory on a worker thread and
 * hands the archive to the system share chooser.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.sharedmodules.ZipUtils.ZipUtils;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HiddenMenuDialog extends DialogFragment {

    @BindView(R.id.hidden_menu_assumed_prc_time_offset) SpinnerView assumedPRCTimeOffsetSp;
    @BindView(R.id.hidden_menu_launch_angle_break_point) SpinnerView launchAngleBreakPointSp;
    @BindView(R.id.hidden_menu_launch_angle_break_weight) SpinnerView launchAngleBreakWeightSp;
    @BindView(R.id.hidden_menu_launch_elev_offset) SpinnerView launchElevOffsetSp;
    @BindView(R.id.hidden_menu_launch_speed_offset) SpinnerView launchSpeedOffsetSp;
    @BindView(R.id.hidden_menu_library_version_tv) TextView libraryVersionTv;
    @BindView(R.id.hidden_menu_single_shot_mode_check_box) CheckBox singleShotModeCb;

    /**
     * Each list holds the exact strings handed to its spinner, kept so getValueIndex can map a
     * stored setting back to a spinner position.
     */
    private ArrayList<String> assumedPRCTimeOffsetValues;
    private ArrayList<String> launchAngleBreakPointValues;
    private ArrayList<String> launchAngleBreakWeightValues;
    private ArrayList<String> launchElevOffsetValues;
    private ArrayList<String> launchSpeedOffsetValues;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_hidden_menu, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each spinner gets generateSpinnerValues(from, to, step, multiplier). For the PRC time
        // offset that is 0 to 0.01 in steps of 0.0005, counted as the integers 0 to 100 by 5,
        // which gives 21 entries.
        super.onViewCreated(view, savedInstanceState);

        // Initialize assumed PRC time offset spinner
        assumedPRCTimeOffsetValues = generateSpinnerValues(0f, 0.01f, 0.0005f, 10000);
        assumedPRCTimeOffsetSp.setTitle(getString(R.string.hidden_menu_assumed_prc_time_offset));
        assumedPRCTimeOffsetSp.setSpinnerData(assumedPRCTimeOffsetValues);
        assumedPRCTimeOffsetSp.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean selected, String value) {
                // Callbacks with selected false are ignored, so only a true flag writes the parsed
                // value to RadarSettings.
                if (!selected) return;
                RadarSettings.setAssumedPRCTimeOffset(parseFloat(value));
            }
        });

        // Initialize launch angle break point spinner
        launchAngleBreakPointValues = generateSpinnerValues(5f, 20f, 0.1f, 10);
        // Break point runs from 5 to 20 in tenths, counted as the integers 50 to 200 by 1, giving
        // 151 entries such as "5.00000" and "5.10000".
        launchAngleBreakPointSp.setTitle(getString(R.string.hidden_menu_launch_angle_break_point));
        launchAngleBreakPointSp.setSpinnerData(launchAngleBreakPointValues);
        launchAngleBreakPointSp.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean selected, String value) {
                if (!selected) return;
                RadarSettings.setLaunchAngleBreakPoint(parseFloat(value));
            }
        });

        // Initialize launch angle break weight spinner
        launchAngleBreakWeightValues = generateSpinnerValues(0.1f, 0.9f, 0.01f, 100);
        // Break weight spans 0.1 to 0.9 in hundredths, counted as the integers 10 to 90 by 1,
        // giving 81 entries.
        launchAngleBreakWeightSp.setTitle(getString(R.string.hidden_menu_launch_angle_break_weight));
        launchAngleBreakWeightSp.setSpinnerData(launchAngleBreakWeightValues);
        launchAngleBreakWeightSp.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean selected, String value) {
                if (!selected) return;
                RadarSettings.setLaunchAngleBreakWeight(parseFloat(value));
            }
        });

        // Initialize launch elevation offset spinner
        launchElevOffsetValues = generateSpinnerValues(-5f, 5f, 0.2f, 10);
        // Elevation offset runs from -5 to 5 by 0.2, counted as the integers -50 to 50 by 2,
        // giving 51 entries.
        launchElevOffsetSp.setTitle(getString(R.string.hidden_menu_launch_elev_offset));
        launchElevOffsetSp.setSpinnerData(launchElevOffsetValues);
        launchElevOffsetSp.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean selected, String value) {
                if (!selected) return;
                RadarSettings.setLaunchElevOffset(parseFloat(value));
            }
        });

        // Initialize launch speed offset spinner
        launchSpeedOffsetValues = generateSpinnerValues(-5f, 5f, 0.1f, 10);
        // Speed offset runs from -5 to 5 by 0.1, counted as the integers -50 to 50 by 1, giving
        // 101 entries.
        launchSpeedOffsetSp.setTitle(getString(R.string.hidden_menu_launch_speed_offset));
        launchSpeedOffsetSp.setSpinnerData(launchSpeedOffsetValues);
        launchSpeedOffsetSp.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean selected, String value) {
                if (!selected) return;
                RadarSettings.setLaunchSpeedOffset(parseFloat(value));
            }
        });

        // Stored settings are selected only after all five listeners are attached. A stored value
        // that is not in its list falls back to index 0, the start of the range.
        assumedPRCTimeOffsetSp.getSpinner().setSelection(getValueIndex(assumedPRCTimeOffsetValues, RadarSettings.getAssumedPRCTimeOffset()), true);
        launchAngleBreakPointSp.getSpinner().setSelection(getValueIndex(launchAngleBreakPointValues, RadarSettings.getLaunchAngleBreakPoint()), true);
        launchAngleBreakWeightSp.getSpinner().setSelection(getValueIndex(launchAngleBreakWeightValues, RadarSettings.getLaunchAngleBreakWeight()), true);
        launchElevOffsetSp.getSpinner().setSelection(getValueIndex(launchElevOffsetValues, RadarSettings.getLaunchElevOffset()), true);
        launchSpeedOffsetSp.getSpinner().setSelection(getValueIndex(launchSpeedOffsetValues, RadarSettings.getLaunchSpeedOffset()), true);

        libraryVersionTv.setText(MevoIntfManager.getInstance().GetMevoControllerVersion());

        // The saved state is applied before the listener is attached, so this initial check does
        // not call back into RadarSettings or GeneralSettings.
        singleShotModeCb.setChecked(RadarSettings.getSingleShotMode());
        singleShotModeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RadarSettings.setSingleShotMode(isChecked);

                // Turning single-shot on also forces the Data capture mode; turning it off leaves
                // the capture mode as it is.
                if (isChecked) {
                    GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
                }
            }
        });

    }

    /**
     * Parses with the default-locale NumberFormat, the same default locale String.format uses to
     * build the entries, then narrows the result to float. On a ParseException it prints the trace
     * and returns 0. For example, "5.10000" becomes 5.1f.
     */
    private float parseFloat(String strValue) {
        try {
            return NumberFormat.getInstance().parse(strValue).floatValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Scales from, to and step by multiplier and truncates each to int. It then counts from the
     * scaled start up to the scaled end inclusive, so each entry comes from its own integer rather
     * than from summed float steps. Each count is divided back and formatted with %G, which gives
     * six significant digits. For example, from 5, to 20, step 0.1 and multiplier 10 give 50..200
     * by 1, and the first entry is "5.00000". The scaled step must truncate to at least 1 for the
     * loop to advance.
     */
    private ArrayList<String> generateSpinnerValues(float from, float to, float step, int multiplier) {
        ArrayList<String> data = new ArrayList<>();

        int max = (int) (to * multiplier);
        int increment = (int) (step * multiplier);

        for (int value = (int) (from * multiplier); value <= max; value += increment) {
            data.add(String.format("%G", value / (float)multiplier));
        }

        return data;
    }

    @OnClick(R.id.hidden_menu_close_btn)
    public void closeHiddenMenu() {
        dismiss();
    }

    @OnClick(R.id.hidden_menu_single_shot_mode_send_samples_btn)
    public void onSendSamplesClick() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation is locked while the progress dialog is up. Both branches below
                // release it again before any zipping starts.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

                // The activity is held in a final local so the worker thread can post back to it
                // without calling getActivity(), which returns null once the fragment is detached.
                final Activity activity = getActivity();
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Preparing samples. Please wait...");
                progressDialog.show();

                // The archive is always written to the same samples.zip path under the external
                // cache directory.
                final String outPath = ZipUtils.getExternalCacheDir(getActivity().getApplicationContext());
                final List<String> filesToShare = new ArrayList<>();
                Collection<String> samplePaths = getAppSamples();
                // Null when the sample directory cannot be listed. An empty one has nothing to zip,
                // and no archive would be made to share.
                if (samplePaths == null || samplePaths.isEmpty()) {
                    // Nothing is zipped here: orientation is released, the progress dialog closes,
                    // and only a toast is shown.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "No samples to send.", Toast.LENGTH_LONG).show();
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    // Copied into a final list that the worker thread reads.
                    filesToShare.addAll(samplePaths);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread so the UI thread is free. The share step
                            // is posted back only after ZipFiles returns.
                            ZipUtils.ZipFiles(filesToShare, outPath + File.separator + "samples.zip", "cytevia");
                            filesToShare.add(outPath + File.separator + "samples.zip" + File.separator);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // The menu may have been closed while zipping.
                                    if (isAdded()) {
                                        // Shares the same cache path the archive was written to.
                                        sendShareIntent(outPath + File.separator + "samples.zip" + File.separator);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }


    /**
     * Lists the sample directory without recursing and returns the absolute path of every entry,
     * subdirectories included. It returns null when listFiles does, which File does when the path
     * is not a directory or cannot be read. An empty directory gives an empty collection.
     */
    private Collection<String> getAppSamples() {
        Collection<String> result = new ArrayList<>();

        File[] files = FileUtils.getSampleDirectory().listFiles();
        if (files == null) return null;
        for (File f : files) {
            result.add(f.getAbsolutePath());
        }

        return result;
    }

    /**
     * Wraps the file in a content URI from the FileProvider registered under this authority and
     * grants the receiving app read access to it. It then opens a chooser for an ACTION_SEND of
     * type application/zip. getUriForFile throws IllegalArgumentException when the file lies
     * outside that provider's configured paths.
     */
    private void sendShareIntent(String zipPath) {
        File f = new File(zipPath);

        Uri uri = FileProvider.getUriForFile(getContext(), "com.cytevia.mevo.provider", f);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/zip");
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }


    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so
        // sizing is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Set width and make it full screen
        dialog.getWindow().setLayout(width, height);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scans the list in order, parses each entry back to float and compares it exactly with key,
     * returning the first match. With no match, or an empty list, it returns 0. For example, key
     * 5.1f in the break point list matches "5.10000" at index 1.
     */
    private int getValueIndex(List<String> list, float key) {
        int valueIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (parseFloat(list.get(i)) == key) {
                valueIndex = i;
                break;
            }
        }
        return valueIndex;
    }
}
