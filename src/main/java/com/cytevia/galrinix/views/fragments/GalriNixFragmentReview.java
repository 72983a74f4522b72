package com.cytevia.galrinix.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.interfaces.GalriNixPassedTriggerInterface;
import com.cytevia.galrinix.views.widget.GalriNixAvatar;
import com.cytevia.galrinix.views.widget.GalriNixIndicator;
import com.cytevia.galrinix.views.widget.GalriNixTableStats;
import com.cytevia.galrinix.views.widget.PlaybackControls;
import com.cytevia.galrinix.views.widget.StateOfMindBar;

import java.io.File;

/**
 * This fragment is responsible for showing the data in reviews
 */
public class GalriNixFragmentReview extends BaseFragmentGalriNix implements GalriNixPassedTriggerInterface {

    /**
     * Static, so it is shared by all instances and overwritten by each newInstance call. A
     * fragment recreated without newInstance uses whatever these hold then: TabletLarge and null
     * by default.
     */
    private static int screenType = BaseFragmentGalriNix.TabletLarge;
    private static GalriNix galriNix;
    private StateOfMindBar stateOfMindBar;
    private PlaybackControls playbackControls;
    private GalriNixFragmentReviewInterface galriNixFragmentReviewInterface;
    private ImageButton liveView;
    private LinearLayout switchLiveReview;
    private GalriNixAvatar galriNixAvatar;
    private GalriNixIndicator galriNixIndicator;
    private GalriNixTableStats galriNixTableStats;

    /**
     * static method to get a new ReviewFragment according to the screen type
     * @param deviceType   the screen type (Phone, TabletMedium or TabletLarge)
     * @return new review fragment for specific screen type
     */
    public static GalriNixFragmentReview newInstance(int deviceType, GalriNix galriNix) {
        // Sets the statics before construction because onCreateView reads them, not fragment
        // arguments.
        screenType = deviceType;
        GalriNixFragmentReview.galriNix = galriNix;
        return new GalriNixFragmentReview();
    }

    /**
     * This function inflate the proper fragment according to the screen size and then assign all the reference for the elements in the fragment
     * also set the galriNix for each element according to the configuration
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any value other than the three screen constants leaves view null, and
        // getReferencesForFields then throws NullPointerException.
        switch (screenType) {
            case Phone:
            case TabletMedium:
                view = inflater.inflate(R.layout.fragment_focus_band_review_medium, container, false);
                break;
            case TabletLarge:
                view = inflater.inflate(R.layout.fragment_focus_band_review_large, container, false);
                break;
        }

        getReferencesForFields(view);
        // Runs on every view creation and switches the shared GalriNix to REVIEW before the
        // widgets receive it.
        galriNix.getConfiguration().setMode(FocusBanModeEnum.REVIEW);
        stateOfMindBar.setGalriNix(galriNix);
        // Paired with removeMarkerListeners in removeListeners, which runs only from onDestroy.
        stateOfMindBar.addMarkerListeners(this);
        playbackControls.setGalriNix(galriNix);
        galriNixAvatar.setGalriNix(galriNix);
        galriNixIndicator.setGalriNix(galriNix);
        galriNixTableStats.setGalriNix(galriNix);

        return view;
    }

    /**
     * get reference to all the elements in the fragment
     * @param view inflated view
     */
    @Override
    void getReferencesForFields(View view) {
        // These IDs must exist in both the medium and the large review layout; a missing one
        // leaves its field null.
        liveView = (ImageButton) view.findViewById(R.id.fragment_focus_band_live_view_review);
        stateOfMindBar = (StateOfMindBar) view.findViewById(R.id.fragment_focus_band_state_of_mind_mar_review);
        playbackControls = (PlaybackControls) view.findViewById(R.id.fragment_focus_band_player_controls);
        switchLiveReview = (LinearLayout) view.findViewById(R.id.fragment_focus_band_live_view_review_switch_layout);
        galriNixAvatar = (GalriNixAvatar) view.findViewById(R.id.fragment_focus_band_review_avatar);
        galriNixIndicator = (GalriNixIndicator) view.findViewById(R.id.fragment_focus_band_review_indicator);
        galriNixTableStats = (GalriNixTableStats) view.findViewById(R.id.fragment_focus_band_review_stats);
    }

    /**
     * This function loads the data with the path from the DataStore sent to the function
     * @param dataStoreDataPath the path of the DataStore
     */
    public void loadGalriNixData(String dataStoreDataPath){
        File file = null;
        // A null, empty or missing path clears the review data instead of loading.
        if(dataStoreDataPath!=null && dataStoreDataPath.length()>0
                && (file = new File(dataStoreDataPath))!=null && file.exists()) {
            galriNix.loadGalriNixData(dataStoreDataPath);
        }else
            galriNix.clearReviewData();
    }

    /**
     * This function set the listener interface on the activity that implement this
     * @param activity   activity
     */
    @Override
    void setInterfaceOnActivity(Activity activity) {
        try {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // at attach.
            galriNixFragmentReviewInterface = (GalriNixFragmentReviewInterface)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement GalriNixFragmentReviewInterface");
        }
    }

    /**
     * This function notify the activity that the fragment is ready operational
     */
    @Override
    void notifyIsFragmentAdded() {
        // Skips the callback for a fragment that is detached or being removed.
        if(isAdded() && !isDetached() && !isRemoving()) {
            galriNixFragmentReviewInterface.onFragmentReviewReady();
        }
    }

    /**
     * This function remove listeners from this fragment, also remove listeners for specific elements in the fragment
     */
    @Override
    void removeListeners() {
        // Needs stateOfMindBar from onCreateView; if no view was ever created it is null here.
        stateOfMindBar.removeMarkerListeners(this);
    }

    /*
    ====================================
    This block implements the marker trigger listener
    ====================================
     */

    @Override
    public void markerPassedTrigger() {
        // Forwards the marker event to the host activity set at attach.
        galriNixFragmentReviewInterface.onMarkerPassedTrigger();
    }

    /*
    ====================================
    From here on are public methods to set the view elements data
    ====================================
     */

    public void setVisibleSwitchLiveReview(int visibility){
        // These setters work only after onCreateView; before it the view fields are null.
        switchLiveReview.setVisibility(visibility);
    }

    public void setOnClickListenerOnLiveReviewSwitch(View.OnClickListener onClickListener){
        liveView.setOnClickListener(onClickListener);
    }

    /*
    ====================================
    This block is the GalriNixFragmentReview listener interface
    ====================================
     */

    public interface GalriNixFragmentReviewInterface {
        void onFragmentReviewReady();
        void onMarkerPassedTrigger();
    }
}
