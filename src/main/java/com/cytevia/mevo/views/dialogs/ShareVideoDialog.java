/*
 * A sharing menu for one Record. Each button forwards to the matching ShareVideoDialogInterface
 * callback and then dismisses the dialog; three callbacks receive the record and the session
 * option receives nothing. The listener comes from newInstance, but onAttach replaces it when the
 * host context implements the interface. The dialog also dismisses itself whenever it pauses.
 */
package com.cytevia.mevo.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevobusinesslogiclayer.models.Record;

public class ShareVideoDialog extends DialogFragment {

    /**
     * The click handlers dereference this without a null check, so newInstance or the host must
     * supply it before a button is tapped.
     */
    private ShareVideoDialogInterface listener;

    private Record record;

    @BindView(R.id.dialog_share_session) Button buttonPublishCsv;

    /**
     * Sets no arguments, so listener and record live only in fields and are absent on a fragment
     * recreated by the system.
     */
    public static ShareVideoDialog newInstance(ShareVideoDialogInterface listener, Record record) {
        ShareVideoDialog dialog = new ShareVideoDialog();
        dialog.listener = listener;
        dialog.record = record;
        return dialog;
    }

    /**
     * onAttach runs after newInstance once the dialog is shown, so a host activity that implements
     * the interface overrides the listener passed in.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShareVideoDialogInterface) {
            listener = (ShareVideoDialogInterface) context;
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_video, container, false);
        ButterKnife.bind(this, view);

        // The session-sharing button appears only in the BASEBALL app type, whose hitting and
        // pitching sessions the CSV export writes. A GONE view receives no clicks.
        buttonPublishCsv.setVisibility(App.getAppType() == AppType.BASEBALL ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Closing on pause means the menu never survives the user leaving the screen, for example when
     * a share target opens.
     */
    @Override public void onPause() {
        super.onPause();

        dismiss();
    }

    @OnClick(R.id.dialog_share_video_upload_video)
    protected void onShare() {
        listener.onUploadVideo(record);
        dismiss();
    }

    @OnClick(R.id.dialog_share_video_share_with_teacher)
    protected void onShareWithTeacher() {
        listener.onShareWithTeacher(record);
        dismiss();
    }

    @OnClick(R.id.dialog_share_video_share_system)
    protected void onShowSystemSharingOption() {
        listener.onShowSystemSharingOption(record);
        dismiss();
    }

    @OnClick(R.id.dialog_share_session)
    protected void onShareSessionOption() {
        listener.onShareSessionOption();
        dismiss();
    }

    public interface ShareVideoDialogInterface {
        void onUploadVideo(Record record);
        void onShareWithTeacher(Record record);
        void onShowSystemSharingOption(Record record);
        void onShareSessionOption();
    }
}
