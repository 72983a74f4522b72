/*
 * A progress dialog for a multi-channel download that the user cannot dismiss until the download
 * has ended. The caller drives it by calling updateProgress repeatedly, which fills a per-channel
 * bar and a total bar, and then downloadCompletedReceived, which shows the result and the Done
 * button. Done dismisses the dialog, and onDismiss notifies the listener passed to newInstance.
 * That listener is kept only in a field and not in the arguments, so a fragment recreated by the
 * system has none and skips the callback.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytevia.mevo.R;

public class SampleDownloaderProgressDialog extends DialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView; the update methods touch the bound views,
     * so they must be called only between those two callbacks.
     */
    Unbinder unbinder;

    @BindView(R.id.dialog_sample_downloader_channel) ProgressBar channelProgress;
    @BindView(R.id.dialog_sample_downloader_total_progress) ProgressBar totalProgress;
    @BindView(R.id.dialog_sample_downloader_title_tv) TextView titleTv;
    @BindView(R.id.dialog_sample_downloader_file_place_tv) TextView fileNameTv;
    @BindView(R.id.dialog_sample_downloader_done_btn) Button doneBtn;

    private SampleDownloaderProgressDialogInterface listener;

    public static SampleDownloaderProgressDialog newInstance(SampleDownloaderProgressDialogInterface listener) {
        Bundle args = new Bundle();
        SampleDownloaderProgressDialog progressDialog = new SampleDownloaderProgressDialog();
        progressDialog.setArguments(args);
        progressDialog.listener = listener;
        return progressDialog;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sample_downloader, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Back presses and taps outside do not close the dialog; the only exit is the Done button,
        // which stays hidden until downloadCompletedReceived runs.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @Override public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * downloadedChannelsCount is the 1-based index of the channel now downloading, and every
     * channel counts as maximalLength units. For example, with 3 channels, maximalLength 100,
     * downloadedChannelsCount 2 and length 40, the channel bar shows 40/100 and the total bar
     * shows 40 + 1×100 = 140 of 300.
     */
    public void updateProgress(int downloadedChannelsCount, int totalChannelsCount, int length, int maximalLength) {
        channelProgress.setMax(maximalLength);
        channelProgress.setProgress(length);

        totalProgress.setMax(totalChannelsCount * maximalLength);
        totalProgress.setProgress(length + (downloadedChannelsCount - 1) * maximalLength);
    }

    /**
     * The title reflects success or failure, but filePath is displayed in both cases.
     */
    public void downloadCompletedReceived(boolean completed, String filePath) {
        doneBtn.setVisibility(View.VISIBLE);

        if (completed) {
            titleTv.setText(getString(R.string.download_complete));
        } else {
            titleTv.setText(getString(R.string.error));
        }

        fileNameTv.setText(filePath);
    }

    @OnClick(R.id.dialog_sample_downloader_done_btn)
    public void onDoneClick() {
        dismiss();
    }

    /**
     * Fires on every dismissal, including Done; the listener is null when it was not supplied or
     * after recreation.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.handleDialogDismiss();
        }
    }

    public interface SampleDownloaderProgressDialogInterface {
        void handleDialogDismiss();
    }
}
