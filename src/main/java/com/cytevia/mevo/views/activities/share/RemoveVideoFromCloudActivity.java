/*
 * Shows the user's cloud videos that match local records, hosted in a single fragment. onCreate
 * builds the presenter and the fragment. When the fragment calls onFragmentReady, the activity
 * shows a progress dialog and asks the presenter for the list. The presenter's videoListReady
 * callback dismisses the dialog and hands the list to the fragment. The presenter registers on the
 * main bus when it is built, and each back press unregisters it.
 */
package com.cytevia.mevo.views.activities.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.share.fragments.VideoOnCloudFragment;
import com.cytevia.mevo.views.activities.share.models.CompareVideoCloudLocal;
import com.cytevia.mevo.views.widgets.TopBarView;

import java.util.ArrayList;

public class RemoveVideoFromCloudActivity extends BaseActivity implements TopBarView.TopBarInterface, VideoFromCloudPresenter.VideoFromCloudPresenterInterface, VideoOnCloudFragment.VideoOnCloudFragmentInterface {

    @BindView(R.id.activity_remove_video_from_cloud_top_bar)
    TopBarView topBar;
    /**
     * The fragment that receives the list in videoListReady; after onCreate it is the instance
     * registered under its class-name tag, if one is found.
     */
    private VideoOnCloudFragment fragment;
    private VideoFromCloudPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_video_from_cloud);
        ButterKnife.bind(this);
        topBar.setListener(this);
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.OutOfSession);
        presenter = new VideoFromCloudPresenter(this);
        fragment = VideoOnCloudFragment.newInstance(this);
        // The fragment is added with its class name as tag. If a fragment is already registered
        // under that tag, that instance takes over the field, so setVideoList reaches the one
        // actually shown.
        replaceAndAddToBackStackFragment(fragment);
        Fragment restored = getSupportFragmentManager().findFragmentByTag(VideoOnCloudFragment.class.getName());
        if (restored instanceof VideoOnCloudFragment) {
            fragment = (VideoOnCloudFragment) restored;
        }
        setupProgressDialog();
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_video_list_on_cloud));
    }

    @Override
    public void onBackPressed() {
        // With exactly one back-stack entry the activity finishes rather than popping its only
        // fragment; both branches first unregister the presenter from the bus.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            presenter.destroy();
            finish();
        } else {
            presenter.destroy();
            super.onBackPressed();
        }
    }

    /**
     * Uses the fragment's class name as both back-stack name and tag. If an entry with that name
     * is on the back stack, popping to it with flag 0 keeps that entry on top and nothing is
     * added. Otherwise the fragment is added only when no fragment holds the tag, so repeated
     * calls do not stack duplicates.
     */
    private void replaceAndAddToBackStackFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (fragmentPopped) {
        } else {
            Fragment existFragment = manager.findFragmentByTag(backStateName);
            if (existFragment == null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.activity_remove_video_from_cloud_root, fragment, backStateName);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(backStateName);
                ft.commit();
            }
        }
    }

    @Override
    public void onHelpClick() {

    }

    @Override
    public void onTrajectoryClick() {

    }

    @Override
    public void onPlaybackClick() {

    }

    @Override
    public void onLiveClick() {

    }

    @Override
    public void onTableClick() {

    }

    @Override
    public void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onDoneClick() {
        // Done behaves exactly like the back button, including unregistering the presenter.
        onBackPressed();
    }

    @Override
    public void onFragmentReady() {
        // The dialog stays up until videoListReady dismisses it, which the presenter calls on both
        // success and failure.
        progressDialog.show();
        presenter.getVideoListOnCloud();
    }

    @Override
    public void videoListReady(ArrayList<CompareVideoCloudLocal> videoList) {
        progressDialog.dismiss();
        fragment.setVideoList(videoList);
    }
}
