package com.cytevia.galrinix.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.views.widget.GalriNixAvatar;
import com.cytevia.galrinix.views.widget.GalriNixIndicator;
import com.cytevia.galrinix.views.widget.GalriNixTableStats;
import com.cytevia.galrinix.views.widget.StateOfMindBar;

/**
 * This fragment is responsible for showing the live view
 */
public class GalriNixFragmentLive extends BaseFragmentGalriNix {

    /**
     * Static, so it is shared by all instances and overwritten by each newInstance call. A
     * fragment recreated without newInstance uses whatever these hold then: TabletLarge and null
     * by default.
     */
    private static int screenType = BaseFragmentGalriNix.TabletLarge;
    private static GalriNix galriNix;
    private StateOfMindBar stateOfMindBar;
    private GalriNixFragmentLiveInterface galriNixFragmentLiveInterface;
    private ImageView settings;
    private ImageView helpBtn;
    private LinearLayout switchLayout;
    private ImageButton reviewView;
    private GalriNixTableStats galriNixTableStats;
    private GalriNixIndicator galriNixIndicator;
    private GalriNixAvatar galriNixAvatar;

    /**
     * static method to create the new fragment according to the screen type
     * @param deviceType   the screen type (Phone, TabletMedium or TabletLarge)
     * @return  new live fragment for specific screen type
     */
    public static GalriNixFragmentLive newInstance(int deviceType, GalriNix galriNix) {
        // Sets the statics before construction because onCreateView reads them, not fragment
        // arguments.
        GalriNixFragmentLive.galriNix = galriNix;
        screenType = deviceType;
        return new GalriNixFragmentLive();
    }

    /**
     * inflate the corresponding view layout to the fragment and get references for all the views,
     * then set the galriNix on all the elements from the view
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any value other than the three screen constants leaves view null, and
        // getReferencesForFields then throws NullPointerException.
        switch (screenType) {
            case Phone:
            case TabletMedium:
                view = inflater.inflate(R.layout.fragment_focus_band_medium, container, false);
                break;
            case TabletLarge:
                view = inflater.inflate(R.layout.fragment_focus_band_large, container, false);
                break;
        }
        getReferencesForFields(view);
        // The widgets receive the shared galriNix here, so a null galriNix fails at this point.
        stateOfMindBar.setGalriNix(galriNix);
        galriNixTableStats.setGalriNix(galriNix);
        galriNixIndicator.setGalriNix(galriNix);
        galriNixAvatar.setGalriNix(galriNix);
        // Runs on every view creation, so coming back to this fragment puts the shared GalriNix
        // back in LIVE mode.
        galriNix.getConfiguration().setMode(FocusBanModeEnum.LIVE);

        return view;
    }

    /**
     * get references for all the elements in the fragment
     * @param view the root view
     */
    @Override
    void getReferencesForFields(View view) {
        // These IDs must exist in both the medium and the large layout; a missing one leaves its
        // field null.
        reviewView = (ImageButton) view.findViewById(R.id.fragment_focus_band_review_view);
        settings = (ImageView) view.findViewById(R.id.fragment_focus_band_settings);
        galriNixTableStats = (GalriNixTableStats) view.findViewById(R.id.fragment_focus_band_live_table_stats);
        galriNixIndicator = (GalriNixIndicator) view.findViewById(R.id.fragment_focus_band_live_indicator);
        galriNixAvatar = (GalriNixAvatar) view.findViewById(R.id.fragment_focus_band_live_indicator_avatar);
        stateOfMindBar = (StateOfMindBar) view.findViewById(R.id.fragment_focus_band_state_of_mind_mar);
        helpBtn = (ImageView) view.findViewById(R.id.fragment_focus_band_help);
        switchLayout = (LinearLayout) view.findViewById(R.id.fragment_focus_band_live_review_switch_layout);
    }

    /**
     * this sets the interface on the activity implementing it
     * @param activity activity
     */
    @Override
    void setInterfaceOnActivity(Activity activity) {
        try {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // at attach.
            galriNixFragmentLiveInterface = (GalriNixFragmentLiveInterface)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement GalriNixFragmentLiveInterface");
        }
    }

    /**
     * notify the activity that the fragment is ready
     */
    @Override
    void notifyIsFragmentAdded() {
        // Skips the callback for a fragment that is detached or being removed.
        if(isAdded() && !isDetached() && !isRemoving()) {
            galriNixFragmentLiveInterface.onLiveFragmentReady();
        }
    }

    /*
    ====================================
    This block contains methods to control the data from the inflated view visibility and on click listeners
    ====================================
    */

    public void setVisibleHelpBtn(int visibility){
        // These setters work only after onCreateView; before it the view fields are null.
        helpBtn.setVisibility(visibility);
    }
    public void setVisibleSettingsBtn(int visibility){
        settings.setVisibility(visibility);
    }
    public void setVisibleLiveReviewSwitch(int visibility){
        switchLayout.setVisibility(visibility);
    }

    /**
     * This function set the visibility of the GalriNixIndicator
     * @param visibility  View.VISIBLE or View.GONE
     */
    public void setVisibleGalriNixIndicator(int visibility){
        galriNixIndicator.setVisibility(visibility);
    }

    public void setOnClickListenerOnHelpBtn(View.OnClickListener onClickListener){
        helpBtn.setOnClickListener(onClickListener);
    }
    public void setOnClickListenerOnSettingsBtn(View.OnClickListener onClickListener){
        settings.setOnClickListener(onClickListener);
    }
    public void setOnClickListenerOnLiveReviewSwitch(View.OnClickListener onClickListener){
        // The listener goes on the review button, while switchLayout only has its visibility set.
        reviewView.setOnClickListener(onClickListener);
    }

    /*
    ====================================
    This block ends
    ====================================
    */

    /**
     * remove any listener set on the activity from the fragment
     */
    @Override
    void removeListeners() {

    }

    /**
     * listener interface for activities implementing this fragment
     */
    public interface GalriNixFragmentLiveInterface{
        void onLiveFragmentReady();
    }
}
